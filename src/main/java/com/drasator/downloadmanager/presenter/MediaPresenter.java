/*
 * Loads lists of saved media off the main thread and hands each list to the view. A caller must
 * invoke start(context) before the no-argument loadMedia, because that method reads the stored
 * context. loadMedia(type) picks one of five type-specific fetchers, each of which needs only the
 * downloads path. Every load runs its fetch on the RxJava io scheduler and delivers the single
 * resulting list on the Android main thread. Every subscription is collected in one shared
 * CompositeDisposable so that clear() can cancel pending loads.
 */
package com.drasator.downloadmanager.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.drasator.downloadmanager.contracts.MediaContracts;
import com.drasator.downloadmanager.pojo.MediaData;
import com.drasator.downloadmanager.util.Constants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MediaPresenter implements MediaContracts.Presenter {

    /**
     * The view receives every loaded list through onMediaLoaded. It is fixed at construction.
     */
    private final MediaContracts.MediaView mView;
    /**
     * Holds the subscription of every load started by this presenter. Once clear() disposes it,
     * RxJava disposes any later subscription added to it at once, so loads started after clear()
     * never reach the view.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Set only by start(). The no-argument loadMedia passes it to the fetcher, so it is null until
     * start() has run.
     */
    private Context mContext;

    public MediaPresenter(MediaContracts.MediaView view) {
        mView = view;
    }

    @Override
    public void start(Context context) {
        // The context must be stored before loadMedia() runs, because the emitter lambda reads
        // mContext.
        mContext=context;
        loadMedia();
        System.out.println("MediaPresenter.start");
    }
    @SuppressLint("CheckResult")
    @Override
    public void loadMedia() {
        System.out.println("MediaPresenter.loadMedia");
        // The emitter emits exactly one list, then completes. The fetch runs on the io thread when
        // the observable is subscribed, and the result is delivered on the main thread.
        Observable.<List<MediaData>>create(emitter -> {
            emitter.onNext(Constants.fetchStoredMedia(mContext,Constants.DOWNLOADS_PATH));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription here is what lets clear() cancel a fetch that is
                // still running.
                mDisposable.add(d);
            }

            @Override
            public void onNext(List<MediaData> mediaDataList) {
                System.out.println("MediaPresenter.onNext"+ mediaDataList);
                // Runs on the main thread because of observeOn, so the view can update its UI
                // directly.
                mView.onMediaLoaded(mediaDataList);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadMedia(MediaContracts.MEDIATYPE type) {

        // Branches compare enum constants by identity. A type that matches none of the five
        // branches starts no load and leaves the view untouched.
        if (type == MediaContracts.MEDIATYPE.TYPE_IMAGE) {
            // Each branch has the same pipeline as loadMedia() and differs only in the fetcher it
            // calls. None of these fetchers uses mContext, so they work even before start().
            Observable.<List<MediaData>>create(emitter -> {
                emitter.onNext(Constants.fetchStoreImages(Constants.DOWNLOADS_PATH));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaData> mediaDataList) {
                    mView.onMediaLoaded(mediaDataList);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == MediaContracts.MEDIATYPE.TYPE_VIDEO) {
            Observable.<List<MediaData>>create(emitter -> {
                emitter.onNext(Constants.fetchStoreVideo(Constants.DOWNLOADS_PATH));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaData> mediaDataList) {
                    mView.onMediaLoaded(mediaDataList);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == MediaContracts.MEDIATYPE.TYPE_VOICE) {
            Observable.<List<MediaData>>create(emitter -> {
                emitter.onNext(Constants.fetchStoreVoice(Constants.DOWNLOADS_PATH));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaData> mediaDataList) {
                    mView.onMediaLoaded(mediaDataList);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == MediaContracts.MEDIATYPE.TYPE_APK) {
            Observable.<List<MediaData>>create(emitter -> {
                emitter.onNext(Constants.fetchStoreAPK(Constants.DOWNLOADS_PATH));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaData> mediaDataList) {
                    mView.onMediaLoaded(mediaDataList);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == MediaContracts.MEDIATYPE.TYPE_DOCS) {
            Observable.<List<MediaData>>create(emitter -> {
                emitter.onNext(Constants.fetchStoreDocs(Constants.DOWNLOADS_PATH));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<MediaData>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable.add(d);
                }

                @Override
                public void onNext(List<MediaData> mediaDataList) {
                    mView.onMediaLoaded(mediaDataList);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    @Override
    public void clear() {
        // The null and isDisposed checks make repeated calls harmless. After the first call, the
        // composite stays disposed for the rest of this presenter's life.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}

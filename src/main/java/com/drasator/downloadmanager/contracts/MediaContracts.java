/*
 * Groups the media screen's contract: a presenter that loads media by MEDIATYPE or with no
 * argument and can clear, and a view that receives the loaded MediaData list. MEDIATYPE lists five
 * kinds.
 */
package com.drasator.downloadmanager.contracts;

import com.drasator.downloadmanager.base.BasePresenter;
import com.drasator.downloadmanager.base.BaseView;
import com.drasator.downloadmanager.pojo.MediaData;

import java.util.List;

public interface MediaContracts {
    interface Presenter extends BasePresenter {
        void loadMedia(MEDIATYPE mediaType);
        void loadMedia();
        void clear();
    }

    interface MediaView extends BaseView<Presenter> {
        void onMediaLoaded(List<MediaData> mediaDataList);
    }

    enum MEDIATYPE {
        TYPE_IMAGE,
        TYPE_VIDEO,
        TYPE_APK,
        TYPE_VOICE,
        TYPE_DOCS
    }
}

/*
 * Shows one image file with a banner from AHandler and lets the user rotate it, share it or ask to
 * delete it. The path and flags come from intent extras. onCreate loads the file with Picasso, and
 * clickListener wires the buttons so that each acts when the shared button animation ends.
 * Rotating only turns the view; saveImage captures the turned layout into a new PNG, either when
 * sharing after a rotation or on the back key. The flags saverotatebool and shareboolean, with the
 * share path kept in AppPreference, carry state between these handlers, and a sticky SimpleEvent
 * with id 111111 closes the screen.
 */
package com.drasator.downloadmanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.squareup.picasso.Picasso;
import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.util.Utility;
import com.drasator.downloadmanager.whatsappstatus.helper.SimpleEvent;
import com.drasator.downloadmanager.whatsappstatus.pojo.MessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance works on a single image path read from the launching intent; onNewIntent rebuilds
 * the screen so that a new path replaces the old one.
 */
public class EditImageActivity extends BaseActivity {
    ImageView editImage,back_arrow;
    private Bitmap bitmap;
    private RelativeLayout relativeeditimage;
    /**
     * Read from the "boolean_auto_bg" extra and copied into AppPreference as the
     * launch-with-auto-download setting.
     */
    private boolean boolean_auto_bg;
    String imagePath,data2;
    /**
     * Set by a rotate tap and cleared only on the back key. While it is set, sharing and leaving
     * save a captured copy instead of using the original file.
     */
    boolean saverotatebool = false;
    private String from_page;
    LinearLayout delete_Btn,share_Btn,rotate_Btn;
    File path;
    /**
     * Set by a share tap and cleared by a rotate tap or the back key, so it is true only when a
     * share came after the latest rotation.
     */
    private boolean shareboolean=false;
    LinearLayout adsbanner;
    AppPreference preference;
    Animation animation;

    /**
     * Target of the latest saveImage call. savedImagePath is assigned before any write, so it
     * holds the intended path even when that call returned null.
     */
    private File file; private String savedImagePath;


    private boolean boolean_auto=false,from_insta_page=false;


    /**
     * The same boolean is stored under both "boolean_auto_bg" and "from_insta_page", so intents
     * built here always carry equal values for the two.
     */
    public static Intent getNewIntent(Context context, boolean boolean_auto, String imagePath, String from_page) {
        Intent intentToLaunch = new Intent(context, EditImageActivity.class);
        intentToLaunch.putExtra("edit_image", imagePath); // String
        intentToLaunch.putExtra("boolean_auto_bg", boolean_auto);
        intentToLaunch.putExtra("from_page", from_page);
        intentToLaunch.putExtra("from_insta_page", boolean_auto);
        return intentToLaunch;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before recreate so that the rebuilt activity's getIntent returns the
        // new extras and not the ones it was first started with.
        setIntent(intent);
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editImage=findViewById(R.id.edit_image);
        back_arrow=findViewById(R.id.back_arrow);
        relativeeditimage=findViewById(R.id.relativeeditimage);

        adsbanner=findViewById(R.id.adsbanner);
        // A server value of "1" adds the footer banner; any other value adds the header banner.
        if(Slave.ETC_1.equalsIgnoreCase("1")){
            adsbanner.addView((AHandler.getInstance().getBannerFooter(EditImageActivity.this)));
        }
        else {
            adsbanner.addView((AHandler.getInstance().getBannerHeader(EditImageActivity.this)));
        }

       boolean_auto_bg=false;

        preference=new AppPreference(this);
        // Both flags start cleared on each launch, so a delete or share from an earlier visit does
        // not carry over.
        preference.setDelete(false);
        preference.setDeleteaftershare(false);
        final Intent intent = getIntent();
        // Reads a "boolean_auto" extra, which getNewIntent does not put, so intents built there
        // yield false here.
        boolean_auto = intent.getBooleanExtra("boolean_auto", false);

        System.out.println("imageedit boolean auto " + boolean_auto);
        final Bundle extras = intent.getExtras();

        // Without extras, imagePath stays null and no image is loaded.
        if (extras != null) {
            imagePath = extras.getString("edit_image");
            boolean_auto_bg = intent.getExtras().getBoolean("boolean_auto_bg");

            System.out.println("my loggg herere 1234512345 "+boolean_auto_bg);


            from_page = intent.getStringExtra("from_page");
            from_insta_page = intent.getBooleanExtra("from_insta_page", false);
            preference.setlaunchwith_autodownload(boolean_auto_bg);

            Picasso.get().load(Uri.parse("file://" + imagePath)).into(editImage);


        }

        clickListener();

    }

    private void clickListener() {
        // One Animation object serves all three buttons, and each tap replaces its listener, so
        // only the action of the last button tapped runs when the animation ends.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.edit_page_button_anim);
        rotate_Btn=findViewById(R.id.rotate_button);

        // Perform action on click
        rotate_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing shareboolean here means a share counts for back-key handling only if it
                // came after the latest rotation.
                saverotatebool=true;
                shareboolean = false;
                v.startAnimation(animation);
                // The listener is set after startAnimation but before the animation can end, so
                // onAnimationEnd still fires for this tap.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Each tap adds 90 degrees to the current rotation without wrapping; four
                        // taps give 90, 180, 270 and then 360.
                        float angle = editImage.getRotation() + 90;
                        editImage.setRotation(angle);
                        preference.setDeleteaftershare(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        share_Btn=findViewById(R.id.share_button);

        // Perform action on click
        share_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareboolean=true;

                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After a rotation, a fresh capture is written and shared, and its path is
                        // stored for removal on back; when nothing could be written, nothing is
                        // shared. Without a rotation, the original file is shared as it is.
                        if(saverotatebool) {
                            String savedPath = saveImage();
                            if (savedPath != null) {
                                preference.setDeleteaftershare(true);
                                preference.setSharepathname(savedPath);
                                // FileProvider.getUriForFile throws IllegalArgumentException when
                                // the file lies outside the paths configured for this authority.
                                shareImageGallery(EditImageActivity.this,
                                        FileProvider.getUriForFile(getApplicationContext(), "com.drasator.downloadmanager.provider", new File(savedPath)));
                            }
                        }else{
                            shareImageGallery(EditImageActivity.this,
                                    FileProvider.getUriForFile(getApplicationContext(), "com.drasator.downloadmanager.provider", new File(imagePath)));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        delete_Btn=findViewById(R.id.delete_button);

        // Perform action on click
        delete_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Nothing is deleted here; the path and the from_insta_page flag go to
                        // ShowAdsDialog along with the delete_prompt text.
                        Intent intent=new Intent(EditImageActivity.this, ShowAdsDialog.class);
                        intent.putExtra("dialogtext",getString(R.string.delete_prompt));
                        intent.putExtra("pathdel",imagePath);
                        intent.putExtra("from_insta_page",from_insta_page);

                        startActivity(intent);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The back arrow finishes at once and skips the saving that onKeyDown does for the
                // back key.
                finish();

            }
        });

    }

    private void deleteImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_image));
        builder.setMessage(getResources().getString(R.string.photo_delete_msg)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                path = new File(imagePath);

                preference.setDelete(true);

                path.delete();

                SimpleEvent simpleEvent = new SimpleEvent(123123);
                EventBus.getDefault().postSticky(simpleEvent);


                Toast.makeText(EditImageActivity.this, getResources().getString(R.string.delete_image), Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void shareOnWhatsApp(Uri imagePath) {
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
        whatsAppIntent.setType("image/*");
        whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(whatsAppIntent,"Share image File"));
    }

    /**
     * Writes the on-screen image, rotation included, to the "Video Downloader" folder and returns
     * its absolute path, or null when nothing was written.
     */
    private String saveImage() {
        String picname=null;

        // A name ending in one of these site suffixes keeps it, e.g. ".../abcpin.jpg" gives
        // "<currentTimeMillis>pin.jpg"; any other image keeps its own name after the time.
        if(imagePath.endsWith("insta.jpg")){
            picname=System.currentTimeMillis()+"insta.jpg";
        }else if(imagePath.endsWith("fb.jpg")){
            picname=System.currentTimeMillis()+"fb.jpg";
        }else if(imagePath.endsWith("tum.jpg")){
            picname=System.currentTimeMillis()+"tum.jpg";
        }else if(imagePath.endsWith("like.jpg")){
            picname=System.currentTimeMillis()+"like.jpg";

        }else if(imagePath.endsWith("pin.jpg")){
            picname=System.currentTimeMillis()+"pin.jpg";

        }else{
            picname=System.currentTimeMillis()+new File(imagePath).getName();
        }

        System.out.println("my checked path name "+imagePath);
        File saveFolder = new File(Environment.getExternalStorageDirectory(), "/Video Downloader");
        System.out.println("edit save file path 1 " + saveFolder);
        // Both branches end with file and savedImagePath set. When the folder already exists, the
        // mkdirs call has nothing to create.
        if (saveFolder.exists()) {
            file = new File(saveFolder, picname);
            savedImagePath = file.getAbsolutePath();
            System.out.println("edit save file path 2 " + savedImagePath);
            file.getParentFile().mkdirs();
        } else {
            saveFolder.mkdir();
            file = new File(saveFolder, picname);
            savedImagePath = file.getAbsolutePath();
            System.out.println("edit save file path 3 " + savedImagePath);
        }

            // Capture the rotated view as it is shown on screen
            relativeeditimage.buildDrawingCache();

            Bitmap bitmap = android.graphics.Bitmap.createBitmap(relativeeditimage.getDrawingCache());


            System.out.println("edit save file path 4 " + bitmap);
            int permissionCheck = ContextCompat.checkSelfPermission(
                    EditImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // When it is not granted, permissions are requested and nothing is written on this call.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                // Granting access does not resume this save; a later call to saveImage finds the
                // permission granted and writes then.
                ActivityCompat.requestPermissions(
                        EditImageActivity.this, // Activity
                        PERMISSIONS, // Permissions
                        /* custom request code */
                        12345);
                return null;
            } else {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 is ignored. A false result means
                    // the image was not written, and the method returns null.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Scanning happens only after compress has succeeded.
                scanSavedFile();
            }


        return savedImagePath;



    }
    /**
     * Asks the media scanner to index savedImagePath so the file shows up in gallery apps. The
     * callback only logs.
     */
    private void scanSavedFile()
    {
        // A null MIME-type array lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(this, new String[]{savedImagePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        System.out.println("here is refresh path " + path);
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        System.out.println("here is refreshing uri " + uri);


                    }
                });

    }

    public void shareImageGallery(Activity context, Uri uri){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id="
                +context.getPackageName());
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        context.startActivity(Intent.createChooser(share, "Share Image"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Called after each back-key save, so the delete-after-share flag set by rotating or sharing
     * does not outlive the screen.
     */
    private void clearDeleteAfterShare() {
        preference.setDeleteaftershare(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            // Rotate, then share, then back takes this branch. Rotate then back takes the next
            // branch. With no rotation since the last back, the screen finishes.
            if ( saverotatebool && shareboolean) {
                System.out.println("rotate images");
                File file = new File(preference.getSharepathname());
                System.out.println("on destroy called edit image 2");
                // The copy stored by the share handler is removed from MediaStore first, and the
                // file itself is deleted only when that removal returns true.
                boolean removedFromMediaStore=Utility.deleteFileFromMediaStore(this,getContentResolver(),new File(preference.getSharepathname()));
                System.out.println("on destroy called edit image 3 "+removedFromMediaStore);
                if(removedFromMediaStore){
                    System.out.println("on destroy called edit image 4");
                    preference.setDelete(true);
                    file.delete();
                    System.out.println("on destroy called edit image 5 " + file.isDirectory());
                }

                // Saving after the deletion leaves one new file for the final rotation. savedImagePath
                // is read right after because saveImage sets it.
                saveImage();
                preference.setSharepathname(savedImagePath);
                System.out.println("rotate images "+preference.getSharepathname());
                clearDeleteAfterShare();

            }
            else if ( saverotatebool && !shareboolean) {

                saveImage();
                preference.setSharepathname(savedImagePath);
                System.out.println("rotate images "+preference.getSharepathname());
                clearDeleteAfterShare();
            }
            else {
                finish();
            }

            // Resetting both flags means the next back press, with no new rotation, reaches
            // finish().
            saverotatebool=false;
            shareboolean=false;

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutID() {
        return R.layout.editimageactivity;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limit delivery to the visible period;
        // a sticky event posted while stopped is delivered on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Only a MessageEvent is cleared here; a sticky SimpleEvent stays posted.
        if (EventBus.getDefault().getStickyEvent(MessageEvent.class) != null) {
            MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
            // Better check that an event was actually posted before
            // "Remove" the sticky event, so that this function will not be executed in the future
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event){

        // Changing the id on the sticky instance stops it from matching 111111 again, so a later
        // delivery of the same object does not finish another screen.
        if (event.getId()== 111111) {
            event.setId(111110);

            finish();
        }



    }


}

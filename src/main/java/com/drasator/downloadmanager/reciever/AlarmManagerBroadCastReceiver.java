/*
 * Runs when a scheduled broadcast arrives and checks the WhatsApp status folder for recently
 * changed .jpg images. The preferred radio position selects a look-back window. If at least one
 * image falls inside that window, the receiver decodes the newest image in the folder and shows a
 * notification carrying that image, its path and the count of recent files. Helper statics find
 * the newest image and test whether a file is under 24 hours old.
 */
package com.drasator.downloadmanager.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.Log;

import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;
import com.drasator.downloadmanager.whatsappstatus.helper.NotificationValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmManagerBroadCastReceiver extends BroadcastReceiver {
    private MediaPlayer mp;
    private Context mContext;
    /**
     * Created anew on every broadcast, before StatusNotification reads the selected position.
     */
    private MediaPreferences sharedPreferences;
    @Override
    public void onReceive(final Context context, Intent intent) {
        mContext = context;
        sharedPreferences=new MediaPreferences(context);


        // Must run after mContext and sharedPreferences are assigned, because it uses both.
        StatusNotification();
        Log.d("AlarmManadCastReceiver", "Hello onReceive manager alarm 001");
    }

    private void StatusNotification() {
        ArrayList<File> recentFiles;
        recentFiles = new ArrayList();
        File file = new File(AppUtils.WHATSAPP_STATUS_DIR);
        // listFiles returns null when the folder is missing or cannot be read. In that case no
        // notification is shown.
        File[] files = file.listFiles();
        if (files != null) {
            System.out.println("1100 logs check service 1");
            for (File item : files) {
                // This scan matches only the lower-case ".jpg" suffix.
                if (item.exists() && item.getAbsolutePath().endsWith(".jpg")) {

                    // Positions 0 to 3 give windows of 3, 6, 12 and 24 minutes. Any other position
                    // counts no file. For example, at position 1 with the clock at 10:00, the
                    // cutoff is 09:54, so a file modified at 09:55 is counted.
                    if (sharedPreferences.getSelectedRadionPosition() == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, -3);
                        Date cutoff = calendar.getTime();
                        Date lastModDate = new Date(item.lastModified());
                        // The comparison is strict, so a file modified exactly at the cutoff is
                        // not counted.
                        if (lastModDate.after(cutoff)) {
                            recentFiles.add(item);
                        }
                    } else if (sharedPreferences.getSelectedRadionPosition() == 1) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, -6);
                        Date cutoff = calendar.getTime();
                        Date lastModDate = new Date(item.lastModified());
                        if (lastModDate.after(cutoff)) {
                            recentFiles.add(item);
                        }
                    } else if (sharedPreferences.getSelectedRadionPosition() == 2) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, -12);
                        Date cutoff = calendar.getTime();
                        Date lastModDate = new Date(item.lastModified());
                        if (lastModDate.after(cutoff)) {
                            recentFiles.add(item);
                        }
                    } else if (sharedPreferences.getSelectedRadionPosition() == 3) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MINUTE, -24);
                        Date cutoff = calendar.getTime();
                        Date lastModDate = new Date(item.lastModified());
                        if (lastModDate.after(cutoff)) {
                            recentFiles.add(item);
                        }
                    }




                }
            }
            if (recentFiles.size() > 0) {

                System.out.println("1100 logs check service 1 final size "+recentFiles.size());


                // The preview is the newest image in the whole folder, chosen by lastFileModified.
                // It is not necessarily one of the recent files counted above.
                File newestImage = lastFileModified(AppUtils.WHATSAPP_STATUS_DIR );
                Bitmap previewBitmap = BitmapFactory.decodeFile(newestImage.getAbsolutePath());

                // The notification receives the count of recent files, for example 2 when two
                // images changed inside the window.
                NotificationValue.show_new_Notification(mContext, previewBitmap,newestImage.getPath(),recentFiles.size());


            }
        }


    }

    public static File lastFileModified(String dir) {
        // Lists AppUtils.WHATSAPP_STATUS_DIR directly.
        File folder = new File(AppUtils.WHATSAPP_STATUS_DIR);
        File[] files = folder.listFiles();
        ArrayList<File> onlyImageFiles = new ArrayList<>();

        if (files != null) {
            for (File item : files) {
                // Accepts both ".jpg" and ".JPG" suffixes. The contains check skips a File equal
                // to one already collected.
                if (item.getName().endsWith(".jpg") || item.getName().endsWith(".JPG")){
                    if (!onlyImageFiles.contains(item)) {
                        onlyImageFiles.add(item);
                    }
                }

            }
            System.out.println("my in file size112a "+onlyImageFiles.size());
        }


        // Starting at Long.MIN_VALUE lets the first image always become the choice. With a strict
        // comparison, a tie on lastModified keeps whichever image was listed first.
        long lastMod =Long.MIN_VALUE;
        File choice = null;

        for(File image :onlyImageFiles){
            if(image.lastModified() > lastMod){
                lastMod=image.lastModified();
                System.out.println("my in file size112b "+lastMod);
                choice=image;
            }
        }
        System.out.println("my in file size112c "+choice.length());
        return choice;

    }


    public static boolean is24Hour(File file) {


        Date date = new Date();

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // Subtracts 24 hours from now to get the cutoff.
        cal.add(Calendar.HOUR,-24);

        // Read the new date from the calendar object
        Date nDaysAgo = cal.getTime();
        Date lastModDate = new Date(file.lastModified());
        // Returns true only for a file modified strictly after the cutoff. A file exactly 24 hours
        // old returns false.
        if (lastModDate.after(nDaysAgo)) {
            return true;
        }
        return false;

    }
}

/*
 * Keeps app settings. Instance getter and setter pairs each read or write one key in the default
 * SharedPreferences, and each getter has its own default for an unset key. The static saveList and
 * getList store a whole list as Gson JSON in a separate preferences file for each key. The shared
 * instance is built from the first Context given, and most setters reuse one editor and commit
 * synchronously.
 */
package com.drasator.downloadmanager.prefernce;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppPreference {

    /**
     * saveList and getList add the list key to this prefix to name their file, so key "k" is
     * stored in "prefs_social_media_downloaderk".
     */
    public static final String PREF = "prefs_social_media_downloader";
    public static final String PROGRESS_KEY_PREF = "progress_key_pref";

    /**
     * Built lazily by getInstance. Later calls ignore their context argument and return the
     * instance made from the first one.
     */
    private static AppPreference appPreference = null;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused by most setters. Each of those puts one value and
     * commits, so a new value can be read back at once through preferences.
     */
    private SharedPreferences.Editor editor;

    private static final String KEY_FILTER_NAME = "filtername";
    private static final String KEY_CAMERA = "camera_pack";
    private static final String KEY_BOOL = "activity_boolean";
    private static final String KEY_DEL_BOOL = "delete_boolean";
    private static final String KEY_DEL_BOOL_SHARE = "delete_boolean_share";
    private static final String KEY_AUTO_DOWNLOAD = "auto_download";
    private static final String KEY_GO_BUTTON_CLICK = "go_button_click";
    private static final String KEY_SHARE_PATH = "share_path";
    private static final String KEY_DO_NOT_ASK = "do_not_ask";
    private static final String KEY_DOWNLOADED_MEDIA = "downloaded_media";
    private static final String KEY_DISABLE_DOWNLOAD = "disable_download";
    private static final String KEY_DOWNLOAD_COMPLETE = "download_complete";
    private static final String KEY_SHOW_HIDDEN = "show_hidden";
    private static final String SORT_POSITION_KEY = "sort_position";

    public static AppPreference getInstance(Context context) {
        if (appPreference == null) {
            appPreference = new AppPreference(context);
        }
        return appPreference;
    }

    /**
     * Because the constructor is public, callers may build instances outside getInstance. Each
     * instance reads the same default preferences file.
     */
    public AppPreference(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }


    public String getFilterName() {

        return preferences.getString(KEY_FILTER_NAME, "all");
    }

    public void setFilterName(String name) {
        editor.putString(KEY_FILTER_NAME, name);
        editor.commit();
    }

    public String getCameraName() {

        // An unset camera name comes back as a single space, not as an empty string.
        return preferences.getString(KEY_CAMERA, " ");
    }

    public void setCameraName(String cameraname) {
        editor.putString(KEY_CAMERA, cameraname);
        editor.commit();
    }

    public Boolean getActivityBoolean() {

        return preferences.getBoolean(KEY_BOOL, true);
    }

    public void setActivityBoolean(Boolean boolean_activity) {
        editor.putBoolean(KEY_BOOL, boolean_activity);
        editor.commit();
    }


    public void setKeyAutoDownload(boolean value) {
        editor.putBoolean(KEY_AUTO_DOWNLOAD, value);
        editor.commit();
    }

    /**
     * An unset value reads as true here, and also in getdisableDownload and getDownloadComplete.
     */
    public boolean getKeyAutoDownload() {
        return preferences.getBoolean(KEY_AUTO_DOWNLOAD, true);
    }

    public void setdisableDownload(boolean value) {
        editor.putBoolean(KEY_DISABLE_DOWNLOAD, value);
        editor.commit();
    }

    public boolean getdisableDownload() {
        return preferences.getBoolean(KEY_DISABLE_DOWNLOAD, true);
    }


    public void setDownloadComplete(boolean value) {
        editor.putBoolean(KEY_DOWNLOAD_COMPLETE, value);
        editor.commit();
    }

    public boolean getDownloadComplete() {
        return preferences.getBoolean(KEY_DOWNLOAD_COMPLETE, true);
    }


    public Boolean getDelete() {

        return preferences.getBoolean(KEY_DEL_BOOL, false);
    }

    public void setDelete(Boolean boolean_delete) {
        editor.putBoolean(KEY_DEL_BOOL, boolean_delete);
        editor.commit();
    }


    public Boolean getDeleteaftershare() {

        return preferences.getBoolean(KEY_DEL_BOOL_SHARE, false);
    }

    public void setDeleteaftershare(Boolean boolean_delete) {
        editor.putBoolean(KEY_DEL_BOOL_SHARE, boolean_delete);
        editor.commit();
    }


    /**
     * The key is a literal here rather than a constant, so the setter below must use exactly the
     * same string.
     */
    public Boolean getlaunchwith_autodownload() {

        return preferences.getBoolean("auto_download_launch", false);
    }

    public void setlaunchwith_autodownload(Boolean boolean_autodown) {
        editor.putBoolean("auto_download_launch", boolean_autodown);
        editor.commit();
    }

    public Boolean getGoButtonClick() {

        return preferences.getBoolean(KEY_GO_BUTTON_CLICK, false);
    }

    public void setGoButtonClick(Boolean boolean_goButton) {
        editor.putBoolean(KEY_GO_BUTTON_CLICK, boolean_goButton);
        editor.commit();
    }

    public String getSharepathname() {
        return preferences.getString(KEY_SHARE_PATH, " ");
    }

    public void setSharepathname(String path) {
        editor.putString(KEY_SHARE_PATH, path);
        editor.commit();
    }


    /**
     * One file per key holds a single entry under that same key. apply() writes asynchronously,
     * unlike the commit() used by the instance setters.
     */
    public static <T> void saveList(final Context context, final String key, final List<T> data) {

        SharedPreferences preferences = context.getSharedPreferences(PREF + key, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferences.edit();
        Gson gson = new Gson();
        String listString = gson.toJson(data);
        mEditor.putString(key, listString);
        mEditor.apply();
    }

    public static <T> List<T> getList(Context context, final String key, final Class<T> itemClass) {
        SharedPreferences preferences = context.getSharedPreferences(PREF + key, Context.MODE_PRIVATE);
        // Null if this key was never saved. Gson returns null for null input, so getList then
        // returns null rather than an empty list.
        String objStrings = preferences.getString(key, null);
        Gson gson = new Gson();

        // The elements are rebuilt as instances of itemClass, inside an ArrayList.
        List<T> objects = gson.fromJson(objStrings,
                new ListParameterizeType(itemClass));

        return objects;
    }

    /**
     * Tells Gson at runtime that the target is ArrayList<itemClass>, which erasure would otherwise
     * hide. The owner type is null because ArrayList is not a nested class.
     */
    private static class ListParameterizeType implements ParameterizedType {
        private Type type;

        private ListParameterizeType(Type type) {
            super();
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    //key for hide files
    public void showHiddenFiles(boolean visibility) {
        // Goes through setBoolean, which takes a fresh editor instead of the shared one and
        // returns commit's result. Unset, hidden files read as shown (true).
        setBoolean(KEY_SHOW_HIDDEN, visibility);
    }

    public boolean getFilesHiddenStatus() {
        return getBoolean(KEY_SHOW_HIDDEN, true);
    }


    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }


    private boolean setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public void setdonotask(boolean value) {
        editor.putBoolean(KEY_DO_NOT_ASK, value);
        editor.commit();
    }

    public boolean getdonotask() {
        // An unset value reads as false.
        return preferences.getBoolean(KEY_DO_NOT_ASK, false);
    }

    public void setCompletePromptShow(boolean value) {
        editor.putBoolean("set_complete_prompt", value);
        editor.commit();
    }

    public boolean getCompletePromptShow() {
        // The prompt counts as enabled until it is set to false.
        return preferences.getBoolean("set_complete_prompt", true);
    }

    public void setSortPositionKey(int position) {
        editor.putInt(SORT_POSITION_KEY, position);
        editor.commit();
    }

    public int getSortPositionKey() {
        // An unset sort position reads as 0.
        return preferences.getInt(SORT_POSITION_KEY, 0);
    }

    public void setDeleteFile(boolean value) {
        editor.putBoolean("set_delete_file", value);
        editor.commit();
    }

    public boolean getDeleteFile() {
        return preferences.getBoolean("set_delete_file", false);
    }

}

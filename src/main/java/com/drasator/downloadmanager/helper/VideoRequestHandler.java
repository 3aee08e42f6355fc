/*
 * Lets Picasso load pictures for local video files: a request whose URI scheme is "video" gets a
 * full-screen-kind thumbnail of the file at the URI's path, reported as loaded from disk.
 */
package com.drasator.downloadmanager.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {

    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (SCHEME_VIDEO.equals(scheme));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Bitmap source = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        return new Result(source, Picasso.LoadedFrom.DISK);
    }

}

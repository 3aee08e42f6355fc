/*
 * Lets Picasso load pictures for local audio files: a request whose URI scheme is "audio" is
 * answered with a full-screen-kind thumbnail made from the file at the URI's path, reported as
 * loaded from disk.
 */
package com.drasator.downloadmanager.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class AudioRequestHandler extends RequestHandler {

    public static String SCHEME_AUDIO = "audio";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        // The match is case-sensitive, and a URI with no scheme yields null here and so returns
        // false.
        return (SCHEME_AUDIO.equals(scheme));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Bitmap source = ThumbnailUtils.createAudioThumbnail(data.uri.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        return new Result(source, Picasso.LoadedFrom.DISK);
    }

}

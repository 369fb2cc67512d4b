/*
 * Helpers driven by file extensions. They classify a URL as video or not, build a view intent for
 * a local file through a FileProvider with a MIME type taken from the extension, and delete a
 * plain file.
 */
package com.galnelio.mall.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.galnelio.mall.PianoApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Local file helpers.
 */
public class FileUtils {

    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mov", "3gp", "avi", "mkv", "webm", "m4v");

    public static void delete(String path) {
        File file = new File(path);
        // Directories and missing paths are left alone, and the result of delete is ignored.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 0 for a video url (by its extension), 1 for anything else.
     */
    public static int fileType(String url) {
        // Matching is case-insensitive, so "clip.MP4" gives 0. A query string after the extension,
        // as in "a.mp4?x=1", yields "mp4?x=1" and gives 1.
        return url != null && VIDEO_TYPES.contains(extension(url)) ? 0 : 1;
    }

    /**
     * A view intent for the file, shared through the app's file provider.
     */
    public static Intent openFile(String path) {
        PianoApplication app = PianoApplication.getInstance();
        // The authority must match a provider declared by the app. getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String extension(String path) {
        // With no dot, lastIndexOf returns -1, so the whole path is used, lowercased.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}

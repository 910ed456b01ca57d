/*
 * Maps bare download file names to files under DownloadConstants.DOWNLOAD_DIR and works out what
 * the download list shows for them. getExtension supplies the key for both getFileType, which
 * picks a kind code from fixed extension lists, and getOpenIntent, which asks the platform
 * MimeTypeMap for a type. formatSize turns a byte count into short text in B, KB, MB or GB.
 */
package com.dalvovio.browser.download.task;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for downloaded files, named relative to DownloadConstants.DOWNLOAD_DIR: size texts,
 * file kinds for the row icon, and opening or deleting a file.
 */
public class DownloadFiles {
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "wma", "aac", "flac", "ogg", "m4a", "ape", "amr");
    private static final List<String> VIDEO = Arrays.asList("mp4", "avi", "mkv", "rmvb", "rm", "flv", "wmv", "mov", "3gp", "ts", "mpg", "mpeg", "m4v");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOCUMENT = Arrays.asList("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "htm", "html", "xml");

    public static File getFile(String fileName) {
        // The name is appended, not resolved, so the trailing slash of DOWNLOAD_DIR is what
        // separates the folder from the name.
        return new File(DownloadConstants.DOWNLOAD_DIR + fileName);
    }

    public static boolean exists(String fileName) {
        return getFile(fileName).exists();
    }

    public static boolean deleteFile(String fileName) {
        return getFile(fileName).delete();
    }

    /** A view intent for the file, typed by its extension. */
    public static Intent getOpenIntent(String fileName) {
        // A name with no extension gives "" here, for which no type is found.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(getFile(fileName)), type != null ? type : "*/*");
        return intent;
    }

    /** E.g. 512 gives "512B", 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // E.g. 3221225472 bytes divided by 1073741824 gives "3GB"; the #.## pattern keeps at most
        // two decimals and drops trailing zeros.
        if (size >= 1024 * 1024 * 1024) {
            return df.format(size / (float) (1024 * 1024 * 1024)) + "GB";
        } else if (size >= 1024 * 1024) {
            return df.format(size / (float) (1024 * 1024)) + "MB";
        } else if (size >= 1024) {
            return df.format(size / 1024f) + "KB";
        }
        return size + "B";
    }

    /** The lower-case text after the last dot, or "" when there is none. */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A name ending in a dot gives "". Using Locale.US lower-cases "MP4" to "mp4" on any
        // device locale.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** 0 unknown, 1 audio, 2 video, 3 apk, 4 image, 5 document. */
    public static int getFileType(String extension) {
        // The extension must be lower case with no dot, as getExtension returns it; "MP3" or
        // ".mp3" gives 0. No extension appears in two lists, so the order of the checks does not
        // change the result.
        if (AUDIO.contains(extension)) {
            return 1;
        } else if (VIDEO.contains(extension)) {
            return 2;
        } else if ("apk".equals(extension)) {
            return 3;
        } else if (IMAGE.contains(extension)) {
            return 4;
        } else if (DOCUMENT.contains(extension)) {
            return 5;
        }
        return 0;
    }
}

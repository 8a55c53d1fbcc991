/*
 * Static file helpers for storage work: making directory trees, building a time-based name suffix,
 * deleting trees, trimming a known extension, dropping a .nomedia marker, and asking the content
 * resolver for a MIME type.
 */
package com.meltatia.androidbridge.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    public static File createDirectory(File file) {
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the file is returned even if creation failed.
            file.mkdirs();
        }
        return file;
    }

    /**
     * Makes the folder and its parents if needed; returns its path.
     */
    public static String createDirs(String path) {
        return createDirectory(new File(path)).getAbsolutePath();
    }

    /**
     * A suffix for a new file name: the current time, e.g. "20240131_235959_123".
     */
    public static String newFileSuffix() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static void deleteRecursive(File fileOrDirectory, boolean deleteTopLevel) {
        // listFiles gives null for a plain file or an unreadable directory, so recursion stops
        // there.
        File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteRecursive(child, true);
            }
        }
        if (deleteTopLevel) {
            //noinspection ResultOfMethodCallIgnored
            fileOrDirectory.delete();
        }
    }

    public static String filenameWithoutExtension(String filename, String extension) {
        // The extension is not checked; "clip.mp4" with ".mp4" gives "clip", and an extension
        // longer than the name throws.
        return filename.substring(0, filename.length() - extension.length());
    }

    public static void createNoMediaFile(String directory) {
        // Failures are printed and swallowed; an existing .nomedia is left unchanged.
        try {
            //noinspection ResultOfMethodCallIgnored
            new File(directory, ".nomedia").createNewFile();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String mimeType(Context context, String path) {
        // getType returns null when the resolver knows no type for the Uri.
        return context.getContentResolver().getType(Uri.parse(path));
    }
}

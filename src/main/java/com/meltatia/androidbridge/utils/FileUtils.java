package com.meltatia.androidbridge.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtils {
    public static File createDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Depth-first: children are removed before their parent so directory deletes can succeed; a
     * plain file lists as null and is just deleted.
     */
    public static void deleteRecursive(File fileOrDirectory, boolean deleteTopLevel) {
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

    /**
     * Assumes the filename ends with the extension; a longer extension than the name throws
     * StringIndexOutOfBoundsException.
     */
    public static String filenameWithoutExtension(String filename, String extension) {
        return filename.substring(0, filename.length() - extension.length());
    }

    /**
     * A .nomedia marker keeps media scanners out of the directory; failures are only printed.
     */
    public static void createNoMediaFile(String directory) {
        try {
            //noinspection ResultOfMethodCallIgnored
            new File(directory, ".nomedia").createNewFile();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String mimeType(Context context, String path) {
        return context.getContentResolver().getType(Uri.parse(path));
    }
}

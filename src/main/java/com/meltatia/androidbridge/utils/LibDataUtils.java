package com.meltatia.androidbridge.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import com.meltatia.androidbridge.SXAndroidBridge;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibDataUtils {
    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package info cannot be read.
        int versionCode = 0;
        try {
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Throwable throwable) {
            // ignore
        }
        return versionCode;
    }

    /**
     * Import the library data unless it is already installed or a reload is forced.
     */
    public static void importLibraryDataOnDevice(Context c, boolean forceReload) {
        // The presence of the install directory alone counts as installed; a failed unzip removes
        // it.
        boolean importData = forceReload ||
                !new File(SXAndroidBridge.LIB_DATA_INSTALL_PATH).exists();
        if (importData) {
            // Old data is wiped first so files removed from the bundled zip do not linger.
            deleteLibraryData();
            unzipDataToDevice("libsx_data.zip", SXAndroidBridge.LIB_DATA_INSTALL_PATH,
                    c.getAssets());
            // Created after unzipping, since deleteLibraryData clears the root directory's
            // contents, including a previous marker.
            FileUtils.createNoMediaFile(SXAndroidBridge.LIB_ROOT_PATH);
        }
    }

    /**
     * Remove all library assets from storage (it will remove everything in the
     * LIB_ROOT_PATH and LIB_CACHE_PATH directory). DON'T CALL IT, ONLY
     * FOR INTERNAL USE.
     */
    public static void deleteLibraryData() {
        System.currentTimeMillis();

        /* Delete the contents of the root dir but keep the dir itself */
        File file = new File(SXAndroidBridge.LIB_ROOT_PATH);
        // The root directory is kept because the install and cache paths may live beneath it.
        FileUtils.deleteRecursive(file, false);

        /* Delete the cache dir with all its data */
        File cache = new File(SXAndroidBridge.LIB_CACHE_PATH);
        FileUtils.deleteRecursive(cache, true);

        System.currentTimeMillis();
    }

    /**
     * Unzip all assets to the given output directory.
     */
    public static void unzipDataToDevice(String zipFile, String outputPath, AssetManager am) {
        // If the asset cannot be opened, zis stays null and the loop below throws
        // NullPointerException.
        InputStream is = null;
        ZipInputStream zis = null;
        try {
            is = am.open(zipFile);
            zis = new ZipInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
        ZipEntry ze = null;
        byte[] buffer = new byte[1024];
        int count;
        OutputStream fout = null;
        BufferedOutputStream bos = null;
        Throwable failure = null;
        try {
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    // Entry names are appended directly, so outputPath must end with a separator.
                    File for_fold = new File(outputPath + ze.getName());
                    if (!for_fold.isDirectory())
                        for_fold.mkdirs();
                } else {
                    try {
                        // Assumes the parent directory entry came earlier in the archive;
                        // otherwise opening fails and the install fails.
                        fout = new FileOutputStream(outputPath + ze.getName());
                        bos = new BufferedOutputStream(fout);
                        // Reading returns -1 at the end of the current entry, not of the archive.
                        while ((count = zis.read(buffer)) != -1) {
                            bos.write(buffer, 0, count);
                        }
                        zis.closeEntry();
                        bos.close();
                        fout.close();
                        // Skips the cleanup below, which only runs after a failed entry.
                        continue;
                    } catch (Throwable throwable) {
                        // clean up below, go on with the next entry, and fail the install at the end
                        failure = throwable;
                    }
                    // Cleanup after a failure: each close is attempted separately so one failing
                    // close does not block the others.
                    try {
                        zis.closeEntry();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fout != null) {
                            fout.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure = e;
        }
        try {
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
        // Incomplete data is not left behind as installed: the next start installs it again.
        if (failure != null) {
            FileUtils.deleteRecursive(new File(outputPath), true);
            throw new RuntimeException("Could not unzip " + zipFile, failure);
        }
    }

    /**
     * Passing a null receiver only returns the current sticky intent without registering anything.
     */
    public static boolean isStorageLow(Context c) {
        // A sticky storage-low broadcast means the storage is low
        Intent curIntent = c.registerReceiver(null,
                new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW));
        // A non-null intent means the storage-low broadcast is still sticky.
        return (curIntent != null);
    }


}

/*
 * At process start this initializes push notifications and the ad SDKs, creates an app-open ad
 * manager, and starts a background thread that deletes the export temp folder. It then copies each
 * file listed under the assets "lib" folder into the app's private files directory, loads each
 * copy with System.load, and finally initializes the native bridge library. The temp cleanup runs
 * alongside the rest of startup. The copy-and-load loop runs inside onCreate itself, so startup
 * waits for it, and libraries load in the order AssetManager.list returns them.
 */
package legend.intromaker.animatedtext.videomaker;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.onesignal.OneSignal;
import com.meltatia.androidbridge.SXAndroidBridge;

import com.meltatia.androidbridge.utils.FileUtils;

import app.ads.interval.AppOpenConfig;
import app.storage.ExportPaths;
import intro.video.render.export.natives.LibraryPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ads.lifecycle.AppOpenAdManager;

public class VideoMessengerApplication extends Application {

    /**
     * Deletes the "temp" folder under the export base path; onCreate runs it on its own thread so
     * startup does not wait on the deletion.
     */
    public class TempDirCleaner implements Runnable {
        @Override
        public void run() {
            File dir = new File(ExportPaths.getBasePath(VideoMessengerApplication.this) + File.separator + "temp");
            FileUtils.deleteRecursive(dir, true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The instance is not stored, so any effect comes from its constructor alone.
        new AppOpenAdManager(this, AppOpenConfig.appOpenId, getString(R.string.Admob_app_open), new AdRequest.Builder().build(), 1);
        AppConfig config = new AppConfig.Builder(this).withAppId("YOUR_GREEDYGAME_APP_ID").enableFacebookAds(true).build();
        GreedyGameAds.Companion.initWith(config, null);
        new Thread(new TempDirCleaner()).start();
        // Set to the files directory before any library is copied there.
        LibraryPaths.baseLibraryPath = getFilesDir().getAbsolutePath();
        // Stays null if listing fails, in which case no library is copied but the bridge is still
        // initialized below.
        String[] assetFileList = null;
        AssetManager assetManager = getAssets();
        try {
            String assetPath = "lib";
            assetFileList = assetManager.list(assetPath);
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (assetFileList != null) {
            // Copies each bundled native library out of the assets and loads it from the copy.
            for (String fileName : assetFileList) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("lib/" + fileName);
                    // Each launch writes the copy under the asset's own name, and FileOutputStream
                    // truncates any earlier copy.
                    File file = new File(getFilesDir(), fileName);
                    out = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1; for example, a 3000-byte file
                    // is copied in three reads of 1024, 1024 and 952 bytes.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Runs only after the copy loop has written every byte, and System.load
                    // requires the absolute path given here.
                    System.load(LibraryPaths.baseLibraryPath = file.getAbsolutePath());
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + fileName, e);
                } finally {
                    // Both streams are closed in finally whether the copy succeeded or not, and
                    // errors from close are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        // Runs after the loop, so every library that copied successfully is already loaded.
        SXAndroidBridge.initLibrary(getApplicationContext(), 0, false);
    }
}

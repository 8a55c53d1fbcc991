package com.meltatia.androidbridge;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meltatia.androidbridge.python.SXPythonInterpreter;
import com.meltatia.androidbridge.utils.LibDataUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for the native video library: loads the shared libraries, sets up the data paths,
 * then installs the library data on a background thread and tells registered callbacks when it is
 * ready.
 */
public class SXAndroidBridge {


	/* -------------------------------------------------------------------------------- Static vars -------------------------------------------------------------------------------- */

	public static boolean 	isInstalled = false;
	/**
	 * All paths are null until initLibPathsFromContext runs, and uninstallLibrary sets them back
	 * to null; checkInitialization uses LIB_ROOT_PATH as the "initialised" flag.
	 */
	public static String 	LIB_DATA_INSTALL_PATH = null, LIB_ROOT_PATH = null, LIB_CACHE_PATH = null;
	public static String 	BUNDLE_PATH = null, FONT_PATH = null, PYTHON_PATH = null;

	/* ------------------------------------------------------------------------------ Constants ------------------------------------------------------------------------------- */

	public static final String LIB_DIR_NAME 				= "libsx_data";
	public static final String CACHE_DIR_NAME 				= "libsx_cache";
	public static final String DATA_ZIP_NAME 				= "libsx_data.zip";
	public static final String SHARED_LIBRARY_NAME 		= "sx-jni";
	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that first touches
	 * SXAndroidBridge; install notifications run on that thread.
	 */
	public static final Handler handler 					= new Handler();
	public static List<WeakReference<SXAndroidBridge.InstallationCallback>> 	installCallbacks 	= new ArrayList<>();


	/* ------------------------------------------------------------------------------ Install mode ------------------------------------------------------------------------------- */

	public final static int INSTALL_INTERNAL = 0;
	public final static int INSTALL_EXTERNAL = 1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface InstallMode {}


	/* ------------------------------------------------------------------------ Native static functions ----------------------------------------------------------------------- */

	static {
		// Dependencies are loaded before SHARED_LIBRARY_NAME, which links against them; the order
		// among the av* libraries follows their link dependencies.
		System.loadLibrary("fribidi");
		System.loadLibrary("avutil");
		System.loadLibrary("avcodec");
		System.loadLibrary("avformat");
		System.loadLibrary("avdevice");
		System.loadLibrary("swresample");
		System.loadLibrary("swscale");
		System.loadLibrary("avfilter");
		System.loadLibrary(SHARED_LIBRARY_NAME);
	}

	public native static void nativeSetLogLevel(int logLevel);
	public native static void nativePipeSTDErrToLogcat();
	public native static void nativePipeSTDOutToLogcat();

	// Paths

	public native static void nativeSetPythonSharedPath(String path);
	public native static void nativeSetTaskManagerCachePath(String path);
	public native static void nativeSetApplicationContext(Context context);

	/* ------------------------------------------------------------------------------ Listener ----------------------------------------------------------------------------- */

	public static interface InstallationCallback {
		void onSXDataInstalled();
	}

	/* ---------------------------------------------------------------------Files operation ----------------------------------------------------------------------------- */

	/**
	 * Throw a {@link RuntimeException} if the SXAndroidBridge has not been initiliazed
	 */
	public static void checkInitialization() {
		if (LIB_ROOT_PATH == null) {
			throw new RuntimeException("SXAndroidBridge install path is null (Did you call initLibrary(...) ?)");
		}
	}

	/**
	 * Update all path variables (LIB_ROOT_PATH ...) with {@link android.content.Context}
	 * @param context : Context of the caller
	 */
	public static void initLibPathsFromContext(Context context, @InstallMode int installMode) {
		String filesDir, cacheDir;
		// Any value other than INSTALL_INTERNAL selects external storage, not just
		// INSTALL_EXTERNAL.
		if (installMode != INSTALL_INTERNAL) {
			filesDir = context.getExternalFilesDir(null) + File.separator + context.getPackageName();
			// getExternalCacheDir can return null when external storage is not available, and this
			// line then throws.
			cacheDir = context.getExternalCacheDir().getAbsolutePath();
		} else {
			filesDir = context.getFilesDir().getAbsolutePath();
			cacheDir = context.getCacheDir().getAbsolutePath();
		}
		LIB_ROOT_PATH = filesDir + File.separator + LIB_DIR_NAME + File.separator;
		// The data folder is keyed by app version code, so each app update installs into a fresh
		// directory, e.g. ".../libsx_data/data_42/".
		LIB_DATA_INSTALL_PATH = LIB_ROOT_PATH + "data_" + LibDataUtils.getAppVersionCode(context) + File.separator;
		LIB_CACHE_PATH = cacheDir + File.separator + CACHE_DIR_NAME + File.separator;
		PYTHON_PATH = LIB_DATA_INSTALL_PATH;
		FONT_PATH = File.separator + "system" + File.separator + "fonts";
		BUNDLE_PATH = LIB_DATA_INSTALL_PATH;
	}

	/**
	 * Initialiaze paths and the library and call {@link #manageLibraryData(Context, boolean)}
	 * @param context : Context of the caller
	 * @param installMode : need to be {@link #INSTALL_EXTERNAL} to install library data into external storage. Otherwise it will use internal storage.
	 * @param overWriteIfExists : whether existing library data should be overwritten
	 */
	public static void initLibrary(final Context context, @InstallMode final int installMode, boolean overWriteIfExists) {
		// Only the application context is passed on, because the native side and the static fields
		// outlive any Activity.
		Context appContext = context.getApplicationContext();

		nativeSetApplicationContext(appContext);
		nativeSetLogLevel(2);
		// The paths must be set before nativeSetPythonSharedPath reads PYTHON_PATH and before the
		// install thread reads LIB_CACHE_PATH.
		initLibPathsFromContext(appContext, installMode);
		nativeSetPythonSharedPath(PYTHON_PATH);
		manageLibraryData(appContext, overWriteIfExists);
	}

	/**
	 * Import the library data on a background thread, then call {@link #notifyInstallation()} on the main thread
	 * @param context : Context of the caller
	 * @param overWriteIfExists : whether existing library data should be overwritten
	 */
	public static void manageLibraryData(final Context context, final boolean overWriteIfExists) {
		Thread manage = new Thread(new Runnable() {
			@Override
			public void run() {
				// A failure during install is logged; isInstalled stays false and queued callbacks
				// are not called.
				try {
					LibDataUtils.importLibraryDataOnDevice(context, overWriteIfExists);
					nativeSetTaskManagerCachePath(LIB_CACHE_PATH + "tasks");
					pythonPrefetch();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the handler thread, so isInstalled and installCallbacks
							// change on the same thread as notifyWhenInstalled when that is also
							// called there.
							notifyInstallation();
							isInstalled = true;
						}
					});
				} catch (Throwable t) {
					Log.e("SXAndroidBridge", "Library data install failed", t);
				}
			}
		});
		manage.start();
	}

	/**
	 * This method will ask all clients with a registered {@link SXAndroidBridge.InstallationCallback} to call their {@link SXAndroidBridge.InstallationCallback#onSXDataInstalled()} method.
	 */
	public static void notifyInstallation() {
		for (int i = 0; i < installCallbacks.size(); i++) {
			SXAndroidBridge.InstallationCallback callback = installCallbacks.get(i).get();
			if (callback != null) callback.onSXDataInstalled();
		}
		installCallbacks.clear();
	}

	/**
	 * Request a Callback {@link SXAndroidBridge.InstallationCallback} and register it until the library is installed (See {@link #notifyInstallation()}).
	 * Else {@link SXAndroidBridge.InstallationCallback#onSXDataInstalled()} will be called immediately.
	 * @param callback : the callback
	 */
	public static void notifyWhenInstalled(SXAndroidBridge.InstallationCallback callback) {
		// Callbacks are held weakly, so the caller must keep its own strong reference until it is
		// notified.
		if (isInstalled) {
			callback.onSXDataInstalled();
		} else {
			installCallbacks.add(new WeakReference<InstallationCallback>(callback));
		}
	}

	public static void uninstallLibrary() {
		Thread uninstall = new Thread(new Runnable() {
			@Override
			public void run() {
				LibDataUtils.deleteLibraryData();
				isInstalled = false;
				// The paths are cleared on the background thread, after deletion finishes, not
				// when this method returns.
				PYTHON_PATH = LIB_DATA_INSTALL_PATH = LIB_ROOT_PATH = LIB_CACHE_PATH = BUNDLE_PATH = FONT_PATH = null;
			}
		});
		uninstall.start();
	}

	/* -------------------------------------------------------------------------- Python & Logging ------------------------------------------------------------------------ */

	public static void pythonPrefetch() {
		// Loads the director.api.mobile module ahead of time so the first real export does not pay
		// the import cost.
		SXPythonInterpreter.executeFunction("dummy_preload", "director.api.mobile", null, null);
	}

	/**
	 * Each native pipe call presumably blocks while it forwards output, so each one gets its own
	 * thread.
	 */
	public static void redirectStdoutToLogcat() {
		Thread stdout = new Thread() {
			@Override
			public void run() {
				nativePipeSTDOutToLogcat();
			}
		};
		stdout.start();
		Thread stderr = new Thread() {
			@Override
			public void run() {
				nativePipeSTDErrToLogcat();
			}
		};
		stderr.start();
	}
}

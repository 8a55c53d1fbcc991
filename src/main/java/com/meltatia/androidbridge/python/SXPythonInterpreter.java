package com.meltatia.androidbridge.python;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Calls functions of the renderer's embedded Python director. Each call runs natively off the
 * calling thread and answers once, through its listener, unless it was cancelled first.
 */
public class SXPythonInterpreter {

	public interface Listener {
		void onError(String id, String message);
		void onSuccess(String id, String result);
	}

	private static final Map<String, Listener> calls = new HashMap<>();

	/**
	 * @param args the function's arguments, or null for none
	 * @param listener told of the result, or null to ignore it
	 * @return the call identifier, for {@link #cancelCall(String)}
	 */
	public static String executeFunction(String function, String module, String[] args, Listener listener) {
		String id = UUID.randomUUID().toString();
		// The listener is registered before the native call starts, so a call that finishes at
		// once still finds it.
		synchronized (calls) {
			calls.put(id, listener);
		}
		nativeExecuteFunction(id, function, module, args == null ? new String[0] : args);
		return id;
	}

	public static void cancelCall(String id) {
		synchronized (calls) {
			calls.remove(id);
		}
	}

	private static native void nativeExecuteFunction(String id, String function, String module, String[] args);

	/** Called from the native side when a call ends; error is null on success. */
	private static void onCallFinished(String id, String result, String error) {
		Listener listener;
		synchronized (calls) {
			listener = calls.remove(id);
		}
		// A cancelled call, one started with a null listener, or a second answer for the same id
		// ends here.
		if (listener == null) return;
		// The listener runs outside the lock, so it may start or cancel calls itself.
		if (error != null) {
			listener.onError(id, error);
		} else {
			listener.onSuccess(id, result);
		}
	}
}

/*
 * Takes a log level, tag and message; log() does nothing with them.
 */
package com.meltatia.androidbridge.utils;

public class SXLog {
	public static void log(int level, String tag, String message) {
	}
}

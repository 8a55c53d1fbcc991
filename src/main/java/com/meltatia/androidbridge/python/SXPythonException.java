package com.meltatia.androidbridge.python;

import com.meltatia.androidbridge.utils.SXLog;

/**
 * A Python error of the director: the traceback lines and the input that caused it.
 */
public class SXPythonException extends RuntimeException {

	public final String inputJson;
	public final String[] lines;

	public SXPythonException(String inputJson, String[] lines) {
		// The last traceback line becomes the message; with no lines at all a fixed text is used.
		super(lines.length > 0 ? lines[lines.length - 1] : "Python error");
		this.inputJson = inputJson;
		this.lines = lines;
		SXLog.log(6, "SXPython", String.join("\n", lines));
	}
}

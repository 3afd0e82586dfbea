package com.velsavex.corephoto.log;

/**
 * Both methods discard their input and log nothing.
 */
public class Logger {
	public static void logError(String tag, String error){
	}
	
	public static void logDebug(String tag, String debug){
	}

	/**
	 * Same as logDebug; the corevideo recorders use this name.
	 */
	public static void debug(String tag, String debug){
		logDebug(tag, debug);
	}
}

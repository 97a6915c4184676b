package com.ibm.tivoli.monitoring.install.utils.ras;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tracing and message logging through java.util.logging. Each record names the class and method
 * that called RAS; with the default configuration records of LOG_INFO and above go to stderr.
 */
public class RAS {

	private static final Logger logger = Logger.getLogger("com.ibm.tivoli.monitoring.install");

	public static void traceText(Level level, String text) {
		log(level, text, null);
	}

	public static void traceText(Level level, String text, Object value) {
		if (logger.isLoggable(level)) {
			log(level, text + toText(value), null);
		}
	}

	public static void entry(Level level) {
		log(level, "ENTRY", null);
	}

	public static void entry(Level level, Object args) {
		if (logger.isLoggable(level)) {
			log(level, "ENTRY " + toText(args), null);
		}
	}

	public static void exit(Level level) {
		log(level, "RETURN", null);
	}

	public static void exit(Level level, Object result) {
		if (logger.isLoggable(level)) {
			log(level, "RETURN " + toText(result), null);
		}
	}

	public static void exception(Throwable t) {
		log(RASLevel.LOG_ERR, "THROW", t);
	}

	/**
	 * Logs the message of messageKey, filled with args, at LOG_INFO.
	 */
	public static void logText(String messageKey, Object[] args) {
		log(RASLevel.LOG_INFO, messageKey + ": " + MessageFormat.format(Messages.getString(messageKey), args), null);
	}

	private static String toText(Object value) {
		return String.valueOf(value instanceof Object[] ? Arrays.asList((Object[]) value) : value);
	}

	private static void log(Level level, String text, Throwable t) {
		if (logger.isLoggable(level)) {
			// Frame 0 is this method and frame 1 the public RAS method, so frame 2 is the caller.
			StackTraceElement caller = new Throwable().getStackTrace()[2];
			logger.logp(level, caller.getClassName(), caller.getMethodName(), text, t);
		}
	}
}

package com.ibm.tivoli.monitoring.install.utils.ras;

import java.util.logging.Level;

/**
 * Trace levels, mapped onto java.util.logging levels. LOG_ERR and LOG_INFO show by default; the
 * DEBUG levels show once the logging configuration lowers the level.
 */
public class RASLevel {
	public static final Level LOG_ERR = Level.SEVERE;
	public static final Level LOG_INFO = Level.INFO;
	public static final Level DEBUG_MIN = Level.FINE;
	public static final Level DEBUG_MID = Level.FINER;
	public static final Level DEBUG_MAX = Level.FINEST;
}

package com.ibm.tivoli.monitoring.install.nls.in;

import java.util.ResourceBundle;

/**
 * Message texts by key, read from messages.properties beside this class.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.ibm.tivoli.monitoring.install.nls.in.messages");

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}

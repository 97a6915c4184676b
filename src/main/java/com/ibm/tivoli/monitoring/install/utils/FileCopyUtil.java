package com.ibm.tivoli.monitoring.install.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete helpers for the installer.
 */
public class FileCopyUtil {

	/**
	 * Deletes the file, or the directory with all it holds.
	 */
	public static void deleteFilesRecursive(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFilesRecursive(children[i]);
			}
		}
		if (!file.delete()) {
			throw new IOException("Unable to delete " + file);
		}
	}

	/**
	 * Copies the source file to the destination file. An existing destination is replaced only
	 * when replace is true.
	 */
	public static void copyFiles(File source, File destination, boolean replace) throws IOException {
		if (!replace && destination.exists()) {
			throw new IOException("File already exists: " + destination);
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}

/*
 * Copies an agent's self-describing support files from installation media into the support
 * directory under the install home, then records the outcome in the agent's ini file.
 * copySupportIfAvailable drives the sequence: it clears any old support directory, reads the
 * static manifest, checks that every listed package file is present, and copies those files
 * together with the manifest. Only a complete copy sets the availability flag. updateAgentIniFile
 * then adds or rewrites the ITM_MANIFEST_PATH line when support is available, or removes it when
 * support is not. Failures are logged through logError and are never thrown to the caller.
 */
package com.ibm.tivoli.monitoring.install;

import OblaLia.Utilities;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import com.ibm.tivoli.monitoring.install.utils.FileCopyUtil;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class SelfDescribeAgentUtil {

	/**
	 * Property keys read from the manifest, each naming one package file; keys missing from the
	 * manifest are skipped.
	 */
	private static final String[] MANIFEST_FIELDS = { "tms_package_name",
		"tps_package_name", "tpw_package_name", "tpd_package_name" };
	private static final String SUPPORT_DIR = "support";
	private static final String SDA_INI_VARIABLE = "ITM_MANIFEST_PATH";
	/**
	 * Written as literal text; the dollar-delimited placeholders are not substituted here.
	 */
	private static final String SDA_INI_VARIABLE_VALUE = "$CANDLEHOME$/$BINARCH$/$PRODUCTCODE$/support";
	
	/**
	 * Reads the ini file under the first argument's config directory line by line. It keeps every
	 * line except ITM_MANIFEST_PATH assignments, which become the standard value when support is
	 * available and are dropped otherwise. A missing ini file is left alone.
	 */
	private static void updateAgentIniFile( String productMediaImageDir, String component, String productName, boolean sdaIsAvailable ) throws IOException {
		RAS.entry( RASLevel.DEBUG_MID, new Object[] { productMediaImageDir, component, productName, new Boolean( sdaIsAvailable ) } );
		String iniFile = productMediaImageDir + File.separator + "config" + File.separator + component + ".ini";
		if ( new File( iniFile ).exists() ) {
			ArrayList list = new ArrayList();
			boolean toBeUpdated = false;
			BufferedReader br = new BufferedReader( new FileReader( iniFile ) );
			try {
				String l;
				while ( ( l = br.readLine() ) != null ) {
					// Matching on the trimmed line also catches indented assignments; each
					// matching line yields one replacement line.
					if ( l.trim().startsWith( SDA_INI_VARIABLE + "=" ) ) {
						toBeUpdated = true;
						if ( sdaIsAvailable ) {
							RAS.traceText( RASLevel.DEBUG_MID, "Variable " + SDA_INI_VARIABLE + " found in file " + iniFile );
							list.add( SDA_INI_VARIABLE + "=" + SDA_INI_VARIABLE_VALUE );
						} else {
							RAS.traceText( RASLevel.LOG_INFO, "Removing variable " + SDA_INI_VARIABLE + " from file " + iniFile );
						}
					} else {
						list.add( l );
					}
				}
			} finally {
				if ( br!=null ) {
					try {
						br.close();
					} catch ( IOException e1 ) {
					}
				}
			}
			// Support is available but the variable was never present, so it is appended at the
			// end.
			if ( sdaIsAvailable && !toBeUpdated ) {
				RAS.traceText( RASLevel.LOG_INFO, "Adding variable " + SDA_INI_VARIABLE + "=" + SDA_INI_VARIABLE_VALUE + " to file " + iniFile );
				list.add( SDA_INI_VARIABLE + "=" + SDA_INI_VARIABLE_VALUE );
			}
			// When support is unavailable, the file is rewritten only if a line was removed.
			// Example: three lines, one of them ITM_MANIFEST_PATH, with no support, gives a
			// two-line file. When support is available, the file is always rewritten.
			if ( list.size() > 0 && ( sdaIsAvailable || ( !sdaIsAvailable && toBeUpdated ) ) ) {
				// Keeps the previous content in a .bak file before FileWriter truncates the
				// original.
				Utilities.copyFile( iniFile, iniFile + ".bak" );
				BufferedWriter bw = new BufferedWriter( new FileWriter( iniFile ) );
				try {
					Iterator it = list.iterator();
					while ( it.hasNext() ) {
						// Lines end with a bare newline regardless of the platform separator.
						bw.write( ( (String) it.next() ) + "\n" );
					}
				} finally {
					if ( bw!=null ) {
						// Closing writes out the buffered lines, so its failure is passed on.
						bw.close();
					}
				}
			}
		}
		RAS.exit( RASLevel.DEBUG_MID );
	}

	/**
	 * Returns the names, in input order, of the listed files that do not exist under
	 * packageImageDir.
	 */
	private static String[] validateContent( String packageImageDir, String[] files ) {
		RAS.entry( RASLevel.DEBUG_MID, new Object[] { packageImageDir, files } );
		ArrayList nfes = new ArrayList();
		for ( int i = 0; i < files.length; i++ ) {
			if ( !new File( packageImageDir + File.separator + files[i] ).exists() ) {
				nfes.add( files[i] );
			}
		}
		String[] list = Utilities.listToStringArray( nfes );
		RAS.exit( RASLevel.DEBUG_MID, list );
		return list;
	}

	/**
	 * Reads the manifest as a properties file and collects the values of the known fields in
	 * MANIFEST_FIELDS order.
	 */
	private static String[] getFilesFromManifest( String manifest ) {
		RAS.entry( RASLevel.DEBUG_MID, manifest );
		ArrayList list = new ArrayList();
		Properties props = Utilities.readProperties( manifest );
		if ( props != null ) {
			for ( int i = 0; i < MANIFEST_FIELDS.length; i++ ) {
				String f = props.getProperty( MANIFEST_FIELDS[i] );
				if ( f != null ) {
					list.add( f );
				}
			}
		}
		String[] files = Utilities.listToStringArray( list );
		RAS.exit( RASLevel.DEBUG_MID, files );
		return files;
	}

	/**
	 * Deletes the support directory recursively. The result is true when the directory was absent,
	 * and false only if deletion raised an IOException.
	 */
	private static boolean cleanupOldDir( String supportDir, String product ) {
		RAS.entry( RASLevel.DEBUG_MID, new Object[] { supportDir, product } );
		boolean success = true;
		File supportDirFile = new File( supportDir );
		if ( supportDirFile.exists() ) {
			RAS.traceText( RASLevel.DEBUG_MID, "Clean-up existing self-describing support subdirectory for component " + product + "." );
			try {
				FileCopyUtil.deleteFilesRecursive( supportDirFile );
				RAS.traceText( RASLevel.LOG_INFO, "Existing self-describing support subdirectory for component " + product + " was cleaned-up." );
			} catch ( IOException e ) {
				RAS.traceText( RASLevel.LOG_ERR, "Unable to clean-up existing self-describing support subdirectory " + supportDir + " ." );
				RAS.exception( e );
				success = false;
			}
		}
		RAS.exit( RASLevel.DEBUG_MID, success );
		return success;
	}

	/**
	 * Reports the failure twice: a translated message on standard output and a log entry carrying
	 * the detail text.
	 */
	private static void logError( String errorDetailText, String productName ) {
		RAS.entry( RASLevel.DEBUG_MID, new Object[] { errorDetailText, productName } );
		// Log that the attempt to incorporate the support information has failed
		System.out.println( MessageFormat.format( Messages.getString( "KCIIN2712E" ), new Object[] { productName } ) );
		RAS.logText( "KCIRAS0461", new Object[] { productName, errorDetailText, productName, productName } );
		RAS.exit( RASLevel.DEBUG_MID );
	}

	public static void copySupportIfAvailable( String candleHome, String productMediaImageDir, String component, String productName, String binArch ) {
		RAS.entry( RASLevel.DEBUG_MID, productMediaImageDir );
		boolean sdaIsAvailable = false;

		// Get self-describing static manifest
		String sdaManFileName = "K" + component.toUpperCase() + "MSMAN.txt";
		// For component "lz" the manifest name is "KLZMSMAN.txt", looked up directly in the media
		// directory.
		String sdaManFile = productMediaImageDir + File.separator + sdaManFileName;
		String sdaSupportDir = candleHome + File.separator + binArch + File.separator + component + File.separator + SUPPORT_DIR;

		// Clearing first keeps stale files from an earlier install out of the new set. If clearing
		// fails, the ini update still runs with the flag false, which drops the variable.
		if ( !cleanupOldDir( sdaSupportDir, component ) ) {
			logError( MessageFormat.format( Messages.getString( "KCIIN2707E" ), new Object[] { sdaSupportDir } ), productName );
			try {
				updateAgentIniFile( candleHome, component, productName, sdaIsAvailable );
			} catch ( IOException e ) {
				RAS.traceText( RASLevel.LOG_ERR, "Unable to update file " + component + ".ini" );
				RAS.exception( e );
			}
			RAS.exit( RASLevel.DEBUG_MID );
			return;
		}

		// Without a manifest nothing is copied, so the final ini update removes the variable.
		if ( new File( sdaManFile ).exists() ) {
			String[] manifestFiles = getFilesFromManifest( sdaManFile );
			if ( manifestFiles == null ) {
				logError( MessageFormat.format( Messages.getString( "KCIIN2709E" ), new Object[] { sdaManFile } ), productName );
				RAS.exit( RASLevel.DEBUG_MID );
				return;
			}
			String[] notFound = validateContent( productMediaImageDir, manifestFiles );
			// Any non-null result is treated as a list of missing files and ends the method before
			// copying; the ini file is left untouched.
			if ( notFound != null ) {
				String missingFiles = "";
				for ( int i = 0; i < notFound.length; i++ ) missingFiles += notFound[i] + " ";
				logError( MessageFormat.format( Messages.getString( "KCIIN2710E" ), new Object[] { missingFiles } ), productName );
				RAS.exit( RASLevel.DEBUG_MID );
				return;
			}
			// The manifest itself is copied last, so four package files give five copies.
			String[] files = new String[ manifestFiles.length + 1 ];
			System.arraycopy( manifestFiles, 0, files, 0, manifestFiles.length );
			files[ manifestFiles.length ] = sdaManFileName;
			RAS.logText( "KCIRAS0457", new Object[] { productName, sdaSupportDir } );
			String listOfFiles = "";
			for ( int i=0; i<files.length; i++ ) listOfFiles += files[i] + " "; 
			RAS.traceText( RASLevel.LOG_INFO, "List of self-describing files found on installation media for component " + component + ": " + listOfFiles );

			File sdaSupportDirFile = new File( sdaSupportDir );
			if ( !sdaSupportDirFile.exists() ) {
				RAS.traceText( RASLevel.LOG_INFO, "Creating directory " + sdaSupportDir + " to copy self-describing files" );
				// mkdir creates only the last path level. If it fails, the error is logged and the
				// existence check below skips copying.
				if ( !sdaSupportDirFile.mkdir() ) {
					logError( MessageFormat.format( Messages.getString( "KCIIN2903E" ), new Object[] { sdaSupportDir } ), productName );
				}
			}

			if ( sdaSupportDirFile.exists() ) {
				boolean success = true;
				// Copies in manifest order and stops at the first failure.
				for ( int i = 0; i < files.length; i++ ) {
					String sourceFile = productMediaImageDir + File.separator + files[i];
					String destinationFile = sdaSupportDir + File.separator + files[i];
					try {
						FileCopyUtil.copyFiles( new File( sourceFile ), new File( destinationFile ), true );
						RAS.traceText( RASLevel.DEBUG_MID, "File " + sourceFile + " copied to directory " + sdaSupportDir );
					} catch ( IOException e ) {
						success = false;
						logError( MessageFormat.format( Messages.getString( "KCIIN2711E" ), new Object[] { files[i], sdaSupportDir } ), productName );
						RAS.exception( e );
						break;
					}
				}
				if ( success ) {
					RAS.logText( "KCIRAS0458", new Object[] { sdaSupportDir } );
					sdaIsAvailable = true;
				} else {
					// Removes a partial copy so the support directory is never left half filled;
					// the flag stays false.
					cleanupOldDir( sdaSupportDir, component );
				}
			}
		}
		// Runs after a successful copy, a failed copy, or when no manifest exists; the early
		// returns for a bad manifest skip it.
		try {
			updateAgentIniFile( candleHome, component, productName, sdaIsAvailable );
		} catch ( Exception e ) {
			// The translated error is shown only when the variable was meant to be written;
			// otherwise only the exception is logged.
			if ( sdaIsAvailable ) {
				logError( MessageFormat.format( Messages.getString( "KCIIN2713E" ), new Object[] { component + ".ini" } ), productName );
			}
			RAS.exception( e );
		}
		RAS.exit(RASLevel.DEBUG_MID);
	}

}

package com.ibm.tivoli.monitoring.install;

import OblaLia.RunTimeChecks;
import OblaLia.Utilities;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import utilities.INI;

/**
 * This class is used to load exclusion file and check the given version of
 * product/component whether it is excluded or not.<br>
 * Instances are created by <code>getExclusionFor(Object[], String)</code> static
 * method. Exclusion definitions are placed in file with name
 * {@link #EXCLUSION_FILE_PATTERN} in
 * {@link #CONFIG_DIR}. The file is an INI file with specific sections<br>
 * <ol>
 * <li>Section '{@link #PE_FILE_SECTION_BASE}' lists definitions for whole
 * product, like 'knzb', or for product code combined with runtime architecture</li>
 * <li>Section '{@link #PE_FILE_SECTION_CUSTOM}' has definitions overriding the base ones, keyed by product code or
 * by [product code][runtime architecture], for example knzbls6243</li>
 * </ol>
 * Values for products exclusions are either a full VRMF value or
 * {@code <product version>:<product release>}, for more details see JavaDocs
 * related to {@link ProductExclusion#isProductExcluded(String, String)} and
 * {@link ProductExclusion#isProductExcluded(String, String, String, String, String)}.<br>
 * New versions for products listed in exclusion can be provided via update
 * files. Those update files have name pattern
 * {@link #UPDATE_FILE_PATTERN} and are properties files. Update will replace current values for
 * specific product in base section or add new value. Empty values are considered as keys for
 * removal operation. Update files are removed after a successful update.<br>
 * <p>
 * <u>Note:</u> No any UI/String output should there.
 * </p>
 *
 */
public class ProductExclusion {

//	----------------- Features names for product exclusion -----------------
	public static final String REMOTE_TEMS_SEED = "RemoteTEMSSeed"; //$NON-NLS-1$
	public static final String LOCAL_GSKIT = "LocalGSKit"; //$NON-NLS-1$
	//--------------------------------------------------------------------------
	
	private static String[] knownExclusionNames = {LOCAL_GSKIT, REMOTE_TEMS_SEED};

//	------------------- Ini file structure definition ----------------------
	/**
	 * Product exclusion base section name.<br>
	 * This is primary section for exclusions of whole products.
	 * @see ProductExclusion#isProductExcluded(String, String)
	 */
	private static final String PE_FILE_SECTION_BASE = "BASE"; //$NON-NLS-1$
	/**
	 * Product exclusion custom section name.<br>
	 * This is second INI section name. In this section included definitions for
	 * specific product like 'lz' or combinations of product and agent architecture,
	 * for example 'qlzls6243'. Its values take precedence over the base section.
	 *
	 * @see ProductExclusion#isProductExcluded(String, String,
	 *      String, String, String)
	 */
	private static final String PE_FILE_SECTION_CUSTOM = "CUSTOM"; //$NON-NLS-1$
	//--------------------------------------------------------------------------
	private static final String CONFIG_DIR = "/config/"; //$NON-NLS-1$
	/**
	 * Pattern for reading exclusion files.
	 *
	 * @see #PE_FILE_SECTION_BASE
	 * @see #PE_FILE_SECTION_CUSTOM
	 * @see MessageFormat
	 */
	private static final String EXCLUSION_FILE_PATTERN = "excluded{0}.properties"; //$NON-NLS-1$
	/**
	 * Pattern for file that holds product exclusion update(s).<br>
	 * Input arguments for <code>MessageFormat</code> described below
	 * <ol>
	 * <li>product code</li>
	 * <li>feature name</li>
	 * </ol>
	 * 
	 * @see MessageFormat
	 */
	private static final String UPDATE_FILE_PATTERN = "{0}_excluded{1}.update"; //$NON-NLS-1$

	/**
	 * The <code>INI</code> file that is used to check exclusion.
	 */
	private INI iniFile = null;
	/**
	 * The name of exclusion for which this instance is created<br>
	 * Generally this is one of those below
	 * <ul>
	 * <li>{@link #LOCAL_GSKIT}</li>
	 * <li>{@link #REMOTE_TEMS_SEED}</li>
	 * </ul>
	 */
	private final String featureName;
	/**
	 * This is effective name for file with exclusion for this feature.<br>
	 * Generated using {@link #EXCLUSION_FILE_PATTERN} and {@link #featureName} as
	 * parameter
	 *
	 * @see MessageFormat#format(String, java.lang.Object[])
	 */
	private String exclusionFileName;
	/**
	 * Base directory under which the {@link #CONFIG_DIR} directory is located.
	 */
	private static String candleHome = null;
	/**
	 * Static and shared by all instances. Each init call overwrites it, as it does candleHome.
	 */
	private static String platformArch = null;

	/**
	 * Exclusion storage.<br>
	 * This is map with product exclusion for all features.
	 * <ul>
	 * <li><b>key</b> - feature name</li>
	 * <li><b>value</b> - {@link ProductExclusion} instance</li>
	 * </ul>
	 * <br>
	 * <b>Note:</b> that some instances can be null if weren't requested.
	 *
	 * @see #getExclusionFor(Object[], String)
	 */
	private static Map knownExclusions = null;

	/**
	 * Constructs exclusion for specific feature.
	 * <p>
	 * It locates corresponding exclusion file and if found loads it. If file with exclusion isn't
	 * found this is means that all products can be installed for this feature.<br>
	 *
	 * @param featureName
	 *            description for which created product exclusion object
	 * @see #getExclusionFor(Object[], String)
	 * @see #featureName
	 */
	private ProductExclusion(String featureName) {
		RAS.entry(RASLevel.DEBUG_MID, new Object[] {featureName});
		this.featureName = featureName;
		// ----------------- Check exclusion file existence -------------------------------
		exclusionFileName = MessageFormat.format(EXCLUSION_FILE_PATTERN,
				new Object[] {featureName});
		// The path is built by plain concatenation, so candleHome must be set before construction,
		// e.g. "<home>/config/excludedLocalGSKit.properties".
		File fXcl = new File(candleHome + CONFIG_DIR + exclusionFileName);
		// Without the file, iniFile stays null and every isProductExcluded call answers false.
		if (fXcl.exists())
			try {
				iniFile = new INI();
				FileInputStream xclIs = new FileInputStream(fXcl.getPath());
				try {
					iniFile.load(xclIs);
				} finally {
					xclIs.close();
				}
				RAS.traceText(RASLevel.DEBUG_MAX,"The exclusion file has been loaded successfully, the exclusion is ready to use."); //$NON-NLS-1$
			} catch (FileNotFoundException ex) {
				RAS.exception(ex);
				// A failed load resets iniFile to null, so a partly read INI is never used for
				// checks.
				iniFile = null;
			} catch (IOException ex) {
				RAS.exception(ex);
				iniFile = null;
			}
		else {
			RAS.traceText(RASLevel.DEBUG_MID,new StringBuffer().append("There is no file \"") //$NON-NLS-1$
					.append(exclusionFileName)
					.append("\". All products will be used for ") //$NON-NLS-1$
					.append(featureName)
					.toString());
		}
		RAS.exit(RASLevel.DEBUG_MID);
	}

	//--------------------------------------------------------------------------
	// "S T A T I C   S T U F F"
	//--------------------------------------------------------------------------
	/**
	 * Initialize product exclusion objects.<br>
	 * Check required input properties and prepared containers.
	 *
	 * @param args
	 *            array with length at least two, containing in this order
	 *            <ul>
	 *            <li>{@link ProductExclusion#candleHome} - path to CANDLE HOME</li>
	 *            <li>{@link ProductExclusion#platformArch} - current platform architecture</li>
	 *            </ul>
	 * 
	 * @return true if successfully initialized
	 *
	 * @see ProductExclusion#candleHome
	 * @see ProductExclusion#platformArch
	 */
	private static boolean init(Object[] args) {
		RAS.entry(RASLevel.DEBUG_MIN, args);
		// Fewer than two arguments fail before any static state is touched.
		if (args.length < 2) {
			RAS.exit(RASLevel.DEBUG_MIN, new Boolean(false));
			return false;
		}

		// Elements that are not Strings throw ClassCastException here. The statics are replaced on
		// every call, so the last caller's values apply to all instances, including cached ones.
		candleHome = (String) args[0];
		platformArch = (String) args[1];

		// Validates if required parameters are defined
		boolean requiredCheck = Utilities.isDefined(candleHome)
				&& Utilities.isDefined(platformArch);
		if (!requiredCheck) {
			RAS.exit(RASLevel.DEBUG_MIN, new Boolean(false));
			return false;
		}

		// The map is built once. Known names are stored with null values so that containsKey can
		// tell "known but not yet loaded" from "unknown".
		if (knownExclusions == null) {
			RAS.traceText(RASLevel.DEBUG_MAX, "Exclusion Map is initialized first time");
			knownExclusions = new HashMap();
			for (int i = 0; i < knownExclusionNames.length; i++) {
				RAS.traceText(RASLevel.DEBUG_MAX,"Preliminary initialization for "+knownExclusionNames[i]);
				knownExclusions.put(knownExclusionNames[i], null);
			}
		}

		RAS.exit(RASLevel.DEBUG_MIN, new Boolean(true));
		return true;
	}

	/**
	 * Returns product exclusion object for specific feature.<br>
	 * This static method is entry point for obtaining product exclusion object. It creates the exclusion
	 * instance for feature if requested for first time, otherwise returns the existing one.<br>
	 * 
	 * @param args
	 *            array with length at least two, containing in this order
	 *            <ul>
	 *            <li>{@link ProductExclusion#candleHome} - path to CANDLE HOME</li>
	 *            <li>{@link ProductExclusion#platformArch} - current platform architecture</li>
	 *            </ul>
	 * @param featureName
	 *            identifier for specific exclusion instance<br>
	 *            This is generally one of those below
	 *            <ul>
	 *            <li>{@link #LOCAL_GSKIT}</li>
	 *            <li>{@link #REMOTE_TEMS_SEED}</li>
	 *            </ul>
	 * @return exclusion instance; return <code>null</code> for unknown exclusion definitions or for any errors
	 *
	 * @see #init(Object[])
	 * @see #candleHome
	 * @see #platformArch
	 */
	public static ProductExclusion getExclusionFor(Object[] args, String featureName) {
		RAS.entry(RASLevel.DEBUG_MAX, new Object[] {args, featureName});
		ProductExclusion result = null;

		if (!init(args)) {
			RAS.exit(RASLevel.DEBUG_MID, result);
			return result;
		}

		// Unknown feature names give null. The first request for a known name constructs and
		// caches the instance. Later requests reuse it and never reread the file, so updates made
		// through updateAllExclusionsForProduct, which uses fresh instances, are not seen here.
		if (knownExclusions.containsKey(featureName)) {
			RAS.traceText(RASLevel.DEBUG_MAX, "The exclusion name is known");
			result = (ProductExclusion) knownExclusions.get(featureName);
			if (result == null) { 
				RAS.traceText(RASLevel.DEBUG_MAX,"The exclusion hasn't been initialized yet, so it is first request for: " + featureName);
				result = new ProductExclusion(featureName);
				knownExclusions.put(featureName, result);
			}
		}
		RAS.exit(RASLevel.DEBUG_MAX, result);
		return result;
	}

	/**
	 * @return {@link #featureName}
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return featureName;
	}

	//--------------------------------------------------------------------------
	// "F U N C T I O N A L    S T U F F"
	//--------------------------------------------------------------------------

	private boolean isExclusionFileLoaded() {
		return iniFile != null ? true : false;
	}

	//--------------------------------------------------------------------------
	// "I N C L U S I O N   C H E C K I N G   S T U F F"
	//--------------------------------------------------------------------------
	/**
	 * Verify that product/component in the ver file provided is excluded for known exclusion (feature name,
	 * {@link #featureName}) set when object was created.<br>
	 * Run-time checking class {@link OblaLia.RunTimeChecks} is used for getting specific values from ver file, like
	 * runtime architecture.
	 * <p>
	 * The VRMF value read from the ver file is left-padded with zeros to eight digits before comparison.
	 * </p>
	 * 
	 * @param product
	 *            product code.
	 * @param verFile
	 *            absolute file name of ver file.
	 * @return true if product version is excluded.
	 * @see #isProductExcluded(String, String, String, String, String)
	 */
	public boolean isProductExcluded(String product, String verFile) {
		RAS.entry(RASLevel.DEBUG_MAX, new Object[] {product,verFile});
		
//        --------------------------------------------------------------------------
//        A T T E M P T   T O    O B T A I N    T H E    V E R    N U M B E R S
//        --------------------------------------------------------------------------
		if (!isExclusionFileLoaded()) {
			RAS.traceText(RASLevel.DEBUG_MAX,"The exclusion file wasn't loaded, skipping further checking");
			RAS.exit(RASLevel.DEBUG_MIN, new Boolean(false));
			return false;
		}
		// A missing ver file counts as not excluded.
		if (!new File(verFile).exists()) {
			RAS.traceText(RASLevel.DEBUG_MIN, "Provided ver file does not exist:" + verFile);
			RAS.exit(RASLevel.DEBUG_MIN, new Boolean(false));
			return false;
		}

		//Get run arch
		RunTimeChecks optUtil = new RunTimeChecks(candleHome,platformArch, product);
		String runArch = optUtil.getStrgFromVerFile(
				Utilities.readFileIntoVector(verFile), "runArch"); //$NON-NLS-1$
		// Without a run architecture no arch-specific key can be built, so the product counts as
		// not excluded.
		if (runArch == null) {
			RAS.traceText(RASLevel.DEBUG_MIN, "Couldn't obtain run architecture for: " + product);
			RAS.exit(RASLevel.DEBUG_MIN, new Boolean(false));
			return false;
		}
		
		// "tms" is kept exactly as read, in any letter case. Every other value is replaced by the
		// binary architecture, and that becomes the key suffix.
		if ( !runArch.equalsIgnoreCase( "tms" ) ) {
			runArch = optUtil.getBinArch();
		}

		// The values are ints, so leading zeros are lost. The VRMF is padded because the later
		// comparison is on strings. For example, 6220100 becomes "06220100", which sorts below
		// "06300000". Unpadded, "6220100" would sort above it, since '6' > '0'.
		String ver = Integer.toString( Utilities.GetVersionFromVerFile( verFile, "ver" ) );
		String rel = Integer.toString( Utilities.GetVersionFromVerFile( verFile, "rel" ) );
		String vrmf = Integer.toString( Utilities.GetVersionFromVerFile( verFile, "VRMF" ) );
		int vrmfLen = vrmf.length();
		if ( vrmfLen < 8 )  {
	        //Pad with 0's
	        StringBuffer sb = new StringBuffer();
	    	// Pads on the left to exactly eight digits. Longer values are left unchanged.
	    	for ( int i=0; i<8 - vrmfLen; i++ )
	          sb.append("0");
	        sb.append(vrmf);
	        vrmf = sb.toString();
		}	
		boolean flRet = this.isProductExcluded(product, runArch, ver, rel, vrmf);					
		
		RAS.exit(RASLevel.DEBUG_MAX, new Boolean(flRet));
		return flRet;

	}

	//--------------------------------------------------------------------------
	/**
	 * Checks if the specified product with the supplied information is excluded.
	 * 
	 * @param product
	 *            name
	 * @param arch
	 *            run time architecture
	 * @param ver
	 *            the product version
	 * @param rel
	 *            the product release
	 * @param vrmf
	 *            the full VRMF string
	 * @return true if provided product is excluded
	 * 
	 *         <p>
	 *         If the exclusion value has the form {@code <version>:<release>} it is compared with ver + rel,
	 *         otherwise it is compared with the VRMF value.
	 *         </p>
	 */
	private boolean isProductExcluded(String product, String arch, String ver,
			String rel, String vrmf) {
		RAS.entry(RASLevel.DEBUG_MID, new Object[] {product, arch, ver, rel, vrmf});
		boolean flResult = false;

		if (isExclusionFileLoaded()) {
			// ------------------ Obtains value from INI files ------------------
			// More specific keys and the CUSTOM section take precedence
			String valueBaseSpecific = iniFile.getValue(PE_FILE_SECTION_BASE, product);
			// Precedence, from lowest to highest, is BASE product, BASE product+arch, CUSTOM
			// product, CUSTOM product+arch. For example, product "lz" with arch "ls6243" is looked
			// up as "lz" and "lzls6243".
			valueBaseSpecific = iniFile.contains(PE_FILE_SECTION_BASE, product+arch)?
					iniFile.getValue(PE_FILE_SECTION_BASE, product+arch):
					valueBaseSpecific;

			String value = iniFile.contains(PE_FILE_SECTION_CUSTOM, product) ? iniFile.getValue(
					PE_FILE_SECTION_CUSTOM, product) : valueBaseSpecific;
			value = iniFile.contains(PE_FILE_SECTION_CUSTOM, product + arch) ? iniFile.getValue(
					PE_FILE_SECTION_CUSTOM, product + arch) : value;
					
			// No entry in either section means the product is not excluded.
			if (value != null) { 
				String localRescVrmf = vrmf;
				// Colon form: only the first two parts are used. "6:2" becomes "62" and is
				// compared with ver+rel instead of the VRMF. For example, ver 6 and rel 2 give
				// "62". Each part is left-padded to the width of its counterpart, so "6:30"
				// against ver 6 and rel 4 compares "630" with "604".
				if ( value.indexOf(':') > -1 ) {			
					StringBuffer sb = new StringBuffer();
					sb.append( padLeft( value.split(":")[0], ver ) ).append( padLeft( value.split(":")[1], rel ) );
					localRescVrmf = padLeft( ver, value.split(":")[0] ) + padLeft( rel, value.split(":")[1] );
					value = sb.toString();					
				}			
				RAS.traceText(RASLevel.DEBUG_MAX, 
						new StringBuffer().append("Comparing version from ver file \"") //$NON-NLS-1$
							.append(localRescVrmf)
							.append("\" with version") //$NON-NLS-1$
							.append(" from exclude list \"") //$NON-NLS-1$
							.append(value)
							.append("\" for agent ") //$NON-NLS-1$
							.append(product)
							.append(arch)
							.toString());			
				//Product is excluded when its version is not higher
				//than the one listed in exclusion
				flResult = localRescVrmf.compareTo(value) <= 0 ? true : false;
			}
		}

		RAS.traceText(RASLevel.DEBUG_MIN, new StringBuffer().append(featureName )
				.append(" for product ") //$NON-NLS-1$
				.append(product)
				.append(arch)
				.append(" ver. ")
				.append(ver)
				.append(rel)
				.append(" is excluded: ") //$NON-NLS-1$
				.append(flResult)
				.toString());

		RAS.exit(RASLevel.DEBUG_MID, new Boolean(flResult));
		return flResult;
	}

	/**
	 * Left-pads the number with zeros to the length of the other one.
	 */
	private static String padLeft(String number, String other) {
		StringBuffer sb = new StringBuffer();
		for (int i = number.length(); i < other.length(); i++)
			sb.append("0");
		return sb.append(number).toString();
	}

	//--------------------------------------------------------------------------
	// ALL UPDATE RELATED METHODS

	/**
	 * Updates all known exclusions for product.<br>
	 * It constructs instance for each known feature and calls {@link #updateExclusionFor(String)}.
	 *
	 * @see #updateExclusionFor(String)
	 */
	public static boolean updateAllExclusionsForProduct(String candleHome, String product) {
        // Sets the shared candleHome and builds new, uncached instances, one per known feature.
        // Always returns true, whatever the individual updates do.
        RAS.entry(RASLevel.DEBUG_MID, new Object[] {candleHome, product});
		
		boolean result = true;
		
		ProductExclusion.candleHome = candleHome;
		for (int i = 0; i < knownExclusionNames.length; i++) {
			ProductExclusion excl = new ProductExclusion(knownExclusionNames[i]); 
			excl.updateExclusionFor(product);
		}
		RAS.exit(RASLevel.DEBUG_MID, new Boolean(result));
		return result;
	}

	/**
	 * Updates exclusion data with required file(s).<br>
	 * This method uses {@link MessageFormat} and
	 * {@link #UPDATE_FILE_PATTERN} pattern to find update files and apply it to
	 * current exclusion files respectively.
	 * 
	 * @return always true in this point
	 * @see #updateExcludeFileWithUpdateFile(File)
	 */
	public boolean updateExclusionFor(String product) {
		RAS.entry(RASLevel.DEBUG_MAX, new Object[] {product});

		// For example, product "lz" and feature LocalGSKit give "lz_excludedLocalGSKit.update" in
		// the config directory.
		String updateFileName = MessageFormat.format(UPDATE_FILE_PATTERN,
				new Object[] {product, featureName});
		// If there is a update file then this must be processed
		File updateFile = new File(candleHome + CONFIG_DIR + updateFileName);
		if (updateFile.exists()) {
			// The update file is deleted only after the exclusion file was rewritten. An update
			// file with no keys is not applied, so it stays and is processed again on the next
			// run.
			if (updateExcludeFileWithUpdateFile(updateFile)) {
				updateFile.delete();
			}
		}
		RAS.exit(RASLevel.DEBUG_MIN, new Boolean(true));
		return true;
	}

	/**
	 * Do actual update operation with providing update file as parameter.<br>
	 *
	 * @param updateFile
	 *            provided update file.
	 *
	 * @return true is update was successful performed.
	 */
	private boolean updateExcludeFileWithUpdateFile(File updateFile) {
		RAS.entry(RASLevel.DEBUG_MID, new Object[] {updateFile});
		FileInputStream ufIs = null;
		FileOutputStream xclOs = null;
		boolean result = false;
		try {
			RAS.traceText(RASLevel.DEBUG_MAX, 
					new StringBuffer()
						.append("Update file found :")
						.append(updateFile)
						.toString());
			// Create input stream and properties from update file
			ufIs = new FileInputStream(updateFile);
			// The update file is read in properties format. Its keys are product or product+arch
			// names for the BASE section.
			Properties uProp = new Properties();
			uProp.load(ufIs);

			// Creates INI structure if current file is not
			if (!isExclusionFileLoaded())
				iniFile = new INI();

			String value;
			boolean flChanged = false;
			for (Iterator iter = uProp.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				value = uProp.getProperty(key, ""); //$NON-NLS-1$
				//-----------------------------------------------------------
				// This method ignores values was defined in CUSTOM
				//-----------------------------------------------------------
				if (value.trim().length() != 0) {
					RAS.traceText(RASLevel.DEBUG_MAX, 
							new StringBuffer()
								.append("Updating key: ")
								.append(key)
								.append(" in base section")
								.toString());
					iniFile.putValue(
							PE_FILE_SECTION_BASE,
							key,
							value);
				} else {
					RAS.traceText(RASLevel.DEBUG_MAX, 
							new StringBuffer()
							.append("Removing from section base key ")
							.append(key)
							.append(", because value is empty")
							.toString());
					iniFile.remove(PE_FILE_SECTION_BASE, key);
				}
				// Every key counts as a change, even when the value is unchanged or the key being
				// removed was absent.
				flChanged = true;
			}
			// If there was changes operation must be stored into file
			if (flChanged) {
				// The whole INI, including content loaded earlier, replaces the exclusion file.
				// The in-memory INI already holds the changes, so this instance sees them at once.
				xclOs = new FileOutputStream(candleHome + CONFIG_DIR + exclusionFileName);
				iniFile.store(xclOs);
				result = true;
				RAS.traceText(RASLevel.DEBUG_MAX, 
						new StringBuffer()
						.append("Successfully updating exclusion file: ")
						.append(exclusionFileName)
						.append(" with: ")
						.append(updateFile)
						.append(" file")
						.toString());
			} else {
				RAS.traceText(RASLevel.DEBUG_MAX, 
						new StringBuffer()
						.append("No updates done on: ")
						.append(exclusionFileName)
						.append(" with: ")
						.append(updateFile)
						.append(" file")
						.toString());
			}

		} catch (IOException ex) {
			// On failure the result stays false and the update file is kept. The in-memory INI may
			// already contain the changes if only the write failed.
			RAS.traceText(RASLevel.DEBUG_MAX, 
					new StringBuffer()
						.append("Problem with updating exclusion file: ")
						.append(ex.getMessage())
						.toString());
			RAS.exception(ex);
		} finally {
			try {
				if (ufIs != null)
					ufIs.close();
				if (xclOs != null)
					xclOs.close();
			} catch (IOException ex) {
				RAS.exception(ex);
			}
		}
		RAS.exit(RASLevel.DEBUG_MID, new Boolean(result));
		return result;
	}

}

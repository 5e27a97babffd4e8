package com.assaabloy.stg.commons.swing.filechooser;

/**
 * The Class LicenseFileFilter.
 */
public class LicenseFileFilter extends SimpleFileFilter
{
	
	/** The Constant EXTENSIONS. */
	private static final String[] EXTENSIONS =
	new String[] { "alc" };
	
	/**
	 * Instantiates a new license file filter.
	 */
	public LicenseFileFilter()
	{
		// Offers ".alc" license files.
		super("ARX License files", EXTENSIONS);
	}
}

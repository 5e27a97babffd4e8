package com.assaabloy.stg.commons.swing.filechooser;

/**
 * The Class ZipFileFilter.
 */
public class ZipFileFilter extends SimpleFileFilter 
	{

	/** The Constant EXTENSIONS. */
	private static final String[] EXTENSIONS = new String[] { "zip" };

	/**
	 * Instantiates a new zip file filter.
	 */
	public ZipFileFilter()
	{
		// Offers ".zip" files.
		super("Zip Files",EXTENSIONS);
	}
}

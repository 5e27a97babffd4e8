package com.assaabloy.stg.commons.swing.filechooser;

/**
 * The Class TxtFileFilter.
 */
public class TxtFileFilter extends SimpleFileFilter 
{

	/** The Constant EXTENSIONS. */
	private static final String[] EXTENSIONS = new String[] { "txt" };

	/**
	 * Instantiates a new txt file filter.
	 */
	public TxtFileFilter()
	{
		// Offers ".txt" files.
		super("Text files",EXTENSIONS);
	}
}

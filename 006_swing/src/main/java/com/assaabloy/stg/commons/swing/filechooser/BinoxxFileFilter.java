package com.assaabloy.stg.commons.swing.filechooser;

/**
 * The Class BinoxxFileFilter.
 */
public class BinoxxFileFilter extends SimpleFileFilter 
{
	
	/** The Constant EXTENSIONS. */
	private static final String[] EXTENSIONS = new String[] { "key" };
	
	/**
	 * Instantiates a new binoxx file filter.
	 */
	public BinoxxFileFilter() 
	{
		// Offers files ending in "key".
		super("binoxx.key files", EXTENSIONS);
	}
}

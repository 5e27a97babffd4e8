package com.assaabloy.stg.commons.swing.filechooser;

/**
 * File filter for PKCS12 (.pfx) files.
 */
public class PfxFileFilter extends SimpleFileFilter
{

	private static final String[] EXTENSIONS = new String[] {"pfx"};

	public PfxFileFilter()
	{
		// Offers ".pfx" files.
		super("PKCS12 files", EXTENSIONS);
	}
}

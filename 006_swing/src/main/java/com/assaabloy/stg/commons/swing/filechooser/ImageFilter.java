package com.assaabloy.stg.commons.swing.filechooser;

/**
 * ImageFilter is a file filter that can filter on popular image file types.
 * 
 **/
public class ImageFilter extends SimpleFileFilter
{
	/**
	 * Lowercase extensions; matching depends on SimpleFileFilter.
	 */
	private static final String[] EXTENSIONS =
	new String[] { "jpg", "gif", "png" };

	public ImageFilter(String title)
	{
		super(title, EXTENSIONS);
	}
}

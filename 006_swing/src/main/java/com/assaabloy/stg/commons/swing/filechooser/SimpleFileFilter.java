package com.assaabloy.stg.commons.swing.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter on a list of extensions, given without dot and matched regardless of case;
 * directories always pass so the user can browse. The first extension is the default one.
 * 
 **/
public class SimpleFileFilter extends FileFilter
{
	private final String description;
	private final String[] extensions;

	public SimpleFileFilter(String description, String[] extensions)
	{
		this.description = description;
		// Copied, so later changes to the caller's array do not change the filter.
		this.extensions = extensions.clone();
	}

	public boolean accept(File file)
	{
		if (file.isDirectory())
		{
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions)
		{
			// Both sides are lower-cased, so "PHOTO.JPG" passes for "jpg"; a name that is just
			// "jpg", with no dot, fails.
			if (name.endsWith("." + extension.toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDefaultExtension()
	{
		// Throws ArrayIndexOutOfBoundsException when no extension was given.
		return extensions[0];
	}
}

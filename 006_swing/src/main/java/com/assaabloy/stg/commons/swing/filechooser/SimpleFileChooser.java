/*
 * Keeps one shared single-file chooser. getInstance creates it on first use, then on every call
 * resets the selection, selection mode, multi-selection and filter list, and installs the given
 * filter. getSelectedFile later uses that filter to add its default extension to a chosen name
 * that has no dot.
 */
package com.assaabloy.stg.commons.swing.filechooser;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Shared JFileChooser for single files, using a {@link SimpleFileFilter}.
 * A selected file without extension gets the filter's default extension.
 * 
 **/
public class SimpleFileChooser extends JFileChooser
{
	private SimpleFileFilter filter;
	private static SimpleFileChooser instance;
	
	protected SimpleFileChooser()
	{
		setCurrentDirectory(new File("."));
		setFileSelectionMode(FILES_ONLY);
		setAcceptAllFileFilterUsed(true);
	}
	
	public static SimpleFileChooser getInstance(SimpleFileFilter filter)
	{
		if (instance == null)
		{
			instance = new SimpleFileChooser();
		}
		instance.filter = filter;
		instance.setSelectedFile(null);
    instance.setFileSelectionMode(JFileChooser.FILES_ONLY);
    instance.setMultiSelectionEnabled(false);
    instance.resetChoosableFileFilters();
    if (filter != null)
    {
      instance.setFileFilter(filter);
    }
    
    instance.setAcceptAllFileFilterUsed(true);
		if(filter != null)
		{
			instance.setFileFilter(filter);
		}
		return instance;
	}
	
	public File getSelectedFile()
	{
		File file = super.getSelectedFile();
		if (filter != null
				&& file != null
				&& file.getName().indexOf('.') == -1)
		{
			// If the default extension is "txt", "report" becomes "report.txt", but "my.report" is
			// left as is, because any dot in the name counts.
			file = new File(file.getPath()+"."+filter.getDefaultExtension());
		}
		return file;
	}
}

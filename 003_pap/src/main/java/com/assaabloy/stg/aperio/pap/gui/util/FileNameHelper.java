package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.Validate;

/**
 * Helper class containing methods that help with managing standardize file
 * names.
 * 
 */
public final class FileNameHelper {

    private FileNameHelper() {
    }

	/**
	 * Will convert a varArg input into an collection of input.
	 * 
	 * @param extensions
	 *            an array of FileExtension
	 * @return the collection of the array.
	 */
	private static Collection<String> convertToCollectionAndAddFilename(FileExtension... extensions) {
		Collection<String> stringCollection = new ArrayList<String>();
		for (FileExtension s : extensions) {
			// Gives a glob pattern per extension, for example ZIP becomes "*.zip".
			stringCollection.add(addExtensionToFileName("*", s));
		}
		return stringCollection;
	}

	/**
	 * Adds the extension, if not exist, to the file name. If the file name alread
	 * contains the extension, it will not get added twice.
	 * 
	 * @param fileName
	 *            name to get the extension added to.
	 * @param fileExtension
	 *            will be added to the filename. Will not get added twice if already
	 *            exist.
	 * @return file name with the extension added.
	 */
	public static String addExtensionToFileName(String fileName, FileExtension fileExtension) {
		// The check is case-sensitive, so "a.XML" gains a second extension and becomes
		// "a.XML.xml".
		if (fileName.endsWith("." + fileExtension)) {
			return fileName;
		}
		return fileName + "." + fileExtension;
	}

	/**
	 * Adds the extension, if not exist, to the file. If the file alread contains
	 * the extension, it will not get added twice.
	 * 
	 * @param file
	 *            file to get the extension added to.
	 * @param fileExtension
	 *            will be added to the file. Will not get added twice if already
	 *            exist.
	 * @return new file with the extension added.
	 */
	public static File addExtensionToFile(File file, FileExtension fileExtension) {
		return new File(addExtensionToFileName(file.getPath(), fileExtension));
	}

	/**
	 * Creates a FileNameExtensionFilter and appends with a description.
	 * 
	 * @param description
	 *            the description of what the extension is used for.
	 * @param fileExtensions
	 *            the extension that is used.
	 * @return a filter for the extension.
	 * @see FileNameExtensionFilter
	 */
	public static FileNameExtensionFilter createFileNameExtensionFilter(String description, FileExtension... fileExtensions) {
		// The description key is translated with the pattern list as a parameter, for example
		// "(*.xml;*.db)" for XML and INSTALLATION.
		return new FileNameExtensionFilter(ResourceBundlePAP.TRANSLATOR.translate(description, addDescriptionToExtensionName(fileExtensions)),
				GlobalFunctions.toStringArray(Arrays.asList(fileExtensions)));
	}

	/**
	 * Converts an array of FileExtension into an string in the format of
	 * *.FILE_EXTENSION.
	 * 
	 * @param extensions
	 *            each extension that will be added to the string.
	 * @return the string representing of the extensions.
	 */
	static String addDescriptionToExtensionName(FileExtension... extensions) {
		Validate.notNull(extensions);
		// An empty varargs call is rejected, so the text always lists at least one pattern.
		Validate.isTrue(extensions.length > 0, "Invalid parameters to the API");

		return GlobalFunctions.addParentheses(CommaSeparatedValueWriter.toSeparatedString(convertToCollectionAndAddFilename(extensions), ";"));
	}
}

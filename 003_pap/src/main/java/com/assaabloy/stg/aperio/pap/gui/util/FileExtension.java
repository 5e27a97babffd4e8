package com.assaabloy.stg.aperio.pap.gui.util;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.Validate;

/**
 * Supported file extensions by this application
 * Filename is not included, just the file duffix/extension.
 * 
 */
public enum FileExtension {

	/**
	 * Files that contain device information.
	 */
	XML("xml"),

	/**
	 * Files that contain firmware update.
	 */
	FIRMWARE("afw"),
	
	/**
	 * Files that contain IP HUB firmware update.
	 */
	IP_HUB_FIRMWARE("fw"),

	/**
	 * Compressed aperio zip trace log files
	 */
	ZIP("zip"),
	
	/**
	 * Files that contain aperio installation data.
	 */
	INSTALLATION("db"),
	
	/**
	 * Files that contain battery status report data.
	 */
	XLS("xls"),
	
	/**
	 * Files that contain step log data.
	 */
	CSV("csv"),
	
	/**
	 * Files that contain metadata ie description of a dapxmlfile.
	 */
	TXT("txt");

	private final String name;

	FileExtension(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	
	public boolean matchesTheExtensionOf(File file) {
		Validate.notNull(file, "File is null");
		// Compares case-insensitively, so "DATA.XML" matches XML. A file with no extension gives
		// an empty extension and matches nothing here.
		return name.equalsIgnoreCase(FilenameUtils.getExtension(file.getName()));
	}
}

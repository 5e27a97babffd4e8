/*
 * Maps the integer codes a JOptionPane dialog returns onto the choices of the debug log save error
 * dialog, and shows each choice by its translated label.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JOptionPane;

/**
 * Enumeration of possible choices in error dialogs when saving debug log
 * 
 */
public enum DebugLogErrorDialogOptions {

    /**
     * -1 is the value JOptionPane returns when a dialog is closed without a choice
     * (CLOSED_OPTION).
     */
    CLOSE(-1, "text.unknown"), 
    SAVE(JOptionPane.YES_OPTION, "save.debug.log.error.save.anyway"), 
    RETRY(JOptionPane.NO_OPTION, "save.debug.log.error.retry");

	private final int code;
	private final String name;

	DebugLogErrorDialogOptions(int code, String nameTranslationKey) {
		this.code = code;
		// The label is translated once, when the enum is first loaded.
		name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
	}

	/**
	 * Linear search by code; any code not listed, such as JOptionPane.CANCEL_OPTION, throws.
	 */
	static DebugLogErrorDialogOptions valueOf(int code) {
		for (DebugLogErrorDialogOptions option : DebugLogErrorDialogOptions.values()) {
			if (option.code == code) {
				return option;
			}
		}
		throw new IllegalArgumentException("Invalid code: " + code);
	}

	@Override
	public String toString() {
		return this.name;
	}

}

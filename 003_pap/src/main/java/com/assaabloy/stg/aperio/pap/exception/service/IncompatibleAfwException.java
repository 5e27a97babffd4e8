/*
 * Reports an AFW file incompatible with this program, with its own dialog title and no trace-log
 * button.
 */
package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * AFW file is incompatible with PAP version
 */

public class IncompatibleAfwException extends ServiceException {
	public IncompatibleAfwException(String errorMessage, String translationKey, Object... translationArgs) {
		// The null cause picks the base constructor that translates the key at construction time,
		// so translationKey must not be null there.
		super(errorMessage, null, translationKey, translationArgs);
	}

	@Override
	public String getDialogTitle(){
		return ResourceBundlePAP.TRANSLATOR.translate("incompatible.afw-file.dialog.title");
	}

	/**
	 * No trace-log support
	 *
	 * @return false
	 */
	@Override
	public boolean showSaveTraceLogButton() {
		return false;
	}

}

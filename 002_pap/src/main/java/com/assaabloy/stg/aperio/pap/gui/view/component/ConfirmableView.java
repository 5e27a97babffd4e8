package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;

/**
 * Dialog content that reports whether the user confirmed it and what the result is.
 */
public interface ConfirmableView extends DialogContent {

	/**
	 * @return true if this view is confirmed, use getResult to get the result.
	 */
	boolean isConfirmed();

	/**
	 * Only call this method if isConfirmed returns true. Otherwise the result
	 * is undefined
	 * 
	 * @return the result
	 */
	Object getResult();

}

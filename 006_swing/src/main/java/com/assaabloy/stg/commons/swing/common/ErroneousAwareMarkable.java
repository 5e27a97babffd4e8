package com.assaabloy.stg.commons.swing.common;

/**
 * Erroneous aware component that can display error state on a the
 * associated MarkableLabel.
 * 
 * Usage:
 * Pass association to a MarkableLabel by either passing the MarkableLabel at
 * construction time or set it via the setErroneousMarkableLabel method.
 * 
 * Call validateValues to set the internal state of the resource to erroneous
 * or not. This will set or remove the error marker on the associated 
 * MarkableLabel (provided a MarkableLabel has been associated). 
 * 
 * @see {@link com.assaabloy.stg.commons.swing.common.MarkableLabel}
 */
public interface ErroneousAwareMarkable extends ErroneousAware {
	
	/**
	 * Set the associated label to be used to holding error markers
	 * @param label
	 */
	public void setErroneousMarkableLabel(MarkableLabel label);

}

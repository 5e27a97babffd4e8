package com.assaabloy.stg.commons.swing.common;

/**
 * Implemented by input components that can check their own values and show an error marker.
 */
public interface ErroneousAware {
	
	/**
	 * Validate and set error states, if necessary
	 * @param inSaveOperation 
	 * @return true if validated ok
	 */
	public boolean validateValues(boolean inSaveOperation);
	
	/**
	 * Set error state
	 * @param errorState
	 */
	public void setErrorState(boolean errorState);

}

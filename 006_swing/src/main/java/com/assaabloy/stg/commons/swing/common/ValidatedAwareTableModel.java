package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareXTableModel;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public abstract class ValidatedAwareTableModel extends ChangeAwareXTableModel implements ErroneousAwareMarkable {

	@SuppressWarnings("unused")
	private static final Log LOGGER = LogFactory.getLog(ValidatedAwareTableModel.class.getName());
	private MarkableLabel label;
	private ObjectValidator validator;

	/**
	 * Constructeur de la classe.
	 */
	protected ValidatedAwareTableModel() {
		super();
		// setting error state to false
		if (label != null) {
			label.setErrorState(false);
		}
	}

	/**
	 * Get current validator.
	 * @return current validator 
	 */
	public ObjectValidator getValidator() {
		return validator;
	}
	
	/**
	 * Set the validator.
	 * @param validator validator New validator to be set.
	 */
	public void setValidator(ObjectValidator validator) {
		this.validator = validator;
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

	/**
	 * Requires setErroneousMarkableLabel to have been called first; a null label throws
	 * NullPointerException.
	 */
	public void setErrorState(boolean errorState) {
		label.setErrorState(errorState);
	}
}

package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareComboBoxModel;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ValidatedAwareComboBoxModel extends ChangeAwareComboBoxModel implements ErroneousAwareMarkable {
	@SuppressWarnings("unused")
	private static final Log LOGGER = LogFactory.getLog(ValidatedAwareComboBoxModel.class.getName());
	private MarkableLabel label;
	private ObjectValidator validator;

	/**
	 * Constructeur de la classe.
	 */
	public ValidatedAwareComboBoxModel() {
		super();
		initModel();
	}
	
	/**
	 * Constructeur de la classe.
	 * @param items
	 */
	public ValidatedAwareComboBoxModel(Object[] items) {
		super(items);
		initModel();
	}

	/**
	 * Initialise some model attributes.
	 */
	private void initModel() {
		// setting error state to false
		if (label != null) {
			label.setErrorState(false);
		}
	}
	
	/**
	 * Get the current validator.
	 * @return Return the current value 
	 */
	public ObjectValidator getValidator() {
		return validator;
	}
	
	/**
	 * Set current values for validator.
	 * @param validator New value to be set.
	 */
	public void setValidator(ObjectValidator validator) {
		this.validator = validator;
	}

	/**
	 * Throws NullPointerException if no label has been set.
	 */
	public void setErrorState(boolean errorState) {
		label.setErrorState(errorState);
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}
}

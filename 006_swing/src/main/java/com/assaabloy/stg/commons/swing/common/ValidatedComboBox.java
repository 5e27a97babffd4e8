package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareComboBox;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class ValidatedComboBox<T> extends ChangeAwareComboBox<T> implements ErroneousAwareMarkable {

	private static final Log LOGGER = LogFactory.getLog(ValidatedComboBox.class.getName());
	private MarkableLabel label;
	private ObjectValidator<JComboBox<T>> validator;

	/**
	 * Constructeur de la classe.
	 */
	public ValidatedComboBox() {
		super();
		initValues();
	}

	/**
	 * Constructeur de la classe.
	 * @param model
	 */
	public ValidatedComboBox(ComboBoxModel<T> model) {
		super(model);
		initValues();
	}

	/**
	 * Constructeur de la classe.
	 * 
	 * @param model
	 * @param label
	 * @param validator
	 */
	public <TObject> ValidatedComboBox(ComboBoxModel<T> model, MarkableLabel label, ObjectValidator<JComboBox<T>> validator) {
		super(model);
		setErroneousMarkableLabel(label);
		this.validator = validator;
		initValues();
	}


	/**
	 * Initialize all values for this ValidatedComboBox Object.
	 */
	private void initValues() {
		// Any selection change clears the error mark until the next validation.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setErrorState(false);
			}
		});
	}
	
	/**
	 * Set the validator for this specific object.
	 * @param validator Validator for this ValidatedComboBox Object.
	 */
	public void setValidator(ObjectValidator<JComboBox<T>> validator) {
		this.validator = validator;
	}

	/**
	 * Set the erroneousMarkableLabel for this ValidatedComboBox.
	 * @param label Label that shows the error state.
	 */
	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}
	
	/**
	 * Update the error state for the current ValidatedComboBox.
	 * @param errorState New error state.
	 */
	public void setErrorState(boolean errorState) {
		if (label != null) {
			label.setErrorState(errorState);
		}
	}

	/**
	 * With no validator every value is accepted and the error mark and tooltips are left
	 * untouched.
	 */
	public boolean validateValues(boolean inSaveOperation) {

		if (validator == null)
			return true;

		boolean state = validator.validateObject(this);
		
		setErrorState(!state);
		
		// On failure the validator message goes to both the label and the combo box tooltip; on
		// success both tooltips are cleared.
		if (!state){
			if (label != null) {
				label.setToolTipText(validator.getErrorMessage());
			}
			setToolTipText(validator.getErrorMessage());
		}else{
			if (label != null) {
				label.setToolTipText(null);
			}
			setToolTipText(null);
		}
		
		return state;

	}
}

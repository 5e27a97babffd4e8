/*
 * Field chooser whose validation passes only if every value in the selected list that is itself
 * ErroneousAware validates; values of other types always pass. It keeps no error state of its own,
 * so setErrorState does nothing.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareFieldChooser;

import java.util.List;

public class ErroneousAwareFieldChooser<T> extends ChangeAwareFieldChooser<T> implements ErroneousAware {
	
	public ErroneousAwareFieldChooser(List<? extends T> available, String availableLabel, List<? extends T> selected, String selectedLabel) {
		this(available, availableLabel, selected, selectedLabel, true);
	}
	
	public ErroneousAwareFieldChooser(List<? extends T> available, String availableLabel, List<? extends T> selected, String selectedLabel, boolean sortSelected) {
		super(available, availableLabel, selected, selectedLabel, sortSelected);
	}
	
	@Override
	public boolean validateValues(boolean inSaveOperation) {
		//Validate all selected values.
		for (int i = 0; i < selectedModel.getRowCount(); i++) {
			// Each selected value is read from column 0 of the selected model.
			Object val = selectedModel.getValueAt(i, 0);
			if (val instanceof ErroneousAware){
				// Returns at the first failure, so values after it are not validated and their own
				// error states are not updated in this call.
				if (!((ErroneousAware)val).validateValues(inSaveOperation)){
					//If a selected value is erroneous, the set is marked as erroneous!
					return false;
				}
			}			
		}
		return true;
	}
	
	@Override
	public void setErrorState(boolean errorState) {
	}

}

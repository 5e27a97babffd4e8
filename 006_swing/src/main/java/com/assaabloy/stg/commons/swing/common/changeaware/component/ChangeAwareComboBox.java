package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box that marks itself changed when another item is selected.
 */
public class ChangeAwareComboBox<T> extends JComboBox<T> implements ChangeAware {
    /**
     * Listeners receive this ChangeAwareMain as the changed object, not the combo box.
     */
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwareComboBox() {
        super();
        // setSelectedItem called from code also fires item events, so it marks the box changed
        // too.
        listenToSelection();
    }

    public ChangeAwareComboBox(ComboBoxModel<T> model) {
        super(model);
        listenToSelection();
    }

    private void listenToSelection() {
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED counts. A new choice fires DESELECTED for the old item and
                // SELECTED for the new one, which would otherwise notify twice.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setChanged(true);
                }
            }
        });
    }

    public boolean isChanged() {
        return changeAwareMain.isChanged();
    }

    public void setChanged(boolean changed) {
        changeAwareMain.setChanged(changed);
    }

    public void addChangeListener(ChangeAwareListener listener) {
        changeAwareMain.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeAwareListener listener) {
        changeAwareMain.removeChangeListener(listener);
    }
}

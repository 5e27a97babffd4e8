package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model whose change flag is driven by its own list data events through
 * ChangeAwareMain: adding, removing and selecting mark it changed.
 */
public class ChangeAwareComboBoxModel extends DefaultComboBoxModel implements ChangeAware {
    /**
     * setSelectedItem fires contentsChanged, so selecting counts as a change. Listeners receive
     * this ChangeAwareMain, not the model.
     */
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwareComboBoxModel() {
        super();
        addListDataListener(changeAwareMain);
    }

    /**
     * The given items do not count as a change.
     */
    public ChangeAwareComboBoxModel(Object[] items) {
        super(items);
        // Added only after super(items), so filling in the initial items fires no event to it.
        addListDataListener(changeAwareMain);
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

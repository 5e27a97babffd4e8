package com.assaabloy.stg.commons.swing.common.changeaware.component;

import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAware;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareListener;
import com.assaabloy.stg.commons.swing.common.changeaware.ChangeAwareMain;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Check box that marks itself changed whenever it is checked or unchecked.
 */
public class ChangeAwareCheckBox extends JCheckBox implements ChangeAware {
    /**
     * Listeners receive this ChangeAwareMain as the changed object, not the check box.
     */
    private ChangeAwareMain changeAwareMain = new ChangeAwareMain();

    public ChangeAwareCheckBox(String text) {
        super(text);
        // setSelected called from code also fires item events, so reset the flag after filling the
        // box in.
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setChanged(true);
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

package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

/**
 * A subclass to XPanel that is suited for properties dialogs, i.e.,
 * panels that have the possibility of saving the data again
 * (and be validated).
 */
public abstract class PropertyPanel extends XPanel {

    /**
     * Method to save the data displayed
     * by this property panel into the data object.
     */
    public abstract void save();

    /**
     * Method to check the validation state of the data this property panel serves.
     * @return              Boolean on whether the data in this panel is valid.
     */
    public abstract boolean isDataValid();
}

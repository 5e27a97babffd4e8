package com.assaabloy.stg.commons.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;

/*
 Constraints factory for label/value forms: labels in the first column are
 anchored west, values in the second column take the extra width.
 */
public class LabelValueConstraintsFactory extends GridBagConstraintsFactory {

    /**
     * Sets up the label column before the value column, so the value column is cloned from a
     * template that is already anchored west.
     */
    public LabelValueConstraintsFactory(Component parent) {
        super(parent);
        GridBagConstraints labelgbc = getColumnTemplate(0);
        labelgbc.anchor = GridBagConstraints.WEST;
        GridBagConstraints valuegbcf = getColumnTemplate(1);
        valuegbcf.weightx = 1;
    }
}

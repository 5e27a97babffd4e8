package com.assaabloy.stg.aperio.pap.gui.util.component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * Left/right split pane of the program's views; the divider is moved with the content redrawn
 * continuously.
 */
public class PapSplitPane extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public PapSplitPane() {
        super(HORIZONTAL_SPLIT, true);
        // The empty border removes the split pane's default frame.
        setBorder(BorderFactory.createEmptyBorder());
    }
}

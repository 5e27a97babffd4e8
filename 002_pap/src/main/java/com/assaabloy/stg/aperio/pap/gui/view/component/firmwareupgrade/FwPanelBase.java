/*
 * buildWithLabel lays out a margin and a centred label, then lets the subclass's layoutContent add
 * its content to the same builder.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

/**
 * Generic firmware panel base.
 */
abstract class FwPanelBase extends JPanel {

    /**
     * Shared layout method.
     */
    abstract void layoutContent(PanelBuilder p);

    /*
     * Utility:
     */

    final void buildWithLabel(String labelText) {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();
        pb.newLine();
        pb.addLabel(labelText).hcenter();
        // Called between the label and finish, so subclass content sits below the label.
        layoutContent(pb);
        pb.finish();
    }

}

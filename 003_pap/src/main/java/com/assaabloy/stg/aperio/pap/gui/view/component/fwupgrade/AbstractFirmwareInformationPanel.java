/*
 * Template for firmware information panels: build lays out a margin and a centred name label, then
 * lets each subclass add its own rows through addExtraInformation before the builder finishes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

/**
 * Base Panel with layout configuration and some common parts.
 *
 */
abstract class AbstractFirmwareInformationPanel extends JPanel {

	abstract void addExtraInformation(PanelBuilder builder);

    final void build(String componentName) {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        // component name label
        builder.newLine();
        builder.addLabel(componentName).hcenter();

        addExtraInformation(builder);

    	builder.finish();
    }
}

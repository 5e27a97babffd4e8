/*
 * A configuration dialog in which the content component stretches in both directions while the
 * banner stretches only horizontally. This swaps the base class's default, so extra space goes to
 * the content when the dialog grows.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.Banner;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;

import javax.swing.JComponent;

public abstract class GrowingConfigurationDialog extends ConfigurationDialog {

    protected GrowingConfigurationDialog(Window owner, AppContext appContext) {
        super(owner, appContext);

    }

    @Override
    protected void addBanner(final PanelBuilder builder, final Banner banner) {
        builder.add(banner).growx();
    }

    @Override
    protected void addComponent(PanelBuilder builder, JComponent component) {
        builder.add(component).hcenter().growboth();
    }
}

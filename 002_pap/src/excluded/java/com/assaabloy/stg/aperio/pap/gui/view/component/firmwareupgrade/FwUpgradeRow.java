/*
 * Builds a checkbox row for one firmware item; subclasses supply the title and description.
 * buildLayout adds the checkbox, status icon and title label in that order. A click on the
 * checkbox dispatches a FIRMWARE_UPGRADE model event.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.BorderFactory;

/**
 * Generic firmware upgrade row.
 */
abstract class FwUpgradeRow extends FwComponentBase {

    abstract String getTitleText();

    abstract String getDescription();

    /*
     * Utility methods:
     */

    final void buildLayout() {
        PanelBuilder pb = new PanelBuilder(this);
        // The listener reacts only to ActionEvents. Swing fires none for setSelected, so the
        // setChecked(true) call below dispatches no event.
        addActionListener(l -> ModelRegistry.instance.dispatch(new ModelEvent(ModelRegistry.ViewKey.FIRMWARE_UPGRADE)));
        setChecked(true);
        pb.add(getCheckBox());
        setStatus(FwStatus.NOT_STARTED);
        pb.add(getStatusIcon());
        updateTitle();
        getLabel().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, PADDING));
        pb.add(getLabel());
        pb.finish();
    }

    private void updateTitle() {
        // The html wrapper makes the JLabel show the title in bold.
        String title = "<html><b>" + getTitleText() + "</b><br></html>";
       getLabel().setText(title);
    }

}

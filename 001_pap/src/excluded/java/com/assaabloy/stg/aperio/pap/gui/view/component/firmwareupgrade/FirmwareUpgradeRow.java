/*
 * Lays out a firmware row from left to right as checkbox, status icon and bold title, with
 * subclasses supplying the title text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ViewChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.bus.ViewEventBus;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.BorderFactory;

/**
 * General parts and visuals of a FW upgrade display row.
 */
abstract class FirmwareUpgradeRow extends FirmwareComponent {

    abstract String getTitle();

    abstract String getDescription();

    /**
     * Each call registers another checkbox listener and adds the children again.
     */
    final void build() {
        PanelBuilder builder = new PanelBuilder(this);

        // check box
        addCheckListener(e -> ViewEventBus.INSTANCE.publish(new ViewChangeEvent(ViewEventBus.Section.FIRMWARE_UPGRADE)));
        // setSelected fires no action event, so this initial check publishes nothing; only user
        // clicks reach the event bus.
        setChecked(true);
        builder.add(getCheckBox());

        // status icon
        setStatus(UpgradeStatus.NOT_STARTED);
        builder.add(getStatusLabel());

        // label with title
        updateLabelText();


        getTitleTranslationKey().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, rightPadding));
        builder.add(getTitleTranslationKey());
        builder.finish();
    }

    private void updateLabelText() {
        // Example: title Main gives <html><b>Main</b><br></html>; the title is inserted unescaped.
        String text = "<html>"
                + "<b>" + getTitle() + "</b><br>"
                + "</html>";
        getTitleTranslationKey().setText(text);
    }
}

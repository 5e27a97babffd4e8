/*
 * Upgrade row for setting the device's date and time, with the component name "SetDateAndTime";
 * the title is translated, whereas the description is returned as a raw key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


@SuppressWarnings("serial")
class SetDateAndTimeView extends FirmwareUpgradeRow {

    SetDateAndTimeView() {
        build();
        setName("SetDateAndTime");
    }

    @Override
    String getTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.set-time-and-date");
    }

    @Override
    String getDescription() {
        return "upgrade-firmware.set-time-and-date.title";
    }

}

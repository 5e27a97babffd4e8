/*
 * Configuration row for setting time and date, with a translated title; its key is returned
 * untranslated as the description.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

class SetDateAndTimeItem extends FwUpgradeRow {

    SetDateAndTimeItem() {
        buildLayout();
        setName("SetDateAndTime");
    }

    @Override
    String getTitleText() {
        return ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.set-time-and-date");
    }

    @Override
    String getDescription() {
        return "upgrade-firmware.set-time-and-date.title";
    }

}

package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.common.Messages;

@SuppressWarnings("serial")
class SetDateAndTimeView extends FirmwareUpgradeRow {

    /**
     * build() runs before the name is set, so anything built there sees the row still unnamed.
     */
    SetDateAndTimeView() {
        build();
        setName("SetDateAndTime");
    }

    @Override
    String getTitle() {
        return Messages.INSTANCE.getMessage("upgrade-firmware.set-time-and-date");
    }

    @Override
    String getDescription() {
        // Returns the raw message key, not a translated text, unlike getTitle which resolves its
        // key through Messages.
        return "upgrade-firmware.set-time-and-date.title";
    }

}

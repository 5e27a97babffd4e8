/*
 * A Confirmable that shows a yes/no dialog, whose message and title are translation keys, and
 * returns whether yes was selected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;

public class UpgradeDisruptionWarning implements Confirmable
{
    /**
     * Created with a null argument and reused for every confirmation asked by this instance.
     */
    private final UsefulWindowUtils panelHolder = new UsefulWindowUtils(null);

    @Override
    public boolean confirmed()
    {
        // The dialog is modal, so the answer is the user's.
        return panelHolder.yesOptionSelectedWhenYesNoDialogIsShowed(
                "upgrade-firmware.function.disruption.warning",
                "upgrade-firmware.function.disruption.warning.title"
            );
    }
}

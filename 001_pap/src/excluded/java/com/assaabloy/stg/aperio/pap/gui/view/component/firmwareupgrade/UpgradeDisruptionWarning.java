package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DefaultInstallationViewFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewFactory;

/**
 * Asks the user to confirm that a firmware upgrade may disrupt the installation.
 */
public class UpgradeDisruptionWarning implements Confirmable
{
    private final InstallationViewFactory dialogFactory = new DefaultInstallationViewFactory();
    private final UsefulWindowUtils panelHolder = new UsefulWindowUtils(null);

    @Override
    public boolean confirmed()
    {
        var confirmation = dialogFactory.create(
                HelpIDKey.UNKNOWN,
                "upgrade-firmware.function.disruption.warning.title",
                "upgrade-firmware.function.disruption.warning"
            );
        // The dialog is shown before the result is read, so isConfirmed reflects the user's answer
        // rather than the initial state.
        panelHolder.showDialogContent((DialogContent) confirmation);
        return confirmation.isConfirmed();
    }
}

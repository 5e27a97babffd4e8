package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.util.List;

/**
 * Creates the upgrade panel for one mode; each implementation uses only some of the arguments.
 */
public interface UpgradeComponentFactory
{
    FirmwareUpgradePanel create(
        List<FirmwareImageInfo> items,
        FirmwareSource source,
        String name,
        boolean readOnly,
        String configName,
        String logsPath
    );
}

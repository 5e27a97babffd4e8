/*
 * Contract for building a configured FirmwareUpgradePanel from image items, a source and option
 * values. Each implementation shown builds one panel type and ignores the arguments it doesn't
 * use.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import java.util.List;

public interface UpgradeComponentFactory
{
    FirmwareUpgradePanel create(
        List<FirmwareImageInfo> items,
        FirmwareUpgradeInfo source,
        String name,
        boolean readOnly,
        String configName,
        String logsPath
    );
}

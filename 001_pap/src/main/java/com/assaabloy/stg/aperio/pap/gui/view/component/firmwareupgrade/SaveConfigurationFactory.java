/*
 * Builds a SaveConfigurationComponent from the held file, items and source, then calls
 * buildLayout. name, readOnly, configName and logsPath are not used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import java.io.File;
import java.util.List;

public class SaveConfigurationFactory extends FileBackedComponent
{
    public SaveConfigurationFactory(File file)
    {
        super(file);
    }

    @Override
    public FirmwareUpgradePanel create(
        List<FirmwareImageInfo> items,
        FirmwareUpgradeInfo source,
        String name,
        boolean readOnly,
        String configName,
        String logsPath
    )
    {
        var component = new SaveConfigurationComponent(file, items, source);
        component.buildLayout();
        return component;
    }
}

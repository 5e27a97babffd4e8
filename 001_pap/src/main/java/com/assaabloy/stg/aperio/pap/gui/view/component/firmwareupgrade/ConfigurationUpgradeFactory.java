/*
 * Builds a ConfigurationUpgradeComponent and calls buildLayout before returning it. The
 * deviceConfigurationName argument becomes the component's configName and decides whether the
 * device-configuration row exists. readOnly and logsPath pass straight through, and the parameter
 * named configName is not used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import java.io.File;
import java.util.List;

public class ConfigurationUpgradeFactory extends FileBackedComponent
{

    public ConfigurationUpgradeFactory(File file)
    {
        super(file);
    }

    @Override
    public FirmwareUpgradePanel create(
        List<FirmwareImageInfo> items,
        FirmwareUpgradeInfo source,
        String configName,
        boolean readOnly,
        String deviceConfigurationName,
        String logsPath
    )
    {
        var controller = new ConfigurationUpgradeComponent(file, items, source, readOnly,
            deviceConfigurationName, logsPath);
        controller.buildLayout();
        return controller;
    }
}

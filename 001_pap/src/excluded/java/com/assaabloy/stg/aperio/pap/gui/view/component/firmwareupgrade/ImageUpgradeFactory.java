/*
 * Builds an ImageUpgradeComponent and calls buildLayout before returning it. The name argument
 * becomes the component's configName; readOnly, configName and logsPath are not used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.io.File;
import java.util.List;

public class ImageUpgradeFactory extends FileBackedComponent
{

    public ImageUpgradeFactory(File file)
    {
        super(file);
    }

    @Override
    public FirmwareUpgradePanel create(
        List<FirmwareImageInfo> items,
        FirmwareSource source,
        String name,
        boolean readOnly,
        String configName,
        String logsPath
    )
    {
        var component = new ImageUpgradeComponent(file, name, items, source);
        component.buildLayout();
        return component;
    }
}

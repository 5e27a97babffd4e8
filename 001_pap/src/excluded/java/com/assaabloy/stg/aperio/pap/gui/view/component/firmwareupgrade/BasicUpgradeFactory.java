/*
 * Builds a BasicUpgradeComponent from the file held by FileBackedComponent plus the given items
 * and source, then calls buildLayout before returning it. The name, readOnly, configName and
 * logsPath arguments are not used.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.io.File;
import java.util.List;

public class BasicUpgradeFactory extends FileBackedComponent
{
    public BasicUpgradeFactory(File file)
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
        var component = new BasicUpgradeComponent(file, items, source);
        component.buildLayout();
        return component;
    }
}

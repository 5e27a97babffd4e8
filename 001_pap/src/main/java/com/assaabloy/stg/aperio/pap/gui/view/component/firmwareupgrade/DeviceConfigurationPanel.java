/*
 * An option row whose title is a device configuration's name and whose description is a fixed key.
 * The constructor checks the name before building the UI, so an instance exists only for a
 * non-blank name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.AbstractFirmwareUpgradeFirmwareComponent;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;

import org.apache.commons.lang3.StringUtils;

class DeviceConfigurationPanel extends AbstractFirmwareUpgradeFirmwareComponent
{
    final String name;

    DeviceConfigurationPanel(String name)
    {
        Preconditions.requireNotEmpty(name, () -> "Device configuration must have a name");
        // The blank check also rejects whitespace-only names such as "  ", and both checks run
        // before build().
        Validate.isTrue(!StringUtils.isBlank(name), "Space is not allowed in device configuration");

        // The name is assigned before build(), so getTitle returns it from then on.
        this.name = name;
        build();
        setName("DeviceConfiguration");
    }

    @Override
    protected String getTitle()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return "fw-upgrade.config.device-configuration";
    }
}

/*
 * A Swing action that opens a modal dialog for upgrade configuration details and, if the user
 * confirms, saves a FirmwareUpgradeConfiguration through the owning panel. The dialog always
 * offers stored firmware versions, and also stored firmware names unless the owner reports mixed
 * modes. The saved configuration combines the dialog's name, device configuration name and logs
 * path with the file, items and configName fixed at construction, plus the owner's canStart read
 * at click time.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config.FwUpgradeConfigurationFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config.FwUpgradeConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

public class StartUpgradeAction extends AbstractAction
{
    private final FirmwareUpgradePanel owner;
    private final File file;
    private final UsefulWindowUtils panelHolder;
    private final List<FirmwareImageInfo> items;
    private final String configName;

    public StartUpgradeAction(FirmwareUpgradePanel owner,
                              UsefulWindowUtils panelHolder,
                              File file,
                              List<FirmwareImageInfo> items,
                              String configName)
    {
        this.owner = owner;
        this.panelHolder = panelHolder;
        this.file = file;
        this.items = items;
        this.configName = configName;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {

        FwUpgradeConfigurationPanel baseComponent;
        // With mixed modes only the versions are passed; otherwise the names are passed as well.
        if (owner.hasMixedModes())
        {
            baseComponent = FwUpgradeConfigurationFactory.createStartDialog(
                FirmwareUpgradePanel.getStoredFirmwareVersions());
        }
        else
        {
            baseComponent = FwUpgradeConfigurationFactory.createStartDialog(
                FirmwareUpgradePanel.getStoredFirmwareVersions(),
                FirmwareUpgradePanel.getStoredFirmwareNames());
        }
        this.panelHolder.showModalDialog(baseComponent);

        // Nothing is saved when the user doesn't press OK.
        if (baseComponent.userPressedOk())
        {
            // The items are converted with toInfoList. canStart is read now, so it reflects the
            // owner's current option state.
            var fwConfiguration = new FirmwareUpgradeConfiguration(
                baseComponent.getResult().getValue(ConfigKey.FW_CONFIGURATION_NAME),
                file,
                FirmwareUpgradeConfiguration.toInfoList(items),
                configName,
                owner.canStart(),
                baseComponent.getResult().getValue(ConfigKey.DEVICE_CONFIGURATION_NAME),
                baseComponent.getResult().getValue(ConfigKey.RETRIEVE_ALL_LOGS_PATH)
            );
            owner.saveToStorage(fwConfiguration);
        }
    }
}

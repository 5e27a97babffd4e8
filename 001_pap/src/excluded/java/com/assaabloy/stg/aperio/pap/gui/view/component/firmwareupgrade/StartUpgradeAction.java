package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.config.FwUpgradeConfigurationData;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.config.FwUpgradeConfigurationFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.config.FwUpgradeConfigurationKey;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Save action for the image upgrade panel: asks for a name and then stores the configuration.
 */
public class StartUpgradeAction extends AbstractAction
{
    private final ImageUpgradeComponent owner;
    private final File file;
    private final UsefulWindowUtils panelHolder;
    private final List<FirmwareImageInfo> items;
    private final String configName;

    public StartUpgradeAction(ImageUpgradeComponent owner,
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

        BaseComponent<FwUpgradeConfigurationData> baseComponent;
        // When modes are mixed the stored names are not offered in the dialog.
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
        this.panelHolder.showDialogContent((DialogContent) baseComponent);

        if (baseComponent.isConfirmed())
        {
            // Items are converted with toInfoList, and the owner's date and time choice is saved
            // with them.
            var fwConfiguration = new FirmwareUpgradeConfiguration(
                baseComponent.getContent().getValue(FwUpgradeConfigurationKey.FW_CONFIGURATION_NAME),
                file,
                FirmwareUpgradeConfiguration.toInfoList(items),
                configName,
                owner.canStart(),
                baseComponent.getContent().getValue(FwUpgradeConfigurationKey.DEVICE_CONFIGURATION_NAME),
                baseComponent.getContent().getValue(FwUpgradeConfigurationKey.RETRIEVE_ALL_LOGS_PATH)
            );
            owner.saveToStorage(fwConfiguration);
        }
    }
}

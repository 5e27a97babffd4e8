/*
 * Lets the user store the current firmware selection as a named configuration. Image rows are
 * checkable, no option rows are added, canStart, canSave and canClose all return false, and the
 * status callbacks do nothing. The save button opens a modal dialog listing stored firmware
 * versions. Only when the user confirms does it build a FirmwareUpgradeConfiguration from the
 * dialog's name, device configuration name and logs path, together with the target file and items,
 * and pass it to saveToStorage.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config.FwUpgradeConfigurationFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.config.FwUpgradeConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

class SaveConfigurationComponent extends FirmwareUpgradePanel
{
    /**
     * Returned by getPanelHeight; the same height as the basic variant, which also has no option
     * rows.
     */
    private static final int height = 160;

    SaveConfigurationComponent(
        File target,
        List<FirmwareImageInfo> items,
        FirmwareUpgradeInfo source)
    {
        super(target, items, source);
    }

    @Override
    JPanel createPanel()
    {
        var panel = new JPanel();
        layoutPanel(panel);
        return panel;
    }

    @Override
    void onStartUpgrade()
    {
        selectPendingFirmware();
    }

    @Override
    void onStopUpgrade()
    {
        disableComponents();
    }

    @Override
    boolean canStart()
    {
        return false;
    }

    @Override
    boolean canSave()
    {
        return false;
    }

    @Override
    boolean canClose()
    {
        return false;
    }

    @Override
    void onSuccess(FwUpgradeStatus status)
    {
        // no-op
    }

    @Override
    void onWarning(FwUpgradeStatus status)
    {
        // no-op
    }

    @Override
    void onAbort(FwUpgradeStatus status)
    {
        // no-op
    }

    @Override
    int getPanelHeight()
    {
        return height;
    }

    @Override
    FirmwareImagePanel createComponentPanel(FirmwareImageInfo item)
    {
        return FirmwareImagePanel.create(item);
    }

    @Override
    void configureSaveButton(JButton button, UsefulWindowUtils source, File target,
                             List<FirmwareImageInfo> items)
    {
        // A new dialog is created on each click, so nothing carries over from one save to the
        // next.
        button.addActionListener(e ->
        {

            var content = FwUpgradeConfigurationFactory
                .createSaveDialog(getStoredFirmwareVersions());
            // The dialog is shown before its result is read; userPressedOk then decides whether
            // anything is stored.
            source.showModalDialog(content);

            // save Firmware upgrade configuration to storage
            if (content.userPressedOk())
            {

                // canStart() always returns false in this class, so every configuration saved here
                // records that flag as false.
                var fwConfiguration = new FirmwareUpgradeConfiguration(
                    content.getResult().getValue(ConfigKey.FW_CONFIGURATION_NAME),
                    target,
                    items,
                    canStart(),
                    content.getResult().getValue(ConfigKey.DEVICE_CONFIGURATION_NAME),
                    content.getResult().getValue(ConfigKey.RETRIEVE_ALL_LOGS_PATH)
                );
                saveToStorage(fwConfiguration);
            }
        });
    }
}

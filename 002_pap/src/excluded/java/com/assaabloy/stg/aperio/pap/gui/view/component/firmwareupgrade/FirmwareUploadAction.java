/*
 * Swing action that asks for upgrade settings in a dialog and, when the user confirms, starts the
 * upgrade with a StorageRequest built from those settings, the firmware file, the chosen images
 * and the version.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;

import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.component.OkCancelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigMap;
import com.assaabloy.stg.aperio.pap.service.storage.StorageRequest;

/**
 * Performs a firmware upgrade if OK is clicked on the configuration dialog.
 **/
public class FirmwareUploadAction extends AbstractAction {

    private final UpgradeOwner upgrade;
    private final File file;
    private final Dialogs presenter;
    private final List<FwImageInfo> items;
    private final String version;

    public FirmwareUploadAction(UpgradeOwner upgrade, Dialogs presenter, File file, List<FwImageInfo> items, String version) {
        this.upgrade = upgrade;
        this.presenter = presenter;
        this.file = file;
        this.items = items;
        this.version = version;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        OkCancelPanel panel;
        // Device-only upgrades get the basic settings panel; otherwise the panel also lists device
        // configurations. Both panels take their images from ImageListView statically, not from
        // the items field.
        if (upgrade.isDeviceOnly()) {
            panel = ConfigFactory.createBasic(ImageListView.getImages());
        } else {
            panel = ConfigFactory.createWithDeviceConfig(ImageListView.getImages(), ImageListView.getDeviceConfigurations());
        }
        presenter.showContent((DialogContent) panel);
        // The result is read right after showContent returns; a cancelled dialog starts nothing.
        if (panel.isConfirmed()) {
            // The request carries, in order, the firmware configuration name, the file, the images
            // converted from items, the version, the forced flag, the device configuration name
            // and the path for retrieving all logs.
            upgrade.start(new StorageRequest(
                    ((ConfigMap) panel.getResult()).getValue(ConfigKey.FW_CONFIGURATION_NAME),
                    file,
                    StorageRequest.fromImages(items),
                    version,
                    upgrade.isForced(),
                    ((ConfigMap) panel.getResult()).getValue(ConfigKey.DEVICE_CONFIGURATION_NAME),
                    ((ConfigMap) panel.getResult()).getValue(ConfigKey.RETRIEVE_ALL_LOGS_PATH)
                    ));
        }
    }

}

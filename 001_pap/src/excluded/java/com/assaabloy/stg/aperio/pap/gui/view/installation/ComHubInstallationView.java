/*
 * Gives the installation view its communication-hub actions. Each public method does one of three
 * things: it asks the user through getDialogs() and hands a command to the inherited
 * executeCommand, or it opens a dialog whose callback does so, or it starts a worker built with
 * this view. Pairing, restarting and PCB switching go through PairComHubWithLockWorker,
 * RestartComHubWorker and SwitchComHubSwingWorker. For firmware, two inherited steps are
 * overridden: a file with the IP hub firmware extension gets hub-specific upgrade pages, and any
 * other file falls back to the inherited behaviour.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEACAddressDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeOnlineDeviceChannelMaskDialog;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.auth.NoPasswordException;
import com.assaabloy.stg.aperio.pap.gui.view.component.changeipaddress.ChangeIpAddressDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.BasicUpgradeFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ConfigurationApplier;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareFileUpgradePage;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.HubFirmwareUpgradePage;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.SaveConfigurationFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.UpgradeDisruptionWarning;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ConfirmDialogFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UnpairLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubCommand;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.io.File;

import org.tinylog.Logger;

/**
 * Binds the inherited installation actions to ComHubService, so getService() hands the hub service
 * to the upgrade pages created below.
 */
public class ComHubInstallationView extends AbstractInstallationActions<ComHubService> {
    public ComHubInstallationView(ComHubService service, ConfirmDialogFactory confirmFirmwareDialogFactory, UsefulWindowUtils dialogHelper) {
        super(service, confirmFirmwareDialogFactory, dialogHelper);
    }

    /**
     * Returns as soon as the worker is started; the pairing itself is done by the worker, not on
     * this call.
     */
    public void startInstallation(ComHub comHub) {
        PairComHubWithLockWorker worker = new PairComHubWithLockWorker(this, comHub);
        worker.start();
    }

    /**
     * The hub is taken from the lock itself, so the unpair command is sent to the hub the lock
     * reports. Nothing is sent unless the user confirms.
     */
    public void unpairLock(OnlineLock onlineLock) {
        ComHub comHub = onlineLock.getComHub();
        // The lock name and the hub name are passed, in that order, as arguments for the localized
        // confirmation text.
        boolean continueBoolean = getDialogs().confirm("unpairLock.confirmation.dialog.message",
                "unpairLock.confirmation.dialog.title", onlineLock.getLocalizedLowerName(), comHub.getLocalizedLowerName());
        if (continueBoolean) {
            executeCommand(new UnpairLockCommand(onlineLock), comHub, "progressbar-text.unpairLock", onlineLock.getLocalizedLowerName());
        }
    }

    /**
     * Nothing reaches the device when the dialog opens. The anonymous subclass routes the mask
     * chosen in the dialog to the inherited applyChannelMask only when the dialog calls applyMask.
     */
    public void requireSecurityMode(final DeviceInfo device) {
        new ChangeOnlineDeviceChannelMaskDialog(getView().getFrame(), device) {
            @Override
            public void applyMask(ApCmdChannelMask mask) {
                applyChannelMask(device, mask);
            }
        }.open();
    }

    /**
     * The dialog is given the settings and their RF interface version to build an
     * UpdateIpHubCommand. onCommandReady then runs that command with the same IpSettings object as
     * its target.
     */
    public void configureIpHub(final IpSettings ipHub) {
        new ChangeIpAddressDialog(getView().getFrame(), ipHub, ipHub.getRfIfcVersion()) {
            @Override
            protected void onCommandReady(UpdateIpHubCommand command) {
                executeCommand(command, ipHub, "progressbar-text.config.ip.hub.parameters");
            }
        }.open();
    }

    /**
     * The restart worker is started only after a positive answer; a declined dialog leaves the hub
     * untouched.
     */
    public void restartComHub(final IpSettings ipHub) {
        boolean answer = getDialogs().confirm("restart.comhub.confirmation.dialog.text", "restart.comhub.dialog.title");
        if (answer) {
            performRestart(ipHub);
        }
    }

    private void performRestart(final IpSettings ipHub) {
        new RestartComHubWorker(this, ipHub).start();
    }

    /**
     * The dialog starts from the hub's current EAC address and is given the hub's maximum lock
     * count. The address it applies is wrapped in an UpdateEACAddressCommand and sent to this same
     * hub.
     */
    public void changeEacAddress(final ComHub comHub) {
        new ChangeEACAddressDialog(getView().getFrame(), comHub.getComHubEacAddress(), comHub.getMaxLockCount()) {
            @Override
            public void applyAddress(ComHubEacAddress address) {
                executeCommand(new UpdateEACAddressCommand(address), comHub, "progressbar-text.change-eac-settings");
            }
        }.open();
    }

    /**
     * Two checks run in order. For the two 52 PCB ids, a hub with more than one paired lock is
     * refused with an error and the method stops. Every other case still needs the user's
     * confirmation. Example: switching to APERIO_HUB_52 with 2 paired locks shows the error, while
     * with 1 paired lock it goes on to the confirmation dialog.
     */
    public void switchComHub(ComHub comHub, ApCmdHwVersion hwType, ApCmdPcbId firmwareVersion) {
        // Enum constants are compared by reference, which is exact for enum values.
        if (ApCmdPcbId.APERIO_HUB_52_ADV == firmwareVersion || ApCmdPcbId.APERIO_HUB_52 == firmwareVersion) {
            if (comHub.getPairedLocks().size() > 1) {
                getDialogs().showErrorMessage("switch.comhub.error.dialog.message", "switch.comhub.error.dialog.title",comHub.getFirmwareName(), firmwareVersion.toString());
                return;
            }
        }

        boolean answer = getDialogs().confirm("switch.comhub.confirmation.dialog.message", "switch.comhub.confirmation.dialog.title", comHub.getFirmwareName(), firmwareVersion.toString());
        if (answer) {
            startSwitchComHub(comHub, hwType, firmwareVersion);
        }
    }

    /**
     * The hardware version and target PCB id are passed through unchanged to the worker, which
     * does the radio work.
     */
    private void startSwitchComHub(ComHub comHub, ApCmdHwVersion hwType, ApCmdPcbId firmwareVersion) {
        SwitchComHubSwingWorker worker = new SwitchComHubSwingWorker(this, comHub, hwType, firmwareVersion);
        worker.start();
    }

    /**
     * Chooses the upgrade page by file extension. An IP hub firmware file gets a
     * FirmwareFileUpgradePage, which is given a SaveConfigurationFactory for that file and a
     * disruption warning. Any other file gets the inherited page.
     */
    @Override
    ConfigurationApplier createFirmwareDialog(DeviceInfo comHub, File fwFile) {
        if (FileExtension.IP_HUB_FIRMWARE.hasExtension(fwFile)) {
            return new FirmwareFileUpgradePage(getService(), comHub, fwFile,
                    new SaveConfigurationFactory(fwFile),
                    new UpgradeDisruptionWarning());
        }
        
        return super.createFirmwareDialog(comHub, fwFile);
    }

    /**
     * Runs an upgrade from a stored configuration. For IP hub firmware, a NoPasswordException is
     * only logged as a user cancel, while a ServiceException is shown to the user. Other firmware
     * uses the inherited flow.
     */
    @Override
    public void installFirmware(DeviceInfo device, FirmwareUpgradeConfiguration upgradeConfig) {
        if (FileExtension.IP_HUB_FIRMWARE.hasExtension(upgradeConfig.getFirmwareFile())) {
            try {
                createFirmwareUpgradeDialog(device, upgradeConfig).apply(getDialogs(), getView());
            } catch (NoPasswordException e) {
                Logger.info(e, "User canceled Usb Radio upgrade Firmware From Configuration.");
            } catch (ServiceException e) {
                getDialogs().showException(e);
            }
        } else {
            super.installFirmware(device, upgradeConfig);
        }
    }

    private ConfigurationApplier createFirmwareUpgradeDialog(DeviceInfo comHub, FirmwareUpgradeConfiguration upgradeConfig) {
        // A missing file fails here with a ServiceException, which the catch above shows to the
        // user.
        if (upgradeConfig.getFirmwareFile().exists()) {
            // Unlike createFirmwareDialog, this page is given the stored configuration and a
            // BasicUpgradeFactory rather than a SaveConfigurationFactory.
            return new HubFirmwareUpgradePage(getService(), comHub, upgradeConfig,
                    new BasicUpgradeFactory(upgradeConfig.getFirmwareFile()),
                    new UpgradeDisruptionWarning());
        } else {
            throw new ServiceException("Firmware file does not exist");
        }
    }
}

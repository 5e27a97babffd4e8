/*
 * Runs the installation view's device actions. Each public entry point opens a dialog, asks for
 * confirmation, or starts a communication worker. A worker calls the shared communication service
 * under a progress text key, then refreshes the view panel and shows a result. Every worker
 * started here goes through executeIfCommunicationStackIsNotBusy. The view panel is injected after
 * construction through setInstallationViewPanel, and nearly every action reads it, so it must be
 * set before any action is triggered. Single-command updates share executeUpdateCommand. Offline
 * locks take their own route for wizards, time updates and lock identification.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.DefaultLogExporter;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogFileWriter;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.SaveAllLogsController;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.ZipArchive;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.gui.view.component.energycounter.EnergyCounterDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedEnergyCounterValueCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.ResetToFactoryDefaultCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.gui.view.component.configcard.ActivateConfigCardDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeLockChannelMaskDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.AFWFirmwareUpgradeInitiator;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFileValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInitiator;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.LockGroupSectorDataValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.LockIdentificationPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.LockIdentificationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation.PhysicalLocationDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.DeviceSystemInformationDialogFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.FormattedLogDialog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The type parameter fixes the concrete communication service, so package helpers get it back with
 * its real type through getCommunicationService instead of the wildcard base type.
 */
public abstract class InstallationViewController<CommunicationServiceType extends CommunicationService<?>> {

    /**
     * Used to log a canceled firmware upgrade and the repository synchronization of lock
     * identification data.
     */
    private static final Log LOGGER = LogFactory.getLog(InstallationViewController.class);

    /**
     * Built once per controller. retrieveAndDisplayDeviceSystemInformation uses it to create a
     * dialog for each retrieved result.
     */
    private final DeviceSystemInformationDialogFactory deviceSystemInformationDialogFactory =
            new DeviceSystemInformationDialogFactory();

    private final LockIdentificationPanelFactory lockIdentificationPanelFactory = new LockIdentificationPanelFactory();
    /**
     * Wizard controllers are held for the controller's lifetime. launchConfigurationWizard picks
     * the offline one for offline locks and the online one for every other device.
     */
    private final OnlineConfigurationWizardController onlineWizardController = new OnlineConfigurationWizardController();
    private final OfflineConfigurationWizardController offlineWizardController = new OfflineConfigurationWizardController();
    /**
     * Final but not built inline, because it needs the window utilities and communication service
     * that only the constructor receives.
     */
    private final OnlineOfflineSwitchingController<CommunicationServiceType> onlineOfflineSwitchingController;

    private final CommunicationServiceType communicationService;
    private final FirmwareFileReader firmwareFileReader;
    private final UsefulWindowUtils usefulWindowUtils;
    /**
     * Both choosers are built once in the constructor and reused on every call. saveAllLogs, by
     * contrast, builds a fresh chooser each time.
     */
    private final PapFileChooser firmwareFileChooser;
    private final PapFileChooser debugLogFileChooser;

    /**
     * Not final and null until setInstallationViewPanel runs. Any action that calls
     * updateDeviceTable or getWindowAncestor on it before then fails with a NullPointerException.
     */
    private InstallationViewPanel installationViewPanel;

    public InstallationViewController(CommunicationServiceType communicationService,
                                      FirmwareFileReader firmwareFileReader,
                                      UsefulWindowUtils usefulWindowUtils) {
        this.communicationService = communicationService;
        this.firmwareFileReader = firmwareFileReader;
        this.usefulWindowUtils = usefulWindowUtils;
        // The choosers are created after the three injected fields are assigned. The creation
        // methods do not read those fields, but the switching controller below is given the
        // constructor arguments directly.
        this.firmwareFileChooser = createFirmwareFileChooser();
        this.debugLogFileChooser = createDebugLogFileChooser();
        this.onlineOfflineSwitchingController = new OnlineOfflineSwitchingController<>(usefulWindowUtils,
                communicationService);
    }

    private PapFileChooser createFirmwareFileChooser() {
        // The title and format arguments are translation keys. Both firmware extensions are
        // offered, but createFirmwareUpgradeInitiator later accepts only files that pass the AFW
        // check, so a selectable file can still be rejected there.
        PapFileChooser fileChooser = new PapFileChooser(InstallationViewController.class);
        fileChooser.setDescriptionAndFileExtension("upgrade-firmware.open-file.title", "upgrade-firmware.open-file.format",
                FileExtension.FIRMWARE, FileExtension.IP_HUB_FIRMWARE);
        return fileChooser;
    }

    private PapFileChooser createDebugLogFileChooser() {
        PapFileChooser fileChooser = new PapFileChooser(DeviceDebugLog.class);
        // The title is translated once here, so it keeps the language that was active when the
        // controller was constructed.
        fileChooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save.debug.log.file.chooser.title"));
        return fileChooser;
    }

    /**
     * Package-private accessors let helpers in this package, such as workers that receive this
     * controller, reach the service and window utilities without their own references.
     */
    CommunicationServiceType getCommunicationService() {
        return communicationService;
    }

    UsefulWindowUtils getUsefulWindowUtils() {
        return usefulWindowUtils;
    }

    /**
     * Must be called once after construction and before any action. Almost every method below
     * dereferences the panel without a null check.
     */
    public void setInstallationViewPanel(InstallationViewPanel installationViewPanel) {
        this.installationViewPanel = installationViewPanel;
    }

    InstallationViewPanel getInstallationViewPanel() {
        return installationViewPanel;
    }

    /**
     * Works in two steps. The worker first fetches the wizard-specific system information, then
     * opens the wizard on the same device. The fetched value itself is discarded.
     */
    public void launchConfigurationWizardAfterRetrievingSystemInformation(final Device<?> device) {
            new CommunicationSwingWorker<SimpleDeviceSystemInformation<?>>(usefulWindowUtils, communicationService,
                    "retrieving.system.information") {

                @Override
                protected SimpleDeviceSystemInformation<?> communicate() throws ServiceException {
                    return communicationService.retrieveDeviceWizardSystemInformation(device, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    // The result is unused, but calling getResult lets a failure in communicate
                    // surface through the declared ExecutionException, so the wizard only launches
                    // after a successful retrieval.
                    getResult();
                    launchConfigurationWizard(device);
                }

                @Override
                public String toString() {
                    return "RetrieveAndLaunchWizardSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Can also be called directly, without the retrieval step. The cast to OfflineLock is done
     * only after the isOfflineLock check has passed. The device table is refreshed only when the
     * wizard returns without a ServiceException; otherwise the exception dialog is shown instead.
     */
    public void launchConfigurationWizard(Device<?> device) {
        try {
            if (DeviceHelper.isOfflineLock(device)) {
                offlineWizardController.launchWizard(communicationService, installationViewPanel, (OfflineLock) device);
            } else {
                onlineWizardController.launchWizard(communicationService, installationViewPanel, device);
            }
            installationViewPanel.updateDeviceTable();
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    /**
     * Loads the named configuration from storage. A configuration with no selected update commands
     * gets a warning and sends nothing. Otherwise a modal confirmation panel is shown, holding the
     * device, the configuration and this controller. A storage ServiceException ends in an
     * exception dialog.
     */
    public void sendSavedDeviceConfiguration(final Device<?> device, String configurationName) {
        try {
            DeviceConfiguration deviceConfiguration = StorageService.getInstance().loadDeviceConfiguration(configurationName);
            if (!deviceConfiguration.getSelectedUpdateCommands().isEmpty()) {
                final DeviceConfiguration savedConfiguration = deviceConfiguration;
                SendDeviceConfigurationConfirmationPanel confirmationPanel =
                        new SendDeviceConfigurationConfirmationPanel(device, savedConfiguration, this);
                usefulWindowUtils.showModalDialog(confirmationPanel);
            } else {
                usefulWindowUtils.showWarningDialog("empty.configuration.dialog.message", "empty.configuration.dialog.title");
            }
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    /**
     * Unlike executeUpdateCommand, the update is created for the provided and associated devices,
     * so the selected commands are not limited to the one device. The whole device table is
     * refreshed before the result panel is shown.
     */
    void sendDeviceConfiguration(final Device<?> device, final DeviceConfiguration deviceConfiguration) {
            new CommunicationSwingWorker<UpdateCommandResultCollection>(usefulWindowUtils, communicationService,
                    "wizard.page.device-update") {

                @Override
                protected UpdateCommandResultCollection communicate() throws ServiceException {
                    DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedAndAssociatedDevices();
                    deviceUpdate.addAllCommands(deviceConfiguration.getSelectedUpdateCommands());
                    return communicationService.updateDevice(device, deviceUpdate, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    installationViewPanel.updateDeviceTable();
                    usefulWindowUtils.showModalDialog(new SendDeviceConfigurationResultPanel(getResult()));
                }

                @Override
                public String toString() {
                    return "SendDeviceConfigurationSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * The diagnostic counter reset worker is only constructed here, not executed. It is handed to
     * the dialog together with the retrieved information. The device table is refreshed after
     * setVisible returns.
     */
    public void retrieveAndDisplayDeviceSystemInformation(final Device<?> device) {
            new CommunicationSwingWorker<SimpleDeviceSystemInformation<?>>(usefulWindowUtils, communicationService,
                    "retrieving.system.information") {

                @Override
                protected SimpleDeviceSystemInformation<?> communicate() throws ServiceException {
                    return communicationService.retrieveDeviceSystemInformation(device, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    ResetDiagnosticCountersSwingWorker resetDiagnosticCountersSwingWorker =
                            new ResetDiagnosticCountersSwingWorker(usefulWindowUtils, communicationService,
                                    InstallationViewController.this, device);
                    JDialog dialog = deviceSystemInformationDialogFactory.createDialog(getResult(),
                            resetDiagnosticCountersSwingWorker, device, installationViewPanel);
                    dialog.setVisible(true);
                    installationViewPanel.updateDeviceTable();
                }

                @Override
                public String toString() {
                    return "RetrieveAndDisplayDeviceSystemInformationSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * The lock name is passed as the argument of the progress text. The audit log is shown in a
     * formatted log dialog owned by the panel's window.
     */
    public void retrieveAndDisplayAuditTrail(final Lock<?> lock) {
            new CommunicationSwingWorker<AuditLog>(usefulWindowUtils, communicationService,
                    "progressbar-text.getting-audit-trail", lock.getName()) {

                @Override
                protected AuditLog communicate() throws ServiceException {
                    return communicationService.retrieveAuditLog(lock, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    FormattedLogDialog.createDialog(installationViewPanel.getWindowAncestor(), getResult()).
                            setVisible(true);
                }

                @Override
                public String toString() {
                    return "RetrieveAndDisplayAuditTrailSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Same flow as the audit trail, but for any device. It calls retrieveEventLog, and the device
     * name fills the progress text.
     */
    public void retrieveAndDisplayEventLog(final Device<?> device) {
            new CommunicationSwingWorker<DeviceEventLog>(usefulWindowUtils, communicationService,
                    "progressbar-text.getting-eventlog", device.getName()) {

                @Override
                protected DeviceEventLog communicate() throws ServiceException {
                    return communicationService.retrieveEventLog(device, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    FormattedLogDialog.createDialog(installationViewPanel.getWindowAncestor(), getResult()).
                            setVisible(true);
                }

                @Override
                public String toString() {
                    return "RetrieveAndDisplayEventLogSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * All the work is delegated to a dedicated worker. It receives this controller and the shared
     * debug log chooser, so the chooser is reused across calls.
     */
    public void retrieveAndSaveDebugLog(Lock<?> lock) {
            new RetrieveAndSaveDebugLogSwingWorker(usefulWindowUtils, communicationService, this, debugLogFileChooser,
                    lock).executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Validation throws an IllegalArgumentException for an undefined mode. That exception is
     * caught here as a RuntimeException and shown in a dialog, so no command is sent. The new mode
     * is the inverse of the current one and also fills the progress text.
     */
    public void changeSecurityMode(Device<?> device) {
        try {
            validateCurrentSecurityMode(device);
            ApCmdSecurityMode newSecurityMode =
                    ApCmdSecurityMode.invertSecurityMode(device.getSecurityMode());
            executeUpdateCommand(new UpdateSecurityModeCommand(newSecurityMode), device,
                    "progressbar-text.setting-enk", newSecurityMode);
        } catch (RuntimeException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    /**
     * Validate.isTrue throws an IllegalArgumentException whose message includes the current mode
     * whenever isDefined is false.
     */
    private void validateCurrentSecurityMode(Device<?> device) {
        Validate.isTrue(device.getSecurityMode().isDefined(), "Aren't able to download the correct encryption keys to "
                + "device, since it has undefined security mode: " + device.getSecurityMode());
    }

    /**
     * Shared by every single-command change. The command is wrapped in an update for the provided
     * device only, and the varargs become the progress text arguments. On completion, only this
     * device's row is refreshed, and the result collection is shown in an OK dialog.
     */
    void executeUpdateCommand(final UpdateCommand command, final Device<?> device, String progressBarTextTranslationKey,
                              Object... progressBarTextArgs) {
            new CommunicationSwingWorker<UpdateCommandResultCollection>(usefulWindowUtils, communicationService,
                    progressBarTextTranslationKey, progressBarTextArgs) {

                @Override
                protected UpdateCommandResultCollection communicate() throws ServiceException {
                    DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
                    deviceUpdate.addCommand(command);
                    return communicationService.updateDevice(device, deviceUpdate, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    installationViewPanel.updateDeviceTable(device);
                    usefulWindowUtils.showMessageDialogWithOkButton(
                            new UpdateCommandResultPanel(getResult()), "wizard.page.device-update-result");
                }

                @Override
                public String toString() {
                    return "ExecuteUpdateCommandsSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * The anonymous dialog subclass supplies the callback. The channel mask command is sent only
     * when the dialog reports a selected mask.
     */
    public void changeChannelMaskInLock(final Lock<?> lock) {
        new ChangeLockChannelMaskDialog(installationViewPanel.getWindowAncestor(), lock) {
            @Override
            public void channelMaskSelected(ApCmdChannelMask newChannelMask) {
                changeChannelMask(lock, newChannelMask);
            }
        }.showDialog();
    }

    /**
     * Package-private so other helpers can reuse it. No progress text arguments are passed.
     */
    void changeChannelMask(Device<?> device, ApCmdChannelMask newChannelMask) {
        executeUpdateCommand(new UpdateDeviceChannelMaskCommand(newChannelMask), device, "progressbar-text.changechannelmask");
    }

    public void changePhysicalLocation(final Device<?> device) {
        // The dialog is prefilled with the device's current physical location. The update command
        // runs only from the OK callback.
        new PhysicalLocationDialog(installationViewPanel.getWindowAncestor(), device, device.getPhysicalLocation()) {
            @Override
            public void physicalLocationWhenOkPressed(ApCmdPhyLoc physicalLocation) {
                executeUpdateCommand(new UpdatePhysicalLocationCommand(physicalLocation), device,
                        "progressbar-text.changePhysicalLocation");
            }
        }.showDialog();
    }

    /**
     * Door details are loaded from storage before the lock type is checked. SOAA locks get the
     * multiple-group panel and other offline locks the single-group panel. A load failure shows
     * the exception dialog and opens no panel.
     */
    public void changeLockIdentificationDetails(OfflineLock offlineLock) {
        try {
            DoorIdentificationData doorIdentificationData = StorageService.getInstance().loadDoorDetailsData();
            if (offlineLock.isSoaaLock()) {
                changeSoaaLockIdentificationDetails(offlineLock, doorIdentificationData);
            } else {
                changeAperioOfflineLockIdentificationDetails(offlineLock, doorIdentificationData);
            }
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    private void changeSoaaLockIdentificationDetails(OfflineLock soaaLock,
                                                     DoorIdentificationData doorIdentificationData) {
        LockIdentificationSelectionPanel lockIdentificationSelectionPanel =
                lockIdentificationPanelFactory.createMultipleLockGroupPanel(soaaLock, doorIdentificationData);
        showLockIdentificationDetailsPanel(soaaLock, lockIdentificationSelectionPanel);
    }

    /**
     * The panel is shown modally, so userPressedOk is read after it closes. Cancelling sends
     * nothing. On OK, the panel's model and its repository sync flag drive the update.
     */
    private void showLockIdentificationDetailsPanel(OfflineLock offlineLock,
                                                    LockIdentificationSelectionPanel lockIdentificationSelectionPanel) {
        usefulWindowUtils.showModalDialog(lockIdentificationSelectionPanel);
        if (lockIdentificationSelectionPanel.userPressedOk()) {
            updateLockIdentificationData(lockIdentificationSelectionPanel.getResult(), offlineLock,
                    lockIdentificationSelectionPanel.isRepositorySyncRequired());
        }
    }

    private void updateLockIdentificationData(final DoorIdentificationModel model,
                                              final OfflineLock offlineLock,
                                              final boolean isSyncRequired) {
        // The commands come from the model and are sent to this lock only. The repository is
        // synchronized only when sync was requested and every result succeeded, so a partly failed
        // update leaves stored door details unchanged.
        new CommunicationSwingWorker<UpdateCommandResultCollection>(usefulWindowUtils, communicationService,
                "doc.progressbar.text.change.lock.identification") {

            @Override
            protected UpdateCommandResultCollection communicate() throws ServiceException {
                DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
                deviceUpdate.addAllCommands(model.getUpdateCommandsToBeExecuted());
                UpdateCommandResultCollection result = communicationService.updateDevice(offlineLock, deviceUpdate,
                        getListenerProxy());
                if (isSyncRequired && result.containsOnlySuccess()) {
                    LOGGER.info("Synchronizing lock identification data in the repository");
                    // The MAC address is copied onto the model before synchronizing, so the stored
                    // door details are keyed to this lock's UHF address whatever the panel filled
                    // in, in the truncated form that the table's filter and the factory reset use.
                    model.setMacAddress(offlineLock.getUhfMacAddress().truncated());
                    StorageService.getInstance().synchronizeDoorDetailsData(model);
                }
                return result;
            }

            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                // The whole table is refreshed here, rather than only this lock's row as in
                // executeUpdateCommand, before the result panel is shown.
                installationViewPanel.updateDeviceTable();
                usefulWindowUtils.showMessageDialogWithOkButton(
                        new UpdateCommandResultPanel(getResult()), "doc.progressbar.text.change.lock.identification.success");
            }

            @Override
            public String toString() {
                return "UpdateLockIdentificationDataSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }

    private void changeAperioOfflineLockIdentificationDetails(OfflineLock aperioOfflineLock,
                                                              DoorIdentificationData doorIdentificationData) {
        // The maximum lock group value is derived from the lock. A value of zero or below means no
        // usable sector data, so the user is warned to set sector data instead of being shown the
        // panel. For example, a maximum of 0 leads to the warning, while 5 opens the panel with 5
        // as the limit.
        long maxAllowedLockGroupValue = LockGroupSectorDataValidator.getMaxLockGroupValue(aperioOfflineLock);

        if (isValidMaxAllowedLockGroupValue(maxAllowedLockGroupValue)) {
            LockIdentificationSelectionPanel lockIdentificationSelectionPanel =
                    lockIdentificationPanelFactory.createSingleLockGroupPanel(
                            maxAllowedLockGroupValue, aperioOfflineLock, doorIdentificationData);
            showLockIdentificationDetailsPanel(aperioOfflineLock, lockIdentificationSelectionPanel);

        } else {
            usefulWindowUtils.showWarningDialog("doc.change.lock.identification.dialog.info.set.sector.data",
                    "doc.change.lock.identification.dialog.info.set.sector.data.title");
        }
    }

    /**
     * Strictly positive only: 0 and any negative value are rejected.
     */
    private boolean isValidMaxAllowedLockGroupValue(long maxAllowedLockGroupValue) {
        return maxAllowedLockGroupValue > 0;
    }

    /**
     * Nothing is sent unless the user picks yes in the confirmation dialog.
     */
    public void performFactoryReset(OfflineLock offlineLock) {
        if (usefulWindowUtils.yesOptionSelectedWhenYesNoDialogIsShowed(
                "factory.reset.confirmation.dialog.text", "factory.reset.confirmation.dialog.title")) {
            doPerformFactoryReset(offlineLock);
        }
    }

    private void doPerformFactoryReset(final OfflineLock offlineLock) {
            new CommunicationSwingWorker<Void>(usefulWindowUtils, communicationService,
                    "button.text.lock.factory.reset") {

                @Override
                protected Void communicate() throws ServiceException {
                    // The reset command goes first. If it throws a ServiceException, the next line
                    // is skipped, so stored door data is cleared only after the command call
                    // returns. The truncated MAC is the same key form that lock identification
                    // stores under.
                    communicationService.sendFactoryResetCommand(offlineLock, getListenerProxy());
                    StorageService.getInstance().clearDoorDataForMacAddress(offlineLock.getUhfMacAddress().truncated());
                    return null;
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    // Called only so that a failed reset surfaces as an exception. The view is
                    // then reset rather than having its table refreshed.
                    getResult();
                    installationViewPanel.enableScanButtonsAndResetViews();
                    usefulWindowUtils.showSuccessDialog("factory.reset.success.dialog.text", "button.text.lock.factory.reset");
                }

                @Override
                public String toString() {
                    return "PerformFactoryResetSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Asks for the configuration card value, then lets the lock search for that card.
     */
    public void activateConfigCard(Lock<?> lock) {
        new ActivateConfigCardDialog(installationViewPanel.getWindowAncestor()) {
            @Override
            protected void onCardValue(ApCmdU32 cardSerialNumber) {
                // The worker is started only from the dialog callback, with the entered card
                // value, the lock and this controller.
                new ActivateSearchForConfigCardSwingWorker(InstallationViewController.this, lock, cardSerialNumber)
                        .executeIfCommunicationStackIsNotBusy();
            }
        }.showDialog();
    }

    /**
     * Resets a hub to its factory defaults when the user confirms.
     */
    public void resetComHubToFactoryDefaults(ComHub comHub) {
        // Uses the same confirmation keys as the offline lock factory reset. The reset command
        // goes to the hub through a worker that receives this controller.
        if (usefulWindowUtils.yesOptionSelectedWhenYesNoDialogIsShowed(
                "factory.reset.confirmation.dialog.text", "factory.reset.confirmation.dialog.title")) {
            // Reuses the restart progress text key.
            new FactoryResetWorker2(this, new ResetToFactoryDefaultCommand(), comHub, "progressbar-text.restart")
                    .executeIfCommunicationStackIsNotBusy();
        }
    }

    /**
     * Updates the time on the device: offline locks get a UTC time command plus a daylight saving
     * command; all other devices get the single combined time command.
     */
    public void updateDeviceTime(Device<?> device) {
        // The UTC command is always first for offline locks. For example, an offline lock whose
        // RFIF version is older than V3 gets UTC time plus the plain daylight saving command, one
        // at V3 or newer gets UTC time plus the extended one, and any other device gets a single
        // combined time command.
        List<UpdateCommand> commands = new ArrayList<>();
        if (DeviceHelper.isOfflineLock(device)) {
            commands.add(new UpdateDeviceUtcTimeCommand());
            commands.add(device.getRfifVersion().isOlderThanV3() ? new UpdateDayLightSavingDataCommand()
                    : new UpdateExtendedDayLightSavingDataCommand());
        } else {
            commands.add(new UpdateDeviceTimeCommand());
        }
        new UpdateDeviceTimeSwingWorker(usefulWindowUtils, communicationService, commands, device,
                "progressbar-text.update.device.time").executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Reads the energy counters of the lock and shows them. Send writes the entered counter value;
     * retrieve reads the counters again.
     */
    public void showEnergyCounter(Lock<?> lock) {
            // The dialog title key doubles as the progress text, and the lock's energy counters
            // are read in communicate.
            new CommunicationSwingWorker<EnergyCounters>(usefulWindowUtils, communicationService,
                    "energy-counter.dialog.title") {

                @Override
                protected EnergyCounters communicate() throws ServiceException {
                    return communicationService.retrieveEnergyCounters(lock, getListenerProxy());
                }

                @Override
                protected void showResultInGui() throws ExecutionException, InterruptedException {
                    EnergyCounters energyCounters = getResult();
                    // DEFAULT means the lock has no power MCU, so there is nothing to show.
                    if (energyCounters == EnergyCounters.DEFAULT) {
                        usefulWindowUtils.showWarningDialog("energy-counter.warning.dialog.text", "energy-counter.warning.dialog.title");
                        return;
                    }
                    EnergyCounterDialog dialog = new EnergyCounterDialog(installationViewPanel.getWindowAncestor(), energyCounters);
                    // The dialog is disposed before the counter value is read, and the value is
                    // sent through executeUpdateCommand, so the result dialog follows.
                    dialog.addSendListener(event -> {
                        dialog.dispose();
                        executeUpdateCommand(new UpdateExtendedEnergyCounterValueCommand(
                                new ApCmdExtendedEnergyCounterValue(dialog.getCounterValue())), lock,
                                "energy-counter.update.dialog.title");
                    });
                    // Retrieve disposes the dialog and calls this method again, which starts a new
                    // worker and opens a fresh dialog with newly read counters.
                    dialog.addRetrieveListener(event -> {
                        dialog.dispose();
                        showEnergyCounter(lock);
                    });
                    dialog.showModal();
                }

                @Override
                public String toString() {
                    return "RetrieveEnergyCountersSwingWorker";
                }
            }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Retrieves all logs of the device and offers to save them in one zip file.
     */
    public void saveAllLogs(Device<?> device) {
        // A new chooser is built on each call. The same log file writer is given both to the save
        // controller and to the zip exporter.
        PapFileChooser allLogsChooser = new PapFileChooser(SaveAllLogsController.class);
        allLogsChooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save.all.logs.file.chooser.title"));
        LogFileWriter logFileWriter = new LogFileWriter();
        // The save controller gets the window utilities, chooser, writer and exporter. The worker
        // retrieves the device's logs and hands them to it.
        SaveAllLogsController logSaver = new SaveAllLogsController(usefulWindowUtils, allLogsChooser, logFileWriter,
                new DefaultLogExporter(logFileWriter, new ZipArchive()));
        new RetrieveAndSaveAllLogsSwingWorker(usefulWindowUtils, communicationService, device, logSaver)
                .executeIfCommunicationStackIsNotBusy();
    }

    public void upgradeFirmware(Device<?> device) {
        try {
            // Cancelling the chooser, or any later step that throws UserCancelException, is only
            // logged at info level with no dialog. An invalid file ends in the ServiceException
            // dialog.
            firmwareFileChooser.openDialogWithCancelException(installationViewPanel.getWindowAncestor());
            FirmwareUpgradeInitiator<?, ?> firmwareUpgradeInitiator = createFirmwareUpgradeInitiator(device,
                    firmwareFileChooser.getSelectedFile());
            firmwareUpgradeInitiator.processFwUpgradeFileAndPrepare(usefulWindowUtils, installationViewPanel);
        } catch (UserCancelException e) {
            LOGGER.info("User canceled upgrade.", e);
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    public void launchOnlineOfflineSwitchingConfirmationDialog(Lock<?> lock) {
        try {
            // The switching controller owns the confirmation dialog. Service failures from it are
            // shown here in an exception dialog.
            onlineOfflineSwitchingController.launchDialog(installationViewPanel.getWindowAncestor(), lock);
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    /**
     * Only files that pass the AFW check get an initiator. Any other file throws a
     * ServiceException with a translation key, which upgradeFirmware shows to the user.
     */
    FirmwareUpgradeInitiator<?, ?> createFirmwareUpgradeInitiator(Device<?> device, File firmwareUpgradeFile)
            throws ServiceException {
        if (FirmwareUpgradeFileValidator.isAFWFirmwareFile(firmwareUpgradeFile)) {
            return new AFWFirmwareUpgradeInitiator(communicationService, device, firmwareUpgradeFile, firmwareFileReader);
        }
        throw new ServiceException("Invalid Firmware upgrade file.", "service-exception.firmware.invalid.file");
    }

}

/*
 * Wizard page for turning BLE on or off on a lock, starting from a given model and showing an
 * include button in its summary panel. isApplicable limits it to locks whose main config info
 * lists the BLE board feature. When the wizard updates a batch, one BLE enable command carrying
 * the model's status is added, which is the same type that getCommandTypes declares.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BoardFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard page for enabling/disabling BLE with {@link BleConfigPage}.
 */
public class BleEnableWizardPage extends IncludeButtonConfigurationItemController<BleConfigurationModel> {

    public BleEnableWizardPage(BleConfigurationModel createdFrom) throws ServiceException {
        super(new BleConfigPage(), Optional.of(createdFrom));
    }

    /**
     * True if lock supports enabling/disabling BLE.
     * False otherwise.
     */
    public static boolean isApplicable(OnlineLock lock) {
        return hasBleCapability(lock);
    }

    private static boolean hasBleCapability(OnlineLock lock) {
        Optional<ApCmdMainConfigInfo> oConfigInfo = lock.getMainConfigInfo();
        // A lock without main config info counts as lacking BLE; the short-circuit keeps get()
        // from running on an empty Optional.
        return oConfigInfo.isPresent()
                && (oConfigInfo.get()).getMainFeatures().contains(BoardFeature.BLE);
    }

    protected IncludeButtonWizardPanel buildTitle() {
        // Uses the same title key as the BLE step page, so both variants show the same heading.
        return IncludeButtonWizardPanel.createPanel("wizard.page.ble.title");
    }

    protected void addCommands(DeviceUpdate commandBatch, BleConfigurationModel deviceConfig) {
        // A disabled model still produces a command that carries the disabled status.
        commandBatch.addCommand(new UpdateBleEnableCommand(deviceConfig.datagramValue()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateBleEnableCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate commandBatch, BleConfigurationModel commandParameter) {
        addCommands(commandBatch, commandParameter);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return buildTitle();
    }
}

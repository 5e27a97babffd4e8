package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HardwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard page for enabling/disabling BLE with {@link BleConfigPage}.
 */
public class BleEnableWizardPage extends ApplicabilityStepBase {

    private static final int BLE_PAGE_STEP = 1;

    public BleEnableWizardPage(BleConfigurationModel createdFrom) {
        super(new BleConfigPage(), Optional.of(createdFrom));
    }

    /**
     * True if lock supports enabling/disabling BLE.
     * False otherwise.
     */
    public static boolean isApplicable(OnlineLock lock) {
        return hasBleCapability(lock);
    }

    /**
     * A lock without main config info counts as lacking BLE.
     */
    private static boolean hasBleCapability(OnlineLock lock) {
        Optional<ApCmdMainConfigInfo> oConfigInfo = lock.getMainConfigInfo();
        return oConfigInfo.isPresent()
                && (oConfigInfo.get()).getMainFeatures().contains(HardwareFeature.BLE);
    }

    /**
     * The page step number is fixed at 1 for this page.
     */
    protected LocalizedPageTitle buildTitle() {
        return LocalizedPageTitle.of("wizard.page.ble.title", BLE_PAGE_STEP);
    }

    /**
     * The batch holds one BLE enable command, replacing any earlier one of the same type.
     */
    protected void addCommands(UpdateCommandBatch commandBatch, BleConfigurationModel deviceConfig) {
        commandBatch.putCommand(new UpdateBleEnableCommand(deviceConfig.datagramValue()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateBleEnableCommand.class);
    }

    @Override
    protected void fillCommandBatch(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        // The parameter must be a BleConfigurationModel, otherwise the cast throws
        // ClassCastException.
        addCommands(commandBatch, (BleConfigurationModel) commandParameter);
    }

    @Override
    protected PageTitle createTitle() {
        return buildTitle();
    }
}

/*
 * Wizard step that configures BLE enablement through a BleConfigPage and queues one BLE enable
 * command carrying the model's status. Its summary is a remove-changes panel under the BLE title
 * key. updateCommands only delegates to addCommands, so the single command type it declares
 * matches the one it adds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step page for enabling/disabling BLE with {@link BleConfigPage}.
 *
 */
public class BleEnableStepPage extends CommonConfigurationItemController<BleConfigurationModel> {

    public BleEnableStepPage() {
        // The step starts from the disabled model and has no value read from the device.
        super(new BleConfigPage(), Optional.of(BleConfigurationModel.DISABLED), Optional.empty());
    }

    protected void addCommands(DeviceUpdate commandBatch, BleConfigurationModel deviceConfig) {
        // The status is written as is, so a disabled model still adds a command that sends the
        // disabled status rather than skipping it.
        commandBatch.addCommand(new UpdateBleEnableCommand(deviceConfig.datagramValue()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateBleEnableCommand.class);
    }

    protected RemoveChangesWizardPanel buildTitle() {
        return RemoveChangesWizardPanel.createPanel("wizard.page.ble.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate commandBatch, BleConfigurationModel commandParameter) {
        addCommands(commandBatch, commandParameter);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return buildTitle();
    }
}

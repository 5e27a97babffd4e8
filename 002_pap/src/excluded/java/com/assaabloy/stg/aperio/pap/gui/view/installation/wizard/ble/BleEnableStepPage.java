package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step page for enabling/disabling BLE with {@link BleConfigPage}.
 *
 */
public class BleEnableStepPage extends DefaultValueStep {

    private static final int BLE_PAGE_STEP = 1;
    /**
     * Initialised from getTitle() while the instance is being built, so the title must already be
     * available by then.
     */
    private final LocalizedTitle title = (LocalizedTitle) getTitle();

    public BleEnableStepPage() {
        // The step starts from the disabled model and has no second optional value.
        super(new BleConfigPage(), Optional.of(BleConfigurationModel.DISABLED), Optional.empty());
    }

    protected void addCommands(UpdateCommandBatch commandBatch, BleConfigurationModel deviceConfig) {
        commandBatch.putCommand(new UpdateBleEnableCommand(deviceConfig.datagramValue()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateBleEnableCommand.class);
    }

    protected LocalizedTitle buildTitle() {
        // The page step number is fixed at 1 for this page.
        return LocalizedTitle.of("wizard.page.ble.title", BLE_PAGE_STEP);
    }

    @Override
    protected void fillCommandBatch(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        addCommands(commandBatch, (BleConfigurationModel) commandParameter);
    }

    @Override
    protected PageTitle createTitle() {
        return buildTitle();
    }
}

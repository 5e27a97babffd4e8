/*
 * Optional wizard step for the RFID credential data conversion setting, preset to no conversion.
 * The chosen value becomes one lock update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.conversion;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidConversionStep extends OptionalConfigurationStep<ApCmdRfidDataConversion> {

    public RfidConversionStep() {
        // The first Optional presets the step to NO_CONVERSION, and the second is left empty.
        super(new RfidConversionModel(), Optional.of(ApCmdRfidDataConversion.NO_CONVERSION), Optional.empty());
    }

    @Override
    protected void addCommands(DeviceUpdate update, ApCmdRfidDataConversion config) {
        // Wraps the chosen conversion value in the single update command that getCommandTypes
        // declares.
        update.addCommand(new UpdateRfidDataConversionCommand(config));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateRfidDataConversionCommand.class);
    }

    @Override
    protected KeyTitle getLayoutHelper() {
        // Uses the same title key as the edit panel for this setting.
        return KeyTitle.of("rfid-configuration.data-conversion.title");
    }
}

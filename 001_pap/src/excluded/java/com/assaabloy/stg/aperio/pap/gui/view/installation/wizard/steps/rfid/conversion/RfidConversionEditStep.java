/*
 * Wizard panel for editing the RFID credential data conversion setting. It starts from the
 * optional conversion value it is given and turns the chosen value into one lock update command. A
 * static check tells whether a device's RF interface version supports the feature.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.conversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidConversionEditStep extends DeviceConfigurationPanel<ApCmdRfidDataConversion> {

    /**
     * The optional value goes to the superclass with a new conversion model, and an empty Optional
     * is passed through unchanged.
     */
    public RfidConversionEditStep(Optional<ApCmdRfidDataConversion> config) {
        super(new RfidConversionModel(), config);
    }

    @Override
    protected void addCommands(DeviceUpdate update, ApCmdRfidDataConversion config) {
        // Each call adds exactly one command that carries the chosen conversion value.
        update.addCommand(new UpdateRfidDataConversionCommand(config));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Declares the single command type this panel owns, which matches the command built in
        // addCommands.
        return Collections.singletonList(UpdateRfidDataConversionCommand.class);
    }

    @Override
    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("rfid-configuration.data-conversion.title");
    }

    /**
     * True only when the device's RF interface version supports the credential data conversion
     * feature.
     */
    public static boolean supports(DeviceInfo deviceInfo) {
        return AperioFeature.CREDENTIAL_DATA_CONVERSION.isSupportedBy(deviceInfo.getRfIfcVersion());
    }
}

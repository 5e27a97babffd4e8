/*
 * Wizard configuration item for the RFID data conversion setting, built on a
 * RfidDataConversionPanel. When the wizard applies changes, the chosen ApCmdRfidDataConversion
 * value becomes an UpdateRfidDataConversionCommand on the DeviceUpdate. The superclass drives the
 * calls, and this class only supplies the panel, the command, the command type list and the
 * summary panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.dataconversion;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidDataConversionConfigurationItemController extends CommonConfigurationItemController<ApCmdRfidDataConversion> {

    public RfidDataConversionConfigurationItemController() {
        // NO_CONVERSION is the first Optional given to the superclass, and the second Optional is
        // empty.
        super(new RfidDataConversionPanel(), Optional.of(ApCmdRfidDataConversion.NO_CONVERSION), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdRfidDataConversion apCmdRfidDataConversion) {
        deviceUpdate.addCommand(new UpdateRfidDataConversionCommand(apCmdRfidDataConversion));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the one command class that updateCommands builds.
        return Collections.singletonList(UpdateRfidDataConversionCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("rfid-configuration.data-conversion.title");
    }
}

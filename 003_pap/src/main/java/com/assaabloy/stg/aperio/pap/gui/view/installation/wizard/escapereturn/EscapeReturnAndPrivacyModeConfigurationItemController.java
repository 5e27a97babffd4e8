/*
 * Edits escape-and-return and privacy-mode settings together when the device-aware path is not
 * used, starting from EscapeReturnDataModel.DEFAULT. The panel variant depends on whether the RF
 * interface version supports privacy mode. updateCommands always emits two lock commands from the
 * one model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

class EscapeReturnAndPrivacyModeConfigurationItemController
    extends CommonConfigurationItemController<EscapeReturnDataModel>
{
    /**
     * Row count handed to the summary panel. The single-setting controllers in this package call
     * createPanel without a count.
     */
    private static final int NUMBER_OF_ROWS = 4;

    /**
     * A version that supports AperioFeature.PRIVACY_MODE gets the panel with privacy-mode
     * controls, and any other version gets the variant without them. Both variants receive the
     * version.
     */
    private static EscapeReturnConfigurationPanel createConfigurationPanel(final ApCmdRfIfcVersion rfifVersion)
    {
        if(AperioFeature.PRIVACY_MODE.isSupportedBy(rfifVersion) )
        {
            return EscapeReturnConfigurationPanel.createWithPrivacyMode(rfifVersion);
        }

        return EscapeReturnConfigurationPanel.createWithoutPrivacyMode(rfifVersion);
    }

    EscapeReturnAndPrivacyModeConfigurationItemController(final ApCmdRfIfcVersion rfifVersion)
    {
        super(createConfigurationPanel(rfifVersion), Optional.of(EscapeReturnDataModel.DEFAULT),
            Optional.empty());
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final EscapeReturnDataModel model)
    {
        // The privacy-mode command is added first and the escape-and-return command second,
        // whichever panel variant was built. getCommandTypes names the same two types.
        deviceUpdate.addCommand(new UpdatePrivacyModeCommand(model.getApCmdConfPrivacyMode()));
        deviceUpdate.addCommand(new UpdateEscapeAndReturnCommand(model.getApCmdConfEscapeReturn()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        return Arrays.asList(UpdateEscapeAndReturnCommand.class, UpdatePrivacyModeCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel()
    {
        return RemoveChangesWizardPanel.createPanel(
            "wizard.page.escape-return-and-privacy-mode-configuration", NUMBER_OF_ROWS);
    }
}

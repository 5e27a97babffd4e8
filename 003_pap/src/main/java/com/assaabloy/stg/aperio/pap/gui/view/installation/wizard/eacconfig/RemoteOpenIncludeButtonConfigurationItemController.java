/*
 * Builds the remote-open step of the include-button wizard for a ComHub and turns the user's
 * choice into device update commands. The hub's capabilities pick the panel: a Wiegand hub gets
 * the default-duration panel, and any other hub with a known remote unlock time-to-live gets the
 * time-to-live panel. isApplicable uses the same two checks, so a caller can ask it first and
 * avoid the ServiceException the constructor throws when neither holds. When the wizard applies
 * its changes, updateCommands reads the model's flags and adds at most one command to the
 * DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.AbstractRemoteOpenConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenConfigurationSingleValuePairDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenDeviceAwareConfigurationSupportDefaultDurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenDeviceAwareConfigurationSupportTimeToLivePanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

class RemoteOpenIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<RemoteOpenConfigurationSingleValuePairDataModel> {

    /**
     * True when the hub reports a known remote unlock time-to-live or has the Wiegand capability,
     * which are exactly the cases where createRemoteOpenPanel returns a panel instead of throwing.
     */
    public static boolean isApplicable(ComHub comHub) {
        return isRemoteUnlockTtlSupported(comHub) || isWiegandHub(comHub);
    }

    /**
     * The panel and the Optional model each come from their own createModel call, so the static
     * panel factory runs before the superclass constructor.
     */
    RemoteOpenIncludeButtonConfigurationItemController(ComHub comHub) throws ServiceException {
        super(createRemoteOpenPanel(comHub), Optional.of(createModel(comHub)));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("remote-open.panel.header", 2);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, RemoteOpenConfigurationSingleValuePairDataModel model) {
        if (model.isDefaultUnlockDurationSupported()) {
            addRemoteOpenCommand(deviceUpdate, model);
        } else if (model.isTimeToLiveSupported()) {
            addRemoteUnlockCommandsForNonWiegand(deviceUpdate, model);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateRemoteOpenCommand.class, UpdateRemoteUnlockTimeToLiveCommand.class);
    }

    private void addRemoteUnlockCommandsForNonWiegand(DeviceUpdate deviceUpdate, RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        deviceUpdate.addCommand(new UpdateRemoteUnlockTimeToLiveCommand(dataModel.getRemoteUnlockTimeToLive()));
    }

    private void addRemoteOpenCommand(DeviceUpdate deviceUpdate, RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        deviceUpdate.addCommand(new UpdateRemoteOpenCommand(dataModel.getRemoteOpen()));
    }

    private static boolean isWiegandHub(ComHub comHub) {
        return comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    private static boolean isRemoteUnlockTtlSupported(ComHub comHub) {
        // The hub counts as supporting time-to-live whenever this value is not unknown, whatever
        // the value itself is.
        ApCmdParamIdRemoteUnlockTimeToLive remoteUnlockTtl = comHub.getRemoteUnlockTtl();
        return !remoteUnlockTtl.isUnknown();
    }

    private static AbstractRemoteOpenConfigurationPanel<RemoteOpenConfigurationSingleValuePairDataModel> createRemoteOpenPanel(ComHub comHub) throws ServiceException {
        // Wiegand is checked before time-to-live, so a Wiegand hub that also reports a known
        // time-to-live still gets the default-duration panel.
        if (isWiegandHub(comHub)) {
            return new RemoteOpenDeviceAwareConfigurationSupportDefaultDurationPanel(createModel(comHub));
        } else if (isRemoteUnlockTtlSupported(comHub)) {
            return new RemoteOpenDeviceAwareConfigurationSupportTimeToLivePanel(createModel(comHub));
        } else {
            throw new ServiceException("Panel must not be displayed if both unlockDuration and ttl is not supported by hub.");
        }
    }

    private static RemoteOpenConfigurationSingleValuePairDataModel createModel(ComHub comHub) {
        return RemoteOpenConfigurationSingleValuePairDataModel.create(comHub);
    }
}

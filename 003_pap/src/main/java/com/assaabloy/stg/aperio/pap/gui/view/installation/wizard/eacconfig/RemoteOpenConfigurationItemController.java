/*
 * Wizard item for a hub's remote open (remote unlock) mode and remote unlock time to live. The
 * data model is built from the hub's current values. updateCommands compares the model with the
 * hub for each setting and either queues an update command or removes a pending one when the
 * values match. For a Wiegand-capable hub, a mode whose default unlock duration is the disabled
 * value is sent as DISABLED. The static addUpdateCommandIfRemoteUnlockIsDisabledInHub lets other
 * code turn remote open on for a non-Wiegand hub whose remote open is disabled, unless the update
 * already sets the mode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenConfigurationDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.RemoteOpenConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class RemoteOpenConfigurationItemController extends CommonConfigurationItemController<RemoteOpenConfigurationDataModel> {

    /**
     * Reference hub whose current remote open mode and TTL are compared against the user's choice
     * to decide whether commands are needed.
     */
    private final ComHub comHub;

    /**
     * Example: the hub reports DISABLED, has no Wiegand capability bit, and the update holds no
     * UpdateRemoteOpenCommand, so ENABLED_FOR_NON_WIEGAND is queued. If the hub is
     * Wiegand-capable, or the update already has a remote open command, nothing is added and any
     * user choice stands.
     */
    public static void addUpdateCommandIfRemoteUnlockIsDisabledInHub(ComHub comHub, DeviceUpdate deviceUpdate) {
        if (comHub.getRemoteOpen().equals(ApCmdRemoteOpen.DISABLED)) {
            // The sorted list is used only to look for an existing UpdateRemoteOpenCommand. The
            // order itself plays no part here.
            List<UpdateCommand> allUpdateCommandsSortedBySendOrder = deviceUpdate.getAllUpdateCommandsSortedBySendOrder();
            List<UpdateCommand> remoteOpenUpdateCommand = allUpdateCommandsSortedBySendOrder.stream()
                    .filter(updateCommand -> updateCommand instanceof UpdateRemoteOpenCommand)
                    .collect(Collectors.toList());

            if (!isWiegandHub(comHub) && remoteOpenUpdateCommand.isEmpty()) {
                deviceUpdate.addCommand(new UpdateRemoteOpenCommand(ApCmdRemoteOpen.ENABLED_FOR_NON_WIEGAND));
            }
        }
    }

    /**
     * Hub capability check on the Wiegand flavour bit. The instance helper below tests the same
     * bit.
     */
    private static boolean isWiegandHub(ComHub comHub) {
        return comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    RemoteOpenConfigurationItemController(ComHub comHub) {
        // createDataModelInComHub is called twice, so the panel and the Optional each get their
        // own model instance, both built from the same hub values.
        super(new RemoteOpenConfigurationPanel(createDataModelInComHub(comHub)), Optional.empty(), Optional.of(createDataModelInComHub(comHub)));
        this.comHub = comHub;
    }

    private static RemoteOpenConfigurationDataModel createDataModelInComHub(ComHub comHub) {
        return RemoteOpenConfigurationDataModel.create(comHub.getRemoteOpen(), comHub.getRemoteUnlockTtl());
    }

    /**
     * The two settings are handled independently. Each can add its command or remove it without
     * affecting the other.
     */
    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, RemoteOpenConfigurationDataModel dataModel) {
        addOrRemoveRemoteUnlock(deviceUpdate, dataModel);
        addOrRemoveRemoteUnlockTimeToLive(deviceUpdate, dataModel);
    }

    private void addOrRemoveRemoteUnlock(DeviceUpdate deviceUpdate, RemoteOpenConfigurationDataModel dataModel) {
        // Matching the hub's mode means there is nothing to send, so any earlier queued mode
        // command is dropped.
        if (dataModel.getRemoteOpen().equals(comHub.getRemoteOpen())) {
            deviceUpdate.removeCommand(UpdateRemoteOpenCommand.class);
        } else if (isDefaultDurationDisabledAndHubIsWiegand(dataModel)) {
            // A Wiegand-capable hub receives plain DISABLED in place of a chosen mode whose
            // default unlock duration is the disabled value. Other hubs receive the chosen mode
            // unchanged.
            deviceUpdate.addCommand(new UpdateRemoteOpenCommand(ApCmdRemoteOpen.DISABLED));
        } else {
            deviceUpdate.addCommand(new UpdateRemoteOpenCommand(dataModel.getRemoteOpen()));
        }
    }

    /**
     * Both parts must hold: the chosen mode's default duration equals
     * DISABLED_DEFAULT_UNLOCK_DURATION, and the hub carries the Wiegand capability bit.
     */
    private boolean isDefaultDurationDisabledAndHubIsWiegand(RemoteOpenConfigurationDataModel dataModel) {
        return dataModel.getRemoteOpen().getDefaultUnlockDuration().equals(ApCmdRemoteOpen.DISABLED_DEFAULT_UNLOCK_DURATION)
                && comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    private void addOrRemoveRemoteUnlockTimeToLive(DeviceUpdate deviceUpdate, RemoteOpenConfigurationDataModel dataModel) {
        // An unchanged TTL removes any pending TTL command. A changed TTL queues a command with
        // the new value.
        if (dataModel.getRemoteUnlockTimeToLive().equals(comHub.getRemoteUnlockTtl())) {
            deviceUpdate.removeCommand(UpdateRemoteUnlockTimeToLiveCommand.class);
        } else {
            deviceUpdate.addCommand(new UpdateRemoteUnlockTimeToLiveCommand(dataModel.getRemoteUnlockTimeToLive()));
        }
    }

    /**
     * Both command types this item may add or remove. They are listed in the same order that
     * updateCommands handles them.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateRemoteOpenCommand.class, UpdateRemoteUnlockTimeToLiveCommand.class);
    }

    /**
     * Two summary rows, one for the mode and one for the TTL.
     */
    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("remote-open.panel.header", 2);
    }
}

package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;

import java.util.Map;
import java.util.Set;

/**
 * Simple interface for credential slot planning
 */
public interface CredentialSlotPlanner {
    /**
     * slotsUsed maps each credential command to the number of slots it takes; slotsAvailable is
     * the total the planner may fill.
     */
    Set<CredentialCommand> selectForSlots(Map<CredentialCommand, Integer> slotsUsed, Integer slotsAvailable);

    Set<CredentialCommand> selectExtraSlots(Map<CredentialCommand, Integer> slotsUsed, Integer slotsAvailable);

    CredentialType getPanel();

    /**
     * Counts the slots this planner's credentials need from slotsUsed.
     */
    int countRequired(Map<CredentialCommand, Integer> slotsUsed);

    CredentialCommand getPrimaryCredential();

    CredentialCommand getSecondaryCredential();

    CredentialCommand getTertiaryCredential();
}

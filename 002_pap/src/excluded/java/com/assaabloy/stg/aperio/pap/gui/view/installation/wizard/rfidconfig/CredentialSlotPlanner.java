/*
 * Declares what a credential slot planner supplies: picking which credential configurations fit a
 * number of available slots given the slots each one already uses, counting those required, and
 * naming the panel type and the primary, secondary and tertiary credentials.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

import java.util.Map;
import java.util.Set;

/**
 * Simple interface for credential slot planning
 */
public interface CredentialSlotPlanner {
    Set<CredentialConfig> selectForSlots(Map<CredentialConfig, Integer> slotsUsed, Integer slotsAvailable);

    Set<CredentialConfig> selectExtraSlots(Map<CredentialConfig, Integer> slotsUsed, Integer slotsAvailable);

    CredentialType getPanel();

    int countRequired(Map<CredentialConfig, Integer> slotsUsed);

    CredentialConfig getPrimaryCredential();

    CredentialConfig getSecondaryCredential();

    CredentialConfig getTertiaryCredential();
}

/*
 * Watches the wizard's pending update commands and reports credential state changes for mobile
 * credentials. On each change it collects the CredentialState values reported by StateReporter
 * commands in the old and new lists and compares the two sets. A state that has disappeared fires
 * its counterpart, and a state that has newly appeared fires itself. Each firing removes any
 * pending UpdateRfidSearchOrderCommand from the wizard and sends a state change named after the
 * state. Nothing happens unless the device's RFIF version supports the APPLE_WALLET_ID feature.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CredentialKeyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MobileCredentialPage extends ConfigurationStep {

    /**
     * Only the _ADDED constants have a counterpart, the matching _REMOVED state. Each _REMOVED
     * constant is declared before its _ADDED one because an enum constant cannot name a later
     * constant in its arguments.
     */
    public enum CredentialState {

        NONE(null),
        APPLE_WALLET_REMOVED(null),
        APPLE_WALLET_ADDED(APPLE_WALLET_REMOVED),
        APPLE_WALLET_DISABLED(null),
        STID_REMOVED(null),
        STID_ADDED(STID_REMOVED),
        STID_DISABLED(null),
        ISO14443B_REMOVED(null),
        ISO14443B_ADDED(ISO14443B_REMOVED);

        final Optional<CredentialState> counterpart;

        CredentialState(CredentialState counterpart) {
            this.counterpart = Optional.ofNullable(counterpart);
        }

        /**
         * Reverses applyState, which uses the constant's name as the property name. Any unmatched
         * property name gives NONE.
         */
        public static CredentialState fromEvent(final PropertyChangeEvent e) {
            for (final CredentialState state : values()) {
                if (state.name().equals(e.getPropertyName())) {
                    return state;
                }
            }
            return NONE;
        }
    }

    private final OnlineConfigurationWizardController onlineWizard;
    /**
     * The command list seen on the previous change; starts empty, so on the first change every
     * reported state counts as new.
     */
    private List<UpdateCommand> commands = new ArrayList<>();

    public MobileCredentialPage(OnlineConfigurationWizardController onlineWizard) {
        this.onlineWizard = onlineWizard;
    }

    @Override
    public void onCommandsChanged(final Object value) {
        if (isAppleWalletSupported()) {
            // Unchecked cast: the value is expected to be a List of UpdateCommand.
            final List<UpdateCommand> newCommands = (List<UpdateCommand>) value;

            final Set<Optional<CredentialState>> oldStates = statesOf(commands);
            final Set<Optional<CredentialState>> currentStates = statesOf(newCommands);

            // A state that is gone triggers its counterpart, a new state is applied itself
            for (final Optional<CredentialState> state : oldStates) {
                if (state.isPresent() && !currentStates.contains(state)) {
                    state.get().counterpart.ifPresent(s -> applyState(newCommands, s));
                }
            }

            for (final Optional<CredentialState> state : currentStates) {
                if (state.isPresent() && !oldStates.contains(state)) {
                    state.ifPresent(s -> applyState(newCommands, s));
                }
            }
            // Saved even when no state changed, so the next call compares against this list.
            this.commands = newCommands;
        }
    }

    private Set<Optional<CredentialState>> statesOf(final List<UpdateCommand> commands) {
        if (commands == null) {
            // A null list counts as reporting no states.
            return Collections.emptySet();
        }
        // Collected into a set, so duplicate states collapse, and an empty Optional from a
        // reporter is kept but skipped by the isPresent checks.
        return commands.stream()
                .filter(u -> u instanceof StateReporter)
                .map(u -> ((StateReporter)u).getCredentialState())
                .collect(Collectors.toSet());
    }

    private boolean isAppleWalletSupported() {
        return AperioFeature.APPLE_WALLET_ID.isSupportedBy(onlineWizard.getDevice().getRfifVersion());
    }

    private void applyState(final List<UpdateCommand> commands, CredentialState mobileCredentialPage) {
        this.onlineWizard.removeUpdateCommand(UpdateRfidSearchOrderCommand.class);
        // Because this.commands is replaced right after, only the first state applied in one
        // onCommandsChanged pass sees the previous list as its old value. Later ones in that pass
        // see newCommands.
        notifyStateChange(mobileCredentialPage.name(), this.commands, commands);
        this.commands = commands;
    }

    @Override
    public CredentialKeyType getKeyType() {
        return CredentialKeyType.MOBILE_CREDENTIAL_KEY;
    }
}

package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPageId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.SetupAware;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The {@code WalletCommandStep} represents a pseudo-page for blending commands
 * with state. This page does one specific thing: it reconciles the update commands
 * needed to change the RFID search order when toggling sub options.
 */
public class WalletCommandStep extends WizardPage {

    /**
     * The context to access lock config.
     */
    private final WizardContext context;

    /**
     * The state to persist between invocations.
     */
    private List<UpdateCommand> pendingCommands;

    /**
     * Creates a new {@code WalletCommandStep} instance.
     * Sets up all necessary member objects.
     *
     * @param context The context to use
     */
    public WalletCommandStep(WizardContext context) {
        super();
        this.pendingCommands = new ArrayList<>();
        this.context = context;
    }

    /**
     * Apply the stored changes to state.
     *
     * @param state The new {@code List<UpdateCommand>}
     */
    @Override
    public void applyChanges(Object state) {
        // On firmware without the wallet feature the state is ignored and pendingCommands stays
        // unchanged.
        if (isWalletEnabled()) {
            List<UpdateCommand> parsed = (List<UpdateCommand>) state;
            Set<Optional<WalletEvent>> pending = toCommandSet(pendingCommands);
            Set<Optional<WalletEvent>> nextState = toCommandSet(parsed);
            // Events that disappeared since the last call fire their parent event, e.g. a dropped
            // APPLE_WALLET_ADDED fires APPLE_WALLET_REMOVED; events with no parent fire nothing.
            for (Optional<WalletEvent> command : pending) {
                if (command.isPresent() && !nextState.contains(command)) {
                    command.get().parent.ifPresent(e -> applyEvent(parsed, e));
                }
            }
            // Events that are new since the last call fire themselves. Each fired event replaces
            // pendingCommands, so the removal pass must run first, while pending still holds the
            // old set.
            for (Optional<WalletEvent> command : nextState) {
                if (command.isPresent() && !pending.contains(command))
                    command.ifPresent(e -> applyEvent(parsed, e));
            }
        }
    }

    /**
     * @param state a list of commands to pull wizard event info from
     * @return the distinct event commands from the state
     */
    private Set<Optional<WalletEvent>> toCommandSet(List<UpdateCommand> state) {
        if (state == null)
            return Collections.emptySet();
        // Only SetupAware commands count; commands that map to the same step collapse into one set
        // member.
        return state.stream()
                .filter(SetupAware.class::isInstance)
                .map(SetupAware.class::cast)
                .map(SetupAware::findWizardStep)
                .collect(Collectors.toSet());
    }

    /**
     * @return true if Wallet-related options are available on this device
     */
    private boolean isWalletEnabled() {
        return FirmwareFeature.APPLE_WALLET_ID.isAvailableFor(((ConfigurableDevice)context.getDevice()).getFirmwareInfo());
    }

    /**
     * Reconciles existing {@code UpdateCommand}s based off the latest event
     * @param updateCommands the update commands to reconcile
     * @param e the wallet event that informed the change
     */
    private void applyEvent(List<UpdateCommand> updateCommands, WalletEvent e) {
        // Any queued search order command is dropped so that a later one can take its place.
        context.removeCommands(UpdateRfidSearchOrderCommand.class);
        // Listeners get the old and new command lists under the event name.
        notifyChange(e.name(), pendingCommands, updateCommands);
        pendingCommands = updateCommands;
    }

    /**
     * @see WizardPage#getStepKey()
     *
     * @return The step key for this wizard step.
     */
    @Override
    public WizardPageId getStepKey() {
        return WizardPageId.MOBILE_CREDENTIAL_KEY;
    }

    /**
     * The set of events that inform on changes that require command-induced transition effects.
     */
    public enum WalletEvent {
        NONE(null),
        APPLE_WALLET_REMOVED(null),
        /**
         * An ADDED event names the REMOVED event to fire when it is withdrawn; the other events
         * have no parent.
         */
        APPLE_WALLET_ADDED(APPLE_WALLET_REMOVED),
        APPLE_WALLET_DISABLED(null),
        STID_REMOVED(null),
        STID_ADDED(STID_REMOVED),
        STID_DISABLED(null),
        ISO14443B_REMOVED(null),
        ISO14443B_ADDED(ISO14443B_REMOVED);

        final Optional<WalletEvent> parent;

        WalletEvent(WalletEvent parent) {
            this.parent = Optional.ofNullable(parent);
        }

        /**
         * Translate PropertyChangeEvent to WalletEvent
         * @param e the PropertyChangeEvent from the Wallet panel
         * @return the Wallet event which prompted the change
         */
        public static WalletEvent fromPropertyEvent(PropertyChangeEvent e) {
            for (WalletEvent candidate : values()) {
                if (candidate.name().equals(e.getPropertyName()))
                    return candidate;
            }
            // Unknown property names map to NONE instead of failing.
            return NONE;
        }
    }
}

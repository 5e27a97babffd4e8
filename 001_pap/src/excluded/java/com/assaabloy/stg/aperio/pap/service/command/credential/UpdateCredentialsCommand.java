/*
 * Replaces every credential in a lock with a fixed set of override credentials, and describes that
 * set for display. execute has buildOverrideCredentials adapt each held credential to the device's
 * firmware, then addCredentials clears the lock's list and adds the adapted credentials in order.
 * A DomainUidCredential becomes a DesfireCredential when the device's RF interface version lacks
 * the UID-length feature. The whole command fails if such a credential carries a UID. getGroups
 * makes one skip-title message per credential, using the installation-wide formatter, or a single
 * remove-all message when the set is empty.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialOverrides;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateCredentialsCommand")
public final class UpdateCredentialsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -3734676724779570276L;

    /**
     * Credentials as given to the constructor, never null; execute reads them but does not change
     * them, because any conversion builds a new CredentialOverrides on each run.
     */
    private final CredentialOverrides overrideCredentials;

    public UpdateCredentialsCommand(CredentialOverrides overrideCredentials) {
        super();
        // Rejecting null here lets execute and getGroups iterate and call isEmpty without further
        // checks.
        Preconditions.requireNonNull(
                overrideCredentials,
                () -> "The override credentials object may not be null.");
        this.overrideCredentials = overrideCredentials;
    }

    private static void addCredentials(
            final AbstractLockService<?> service,
            final Iterable<Credential> credentials) {
        // Removing first makes the call a full replacement: an empty iterable leaves the lock with
        // no credentials, and running the command again does not stack entries on an earlier run.
        service.removeAllCredentials();
        for (Credential cred : credentials) {
            Logger.debug(() -> "Adding credential " + cred.getClass().getSimpleName());
            service.addCredential(cred);
        }
    }

    @Override
    public void execute(final AbstractLockService<?> service) {
        // The argument is evaluated before addCredentials runs, so an UnknownCommandException from
        // the conversion is thrown before removeAllCredentials and the lock's credentials stay
        // untouched.
        addCredentials(service, buildOverrideCredentials(service.getDevice()));
    }

    /**
     * True only for a DomainUidCredential on a device whose RF interface version does not support
     * APCMD_VERSION_24_DESFIRE_UID_LENGTH; every other credential type passes through unchanged.
     */
    private static boolean needsLegacyConversion(DeviceInfo device, Credential credential) {
        return credential instanceof DomainUidCredential
               && !device
                       .getRfIfcVersion()
                       .supports(FirmwareFeature2.APCMD_VERSION_24_DESFIRE_UID_LENGTH);
    }

    /**
     * The cast relies on needsLegacyConversion having returned true for the same credential; with
     * any other type it throws ClassCastException.
     */
    private static boolean hasDesfireUid(Credential credentials) {
        return ((DomainUidCredential) credentials).hasUid();
    }

    /**
     * The replacement is built from getData of the DomainUidCredential alone, with the same cast
     * precondition as hasDesfireUid.
     */
    private static DomainCredential<?> toLegacyCredential(Credential credential) {
        return new DesfireCredential(((DomainUidCredential) credential).getData());
    }

    private CredentialOverrides buildOverrideCredentials(final DeviceInfo device) {
        final List<Credential> credentials = new ArrayList<>();

        for (Credential c : overrideCredentials) {
            Credential credential = c;
            // DESFire credentials are converted to the old format if the lock lacks DESFire UID length support
            if (needsLegacyConversion(device, credential)) {

                // A credential carrying a UID has no legacy form on this device, so the whole
                // command is aborted and no partial list is returned.
                if (hasDesfireUid(credential)) {
                    throw new UnknownCommandException(
                            "Lock does not support override credential with DESFire Uid",
                            device);
                }
                Logger.debug(() -> "Desfire credential requires conversion to old format.");
                credential = toLegacyCredential(credential);
            }
            // Input order is kept, so credentials reach the lock in the same sequence they were
            // given.
            credentials.add(credential);
        }
        return new CredentialOverrides(credentials);
    }

    @Override
    public CommandChannel getChannel() {
        return CommandChannel.OVERRIDE_CREDENTIALS;
    }

    @Override
    public String getTitle() {
        return "overrideCredential";
    }

    @Override
    public List<MessageGroup> getGroups() {
        final List<Message> messages = new ArrayList<>();
        // An empty override set still yields one message, so the display states that all
        // credentials will be removed instead of showing nothing.
        if (overrideCredentials.isEmpty()) {
            addMessage(
                    messages,
                    Messages.INSTANCE.getMessage(
                            "command.overrideCredentials.removeall"));
        } else {
            describeCredentials(messages);
        }
        return MessageStrings.toGroups(messages);
    }

    private static void addMessage(
            final Collection<Message> messages,
            final String message) {
        messages.add(MessageFactory.skipTitle(message));
    }

    private void describeCredentials(final List<Message> messages) {
        // The formatter is read once per call from the installation settings, so every credential
        // in one description uses the same format.
        CredentialFormatter formatter =
                ConfigurationStorage.getInstance().getInstallationSettings().getCredentialFormatter();
        for (Credential credential : this.overrideCredentials) {
            describeCredential(messages, credential, formatter);
        }
    }

    private static void describeCredential(
            final List<Message> messages,
            final Credential credential,
            final CredentialFormatter formatter) {
        final String label = credential.getLabel();
        final String formatted = credential.format(formatter);
        // With an empty label only the formatted text is shown; otherwise the message is
        // TextUtils.quote of the label, a space, then the formatted text.
        if (label.isEmpty()) {
            addMessage(messages, formatted);
        } else {
            addMessage(messages, TextUtils.quote((Object) label) + " " + formatted);
        }
    }
}

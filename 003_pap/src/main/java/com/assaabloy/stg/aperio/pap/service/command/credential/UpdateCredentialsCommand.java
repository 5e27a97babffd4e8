/*
 * Converts a set of override credentials into a form the target lock accepts, then replaces the
 * lock's credentials with them. executeLock first runs the list through updateCredentials, which
 * checks each credential against the lock's RF interface version. A DESFire UID-length credential
 * sent to a lock that is not compatible with the DESFire UID-length version is rejected if it
 * carries a UID. Otherwise it is rebuilt as a plain DESFire credential from its data. The
 * converted list is then written by removing all credentials in the session and sending each one
 * in list order, while getExtendedDescription shows the unconverted list.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The command used to update credentials in a lock
 * <p/>
 * The credential list stored in the command can be empty, when the command is created in
 * order to remove all existing credentials from the lock.
 */
@XStreamAlias("UpdateCredentialsCommand")
public final class UpdateCredentialsCommand extends AbstractLockCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateCredentialsCommand.class);
    /**
     * Kept as given to the constructor and never modified, so each execution converts it again
     * against the session's device. An empty set leaves the lock with no credentials.
     */
    private final OverrideCredentials overrideCredentials;

    /**
     * @param overrideCredentials The credentials used to override a lock's current credentials
     * @throws IllegalArgumentException Unless overrideCredentials != null
     */
    public UpdateCredentialsCommand(OverrideCredentials overrideCredentials) {
        Validate.notNull(overrideCredentials, "The override credentials object may not be null.");
        this.overrideCredentials = overrideCredentials;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // Conversion finishes before anything is sent. If a UID credential is rejected, the
        // exception is thrown before removeAllCredentials runs, so the lock keeps its current
        // credentials.
        OverrideCredentials updatedCredentials = updateCredentials(lockSession.getDevice());
        replaceCredentialsInLock(lockSession, updatedCredentials);
    }

    /**
     * Returns a new list in the same order as the field. Every credential except the DESFire
     * UID-length case on an older lock is added unchanged.
     */
    private OverrideCredentials updateCredentials(Device<?> lock) throws ServiceException {

        final List<Credential<?>> updatedCredentials = new ArrayList<>();

        for (Credential<?> credential : overrideCredentials) {

            if (isDesfireCredentialAndLockWithoutUidSupport(lock, credential)) {

                // A UID cannot be carried in the older DESFire format, so the whole command fails
                // instead of silently dropping that credential.
                if (credentialContainsUid(credential)) {
                    throw new UnknownCommandException("Lock does not support override credential with DESFire Uid", lock);
                }

                LOGGER.debug("Desfire credential requires conversion to old format.");
                // Only getData() is carried into the new MifareDesfireCredential, and the
                // UID-length information is lost.
                credential = convertDesfireCredentialToOldFormat(credential);
            }
            updatedCredentials.add(credential);
        }

        return new OverrideCredentials(updatedCredentials);
    }

    private boolean isDesfireCredentialAndLockWithoutUidSupport(Device<?> lock, Credential<?> credential) {
        // The instanceof test comes first, and && short-circuits. The lock's version is only
        // queried for this credential type, and the casts in the two helpers below only run after
        // this returned true.
        return credential instanceof MifareDesfireUidLengthCredential &&
                !lock.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_24_DESFIRE_UID_LENGTH);
    }

    private boolean credentialContainsUid(Credential<?> credential) {
        // Precondition: the credential is a MifareDesfireUidLengthCredential, because the cast is
        // unchecked here.
        return ((MifareDesfireUidLengthCredential) credential).isUidSet();
    }

    private Credential<?> convertDesfireCredentialToOldFormat(Credential<?> credential) {
        return new MifareDesfireCredential(((MifareDesfireUidLengthCredential) credential).getData());
    }

    /**
     * The parameter shadows the field and holds the converted list. Credentials are removed before
     * any are added, so if a send fails partway, the lock holds only the credentials sent before
     * the failure.
     */
    private void replaceCredentialsInLock(LockSession<?> lockSession, OverrideCredentials overrideCredentials) throws ServiceException {

        // Remove all credentials from the lock.
        lockSession.removeAllCredentials();

        // Add the credentials back one by one.
        for (Credential<?> credential : overrideCredentials) {
            LOGGER.debug("Adding credential " + credential.getClass().getSimpleName());
            lockSession.sendCredential(credential);
        }
    }

    @Override
    public SendOrder getSendOrder() {
        return SendOrder.OVERRIDE_CREDENTIALS;
    }

    @Override
    public String getTitleTranslationKey() {
        return "overrideCredential";
    }


    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // An empty set produces one translated "remove all" line instead of an empty description.
        if (overrideCredentials.isEmpty()) {
            addSingeValuePair(valuePairs, ResourceBundlePAP.TRANSLATOR.translate("command.overrideCredentials.removeall"));
        } else {

            addCredentials(valuePairs);
        }
        return ValuePairProviderUtils.createValuePairProviderList(valuePairs);
    }

    private void addSingeValuePair(Collection<ValuePair> valuePairs, String value) {

        valuePairs.add(ValuePairFactory.createSingleValuePair(value));
    }

    private void addCredentials(List<ValuePair> valuePairs) {

        // The formatter is looked up once per description and shared by every credential line.
        CredentialFormatter credentialFormatter = StorageService.getInstance().getInstallationSettings().getOnlineCredentialFormatter();
        for (Credential<?> credential : overrideCredentials) {

            addCredential(valuePairs, credential, credentialFormatter);
        }
    }

    private void addCredential(List<ValuePair> valuePairs, Credential<?> credential, CredentialFormatter credentialFormatter) {

        String description = credential.getDescription();
        String formattedCredential = credential.toFormattedString(credentialFormatter);
        // With no description the line is just the formatted credential. With a description, the
        // line is the description passed through addQuotationMarks, then a space, then the
        // formatted credential.
        if (description.isEmpty()) {

            addSingeValuePair(valuePairs, formattedCredential);
        } else {

            addSingeValuePair(valuePairs, GlobalFunctions.addQuotationMarks(description) + " " + formattedCredential);
        }
    }

}

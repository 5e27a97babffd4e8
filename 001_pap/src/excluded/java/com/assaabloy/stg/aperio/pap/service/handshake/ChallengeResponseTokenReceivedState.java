/*
 * Final step of a negotiation round. It checks the device's response token with the session, reads
 * the encryption mode the device asks for, and decides whether the current session is acceptable.
 * If it is, DONE is fired and handle returns true, which ends the caller's loop. If not, the
 * session's encryption is adjusted and START restarts the handshake, with a pause for locks. The
 * decision depends on the device class, on the runtime type of the transaction client, and on how
 * the RFIF versions of the device and its snapshot compare with APCMD_VERSION_63. setSession must
 * be called before handle.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.transaction.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.service.securesession.SecurityWrapper;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

import org.tinylog.Logger;

class ChallengeResponseTokenReceivedState implements NegotiationState {

    private SecurityWrapper session;
    private AperioTransactionClient integration;


    public ChallengeResponseTokenReceivedState(final AperioTransactionClient integration) {
        this.integration = integration;
    }

    @Override
    public boolean handle(StateContext context, DeviceInfo device) {
        final NegotiationTransition transition = (NegotiationTransition) context.getTransition();

        // Verification runs before the mode is read. A token that fails verification throws
        // ServiceException before any change is made to the session.
        verifyResponseToken((ApCmdResponseToken) transition.getPayload());

        final ApCmdU8 encryptionMode = extractEncryptionMode((ApCmdResponseToken) transition.getPayload());

        if (!validateEncryptionMode(encryptionMode, device)) {
            applyRequiredMode(context, encryptionMode, device);
            return false;
        }

        context.changeState(new NegotiationTransition(NegotiationEvent.DONE));
        return true;
    }

    private void verifyResponseToken(final ApCmdResponseToken response) {
        try {
            boolean verified = session.verifyResponse(response.toApCmd());
            if (!verified) {
                throw new ServiceException("Invalid response token. Response: " + response);
            }
        } catch (SecurityAPIException e) {
            throw new ServiceException("Unable to verify response token. Response: " + response, e);
        }
    }

    /**
     * Returns true when no change is needed. A legacy pair reached through neither link type fails
     * when its recorded power info mode differs from AES128_CBC_CRC. Other devices reached through
     * neither link type fail when the session's type is below the type required for the requested
     * version. A legacy pair with null power info, or with a matching mode, passes.
     */
    private boolean validateEncryptionMode(final ApCmdU8 encryptionMode, final DeviceInfo device) {
        // A zero mode byte is accepted before any device or version checks are made.
        if (encryptionMode.isZero()) {
            return true;
        }
        if (!isUsbRadioLink(device) && !isAperioLink(device) && isLegacyVersionPair(device)) {
            if (device.getPowerInfo() != null
                    && device.getPowerInfo().getMode() != EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC.getMode()) {
                Logger.debug(() ->
                        "*** Encryption mode validation failed due to incompatible paired devices:\n" +
                                "\tDevice type: " + device.getClass().getSimpleName() + "\n" +
                                "\tDevice RFIF version: " + device.getRfIfcVersion() + "\n" +
                                "\tConnected device RFIF version: " + device.snapshot().getRfIfcVersion() + "\n" +
                                "\tRequired version for compatibility: " + FirmwareVersion.APCMD_VERSION_63);
                return false;
            }
        }

        // The mode byte is read as a firmware version code, which is then mapped to an encryption
        // type.
        final EncryptionType requiredMode = EncryptionType.fromVersion(FirmwareVersion.fromCode(encryptionMode));

        // Legacy pairs and both link types skip this comparison. For them, only the power info
        // check above can reject the mode.
        if (!isUsbRadioLink(device) && !isAperioLink(device) && !isLegacyVersionPair(device) &&
                session.getEncryptionType().isBelow(requiredMode)) {
            Logger.debug(() ->
                    "*** Encryption mode validation failed. " +
                            "Current mode is too low: " + session.getEncryptionType() + ", Required mode: " + requiredMode);
            return false;
        }

        return true;
    }

    /*
     * Online lock whose own RFIF version and connected device RFIF version sit on
     * opposite sides of APCMD_VERSION_63, with a pending update.
     */
    private boolean isLegacyVersionPair(final DeviceInfo device) {
        return device instanceof OnlineLock &&
               device.getRfIfcVersion().isBelow(FirmwareVersion.APCMD_VERSION_63) &&
               device.hasPendingUpdate() &&
               device.snapshot().getRfIfcVersion().isAbove(FirmwareVersion.APCMD_VERSION_63);
    }

    /**
     * Decided by the runtime class of the transaction client, not by the device's link. Any Lock
     * counts when the client is a UsbTransactionClient.
     */
    boolean isAperioLink(final DeviceInfo device) {
        return device instanceof Lock  && (integration instanceof UsbTransactionClient);
    }

    /**
     * True only for an OfflineLock reached through a UsbRadioTransactionClient.
     */
    boolean isUsbRadioLink(final DeviceInfo device) {
        return device instanceof OfflineLock && (integration instanceof UsbRadioTransactionClient);
    }

    private boolean applyRequiredMode(final StateContext context, final ApCmdU8 encryptionMode, final DeviceInfo device) {

        // Any Lock reached without a UsbTransactionClient that meets the same version and
        // pending-update conditions as a legacy pair gets a fixed AES128_CBC_CRC type. For all
        // other devices, the session version is taken from the requested mode.
        if (!isAperioLink(device) && device instanceof Lock && device.hasPendingUpdate() &&
            device.getRfIfcVersion().isBelow(FirmwareVersion.APCMD_VERSION_63) &&
            device.snapshot().getRfIfcVersion().isAbove(FirmwareVersion.APCMD_VERSION_63)) {
            Logger.debug(() -> "Special rules, Setting required encryption mode to APCMD_VERSION_58 for paired lock device");
            session.setEncryptionType(EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC);
        } else {
            Logger.debug(() -> "Setting required encryption mode to: " + encryptionMode);
            session.setVersion(encryptionMode);
        }

        // START is fired before the sleep. The pause therefore falls between the state change and
        // the loop's next call to the start state.
        context.changeState(new NegotiationTransition(NegotiationEvent.START));

        if (device instanceof Lock) {
            // Applies only to Lock devices. Other device classes restart at once.
            Sleeper.sleep(TimeoutConfiguration.LOCK_SLEEP_TIME_IN_NEGOTIATION);
        }

        return false;
    }

    private ApCmdU8 extractEncryptionMode(final ApCmdResponseToken response) {
        try {
            // A security library failure while reading the mode is rethrown as ServiceException
            // with the token in the message.
            return session.extractVersion(response);
        } catch (SecurityAPIException e) {
            throw new ServiceException("Unable to verify encryption mode in response token. Response: " + response, e);
        }
    }

    void setSession(SecurityWrapper session) {
        this.session = session;
    }

    // *** Object methods ***

    @Override
    public String toString() {
        return TextUtils.quote((Object) "Challenge Response Token Received State");
    }

}

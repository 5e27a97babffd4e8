/*
 * Starts and stops the encrypted session with one device over a shared transaction client. It
 * keeps two key sets: one built from the customer key and one from the fixed manufacturer key.
 * startSession chooses a key set by security mode and runs a mutual challenge-response to get a
 * session key. It then installs an AES-128 security session on the client, which later traffic
 * depends on. stopSession sends a stop command and always clears that session again, so a new
 * start is needed before further secured calls.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.InstallationKeysMismatchException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ResponseValidator;
import com.assaabloy.stg.aperio.pap.service.session.challengeresponse.MutualChallengeResponseNegotiation;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.service.session.security.SecurityWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class SessionHandler {

    private static final Log LOGGER = LogFactory.getLog(SessionHandler.class);

    /**
     * Key sets are fixed at construction and reused for every start, so switching security mode
     * only changes which wrapper is picked, not the keys inside it.
     */
    private final SecurityWrapper securityWrapperManufacture = new SecurityWrapper();
    private final SecurityWrapper securityWrapperCustomer = new SecurityWrapper();

    private final Device<?> device;

    private final TransactionClient<?,?> transactionClient;
    private final MutualChallengeResponseNegotiation challengeResponseNegotiation;

    /**
     * The customer key is applied here once. A different customer key needs a new handler.
     */
    SessionHandler(TransactionClient<?,?> transactionClient, Device<?> device, AperioSecurityKeysWrapper customerKey) {
        this.transactionClient = transactionClient;
        this.device = device;
        this.challengeResponseNegotiation = new MutualChallengeResponseNegotiation(transactionClient);

        securityWrapperCustomer.setEncryptionKeys(customerKey);
        securityWrapperManufacture.setEncryptionKeys(AperioSecurityKeysWrapper.MANUFACTURER_KEY);
    }

    void startSession(
            ApCmdSecurityMode securityMode,
            DeviceActivationSettings deviceActivationSettings,
            LockActivationListener lockActivationListener,
            TimeWrapper waitForNotBusyTimeWrapper
    ) throws ServiceException {
        // Rejects an undefined mode with an IllegalArgumentException before any radio traffic, so
        // that failure is not wrapped into a ServiceException.
        Validate.isTrue(securityMode.isDefined(), "Security mode " + securityMode + " not supported");
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Trying to start session with security mode " + securityMode.name() +
                    " with address " + device.getUhfAddress() + " using " + deviceActivationSettings);
        }

        try {
            // Any defined mode that is not manufacture, for example a customer mode, falls through
            // to the customer key set.
            SecurityWrapper securityWrapper = (securityMode.isManufacture()) ? securityWrapperManufacture : securityWrapperCustomer;
            byte[] sessionKey = challengeResponseNegotiation.negotiateSession(
                    device,
                    deviceActivationSettings.getTimeout(),
                    deviceActivationSettings.getMaxNumberOfRetries(),
                    securityWrapper,
                    lockActivationListener,
                    waitForNotBusyTimeWrapper
            );
            // The session is only installed after negotiation returns a key. On failure the client
            // keeps whatever session it had before.
            transactionClient.setSecuritySession(new SecuritySessionAes128Rsvd(securityWrapper, sessionKey));

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("SecuritySession with address " + device.getUhfAddress() + " started in " + securityMode.name());
            }
        }
        catch (InstallationKeysMismatchException e) {
            throw createServiceException(securityMode, e, "service-exception.installation-keys.problem");
        }
        catch (ServiceException e) {
            throw createServiceException(securityMode, e, "service-exception.communication.problem");
        }
    }

    void stopSession() throws ServiceException {
        // Checked before the try, so a missing session throws IllegalArgumentException without
        // reaching the finally block's invalidate.
        Validate.isTrue(transactionClient.hasValidSecuritySession(), "No valid security session exists");
        try {
            final ApCmdMsgId apCmdMsgId = ApCmdMsgId.APCMD_MSGID_SESSION_STOP;
            ReadAperioCommand response = transactionClient.sendAndReceive(device.getUhfAddress(), apCmdMsgId);
            // The capabilities byte is read from the reply but its value is not used here.
            response.readCapabilitiesByte();

            new ResponseValidator(apCmdMsgId, response, device).validateResponse();
        } finally {
            invalidate();
        }
    }

    void invalidate() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Invalidating the security session. Security session currently valid: " + transactionClient.hasValidSecuritySession());
        }
        // UNKNOWN replaces the current session object rather than clearing fields, and it can be
        // called with no session active.
        transactionClient.setSecuritySession(SecuritySessionAes128Rsvd.UNKNOWN);
    }

    /**
     * Keeps the original exception as the cause and adds the device name for the user-facing
     * message key.
     */
    private ServiceException createServiceException(ApCmdSecurityMode securityMode, ServiceException serviceException, String errorDisplayMessage) {
        return new ServiceException("Unable to start session with " + device + ", using security mode " + securityMode.name(),
                serviceException,
                errorDisplayMessage,
                device.getName()
        );
    }

}

/*
 * Lock session for an UnknownLock that skips the session-timeout wait and reads the lock's main
 * application parameter.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Optional;

public class MainApplicationSession extends LockSession<UnknownLock> {
    public MainApplicationSession(AperioTransactionClient integration, UnknownLock device, LockSettings settings, TimeWrapper timeout, TimeWrapper retryInitialDelay) {
        super(integration, device, settings, timeout, retryInitialDelay);
    }

    /**
     * Returns a new LockState at once instead of waiting.
     */
    @Override
    Optional<LockState> waitForSessionTimeout() {
        return Optional.of(new LockState());
    }

    /**
     * Reads EXTENDED_APERIO_MAIN_APPLICATION and parses it with ApCmdAperioMainApplication.create;
     * no other check happens here.
     */
    public ApCmdAperioMainApplication assertBatteryOk() {
        return ApCmdAperioMainApplication.create(readParameter(ExtendedParamId.EXTENDED_APERIO_MAIN_APPLICATION));
    }
}

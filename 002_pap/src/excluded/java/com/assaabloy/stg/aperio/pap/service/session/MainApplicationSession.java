/*
 * Session for a device of not yet known kind that reads its main-application parameter through the
 * command context. Each call to getMainApplication makes one extended-parameter read and parses
 * the reply into an ApCmdAperioMainApplication.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.util.Duration;

import java.util.Optional;

public class MainApplicationSession extends CommandContext<UnknownLock> {
    public MainApplicationSession(AperioClient connector, UnknownLock device, SecurityKeys keys, Duration timeout, Duration zeroDelay) {
        super(connector, device, keys, timeout, zeroDelay);
    }

    @Override
    Optional<Info> getOptionalInfo() {
        // A new Info is built on every call, so the Optional is never empty.
        return Optional.of(new Info());
    }

    public ApCmdAperioMainApplication getMainApplication() {
        return ApCmdAperioMainApplication.create(
            this.readParam(ExtendedParamId.EXTENDED_APERIO_MAIN_APPLICATION)
        );
    }
}

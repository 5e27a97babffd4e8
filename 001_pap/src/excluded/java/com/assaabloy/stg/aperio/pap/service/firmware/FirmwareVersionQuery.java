/*
 * Asks a session for one firmware version, picked by the MCU identifier fixed at construction;
 * execute is the untyped entry point and forwards to readVersion.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.service.operation.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.Session;

/**
 * Read the lock's FW specific version.
 *
 * @param <S>         the type of the session with the lock
 */
public class FirmwareVersionQuery<S extends Session<?>> implements SessionOperation {
    private final ApCmdFwMcuIdentifier versionType;

    public FirmwareVersionQuery(ApCmdFwMcuIdentifier versionType) {
        this.versionType = versionType;
    }

    public FirmwareVersion readVersion(S session, UsbRadio hub) {
        return session.getFirmwareVersion(versionType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(Session session, UsbRadio hub) {
        // The cast is unchecked: S erases to Session, so no type test happens here and execute
        // never fails on the cast itself.
        return readVersion((S) session, hub);
    }
}

/*
 * Extends the base hardware version with a trailing 16-bit lock body code, mapped by
 * LockModel.fromCode. The superclass constructor reads its fields first, so the code is read after
 * them, and the full-read check comes last.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSecHwVersion")
public class ApCmdSecHwVersion extends BaseApCmdHwVersion {
    private final LockModel lockBodyType;

    public ApCmdSecHwVersion(ReadAperioCommand apCmd) {
        super(apCmd);
        lockBodyType = LockModel.fromCode(apCmd.readU16());
        apCmd.verifyFullyRead(getClass());
    }

    public LockModel getLockBodyType() {
        return lockBodyType;
    }
}

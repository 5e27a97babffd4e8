/*
 * Parses a three-field header from a ReadAperioCommand: two U8 values, primary then secondary,
 * exposed through getters, followed by a boolean. That boolean is read only to move the reader
 * past it, so that later fields line up.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class UhfMessageHeader{
    private final ApCmdU8 primary;
    private final ApCmdU8 secondary;

    public UhfMessageHeader(final ReadAperioCommand cmd){
        primary = cmd.readU8();
        secondary = cmd.readU8();

        cmd.readBoolean(); // skipped, value not used
    }

    public ApCmdU8 getPrimary() {
        return primary;
    }

    public ApCmdU8 getSecondary() {
        return secondary;
    }
}

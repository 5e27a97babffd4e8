/*
 * Decodes the main-board extended hardware version datagram. It adds a 16-bit PCB hardware version
 * after the fields the base class reads, and getMessageKey gives callers the translation key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedHwVersion")
public class ApCmdExtendedHwVersion extends BaseExtendedHwVersion {
    private static final String MAIN_HARDWARE_VERSION = "main.hardware.version";
    private final ApCmdU16 pcbHwVersion;

    public ApCmdExtendedHwVersion(ReadAperioCommand readApCmd) {
        // The base constructor must consume its fields first, because the PCB hardware version
        // follows them in the stream.
        super(readApCmd);
        pcbHwVersion = readApCmd.readU16();
    }

    public static String getMessageKey() {
        return MAIN_HARDWARE_VERSION;
    }

    public int getPcbHwVersion() {
        return pcbHwVersion.getIntValue();
    }
}

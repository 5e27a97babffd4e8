/*
 * An extended hardware version record that adds a U16 PCB hardware version to the fields parsed by
 * BaseExtendedHwVersion. It is either read from a command reader or built with placeholder values
 * by the of factory.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedHwVersion")
public class ApCmdExtendedHwVersion extends BaseExtendedHwVersion {

    private final ApCmdU16 pcbHwVersion;

    public ApCmdExtendedHwVersion(final ReadAperioCommand preader) {
        // The base constructor must consume its fields first, because the hardware version is the
        // next value after them in the stream.
        super(preader);
        pcbHwVersion = preader.readU16();
    }
    private ApCmdExtendedHwVersion(final ApCmdU8 bom_version,
                                  final ApCmdU32 pcb_serial_number,
                                  final PcbIdentity pcb_type,
                                  final ApCmdU8 pcb_version,
                                  final ApCmdU16 pcb_hw_version) {
        super(bom_version, pcb_serial_number, pcb_type, pcb_version);
        this.pcbHwVersion = pcb_hw_version;
    }

    public static ApCmdExtendedHwVersion of(final PcbIdentity pcb_identity, final int pcb_hw_version) {
        // Only the identity and the hardware version carry data here: BOM and PCB versions are
        // ApCmdU8.ZERO and the serial is ApCmdU32.MAX, so of(MAIN_PCB_C100_V3, 3) gives raw
        // identity 4100 and hardware version 3.
        return new ApCmdExtendedHwVersion(ApCmdU8.ZERO,ApCmdU32.MAX,pcb_identity,ApCmdU8.ZERO,ApCmdU16.of(pcb_hw_version));
    }

    public ApCmdU16 getPcbHwVersion() {
        return pcbHwVersion;
    }
}

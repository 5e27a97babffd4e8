/*
 * Parses the RFID HF front-end version from a reply and sends the same fields back. The five
 * fields are read in one fixed order and written in that same order, so the two sides must stay in
 * step.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdRfidHfFrontEndVersion")
public class ApCmdRfidHfFrontEndVersion extends ApCmd implements ApCmdDataType {

    private static final long serialVersionUID = 1L;

    final ApCmdU16 version;
    final ApCmdU8 revision;
    final ApCmdU8 patch;
    final ApCmdU16 build;
    final ApCmdU8 status;

    /**
     * Reads 2 + 1 + 1 + 2 + 1 = 7 bytes in this exact order; reordering these lines shifts every
     * later field.
     */
    public ApCmdRfidHfFrontEndVersion(final ReadAperioCommand readAperioCommand) throws ServiceException{
        version = readAperioCommand.readU16();
        revision = readAperioCommand.readU8();
        patch = readAperioCommand.readU8();
        build = readAperioCommand.readU16();
        status = readAperioCommand.readU8();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Passes the fields in the same order the constructor read them, so a parsed version
        // encodes back to the same seven bytes.
        return ConvertToApCmd.create(version, revision, patch, build, status);
    }
}

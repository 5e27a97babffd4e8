/*
 * Holds a SID of six U8 values read from a command reader and writes those values back unchanged
 * when serialized.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSid")
public class ApCmdSid extends ApCmd implements ApCmdDataType {
    private final ApCmdU8[] sid;

    /**
     * Number of U8 values read into the sid array, and so the serialized length of this type.
     */
    public static final int SID_KEY_LENGTH = 6;

    public ApCmdSid(ReadAperioCommand readAperioCommand) throws ServiceException {
        sid = readAperioCommand.readToU8Array(SID_KEY_LENGTH);
        // Asks the reader to confirm that the six values were the whole payload, so the reader
        // passed in should hold the SID alone.
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(sid);
    }
}

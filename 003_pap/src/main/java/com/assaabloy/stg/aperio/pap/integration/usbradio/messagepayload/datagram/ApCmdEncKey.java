/*
 * Holds a key of sixteen unsigned bytes read from a command payload and writes them back
 * unchanged. The constructor reads exactly the key length and then asks the reader to check that
 * all input is consumed, passing this class for context.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdEncKey")
public class ApCmdEncKey extends ApCmd implements ApCmdDataType {

    private static final long serialVersionUID = -3596960167781438001L;

    /**
     * Length of the key, counted in ApCmdU8 elements.
     */
    public final static int ENK_KEY_LENGTH = 16;

    private final ApCmdU8[] enk;

    public ApCmdEncKey(ReadAperioCommand readAperioCommand) throws ServiceException {
        enk = readAperioCommand.readToU8Array(ENK_KEY_LENGTH);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
            // Emits the bytes in the same order they were read.
            return ConvertToApCmd.create(enk);
    }
}

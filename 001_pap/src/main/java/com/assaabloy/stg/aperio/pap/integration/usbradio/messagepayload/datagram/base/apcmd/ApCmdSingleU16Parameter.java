/*
 * Wraps one unsigned 16-bit value that is read from a ReadAperioCommand when the object is built.
 * Conversion to command form and to text both go through that value alone. Its serialVersionUID
 * literal is the same as the one used by the 8-bit and 32-bit single-parameter classes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p>
 * Defines a one parameter command which is ApCmdU16.
 */
@XStreamAlias("ApCmdSingleU16Parameter")
public class ApCmdSingleU16Parameter extends ApCmd implements ApCmdWithoutCorrespondingFirmwareImplementation, ApCmdDataType {

    private static final long serialVersionUID = 6534587975933900923L;

    @XStreamAlias("parameterValue")
    private final ApCmdU16 value;

    /**
     * Uses the reader's next bytes as a 16-bit value. If the payload runs out, the reader throws a
     * GenericException.
     */
    public ApCmdSingleU16Parameter(ReadAperioCommand reader) throws ServiceException{
        this.value = reader.readU16();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The conversion belongs entirely to the wrapped value, with nothing added around it.
        return value.toApCmd();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public ApCmdU16 getValue() {
        return value;
    }
}

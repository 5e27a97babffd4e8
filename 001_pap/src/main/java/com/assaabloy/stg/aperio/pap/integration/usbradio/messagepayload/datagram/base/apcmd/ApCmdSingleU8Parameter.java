/*
 * Wraps one unsigned 8-bit value that is read from a ReadAperioCommand when the object is built.
 * Conversion to command form and to text both go through that value alone. Its serialVersionUID
 * literal is the same as the one used by the 16-bit and 32-bit single-parameter classes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p>
 * Defines a one parameter command which is ApCmdU8.
 */
@XStreamAlias("ApCmdSingleU8Parameter")
public class ApCmdSingleU8Parameter extends ApCmd implements ApCmdWithoutCorrespondingFirmwareImplementation, ApCmdDataType {

    private static final long serialVersionUID = 6534587975933900923L;

    @XStreamAlias("parameterValue")
    private final ApCmdU8 value;

    public ApCmdSingleU8Parameter(ReadAperioCommand reader) throws ServiceException{
        // Uses exactly one byte from the reader. If no byte remains, the reader throws a
        // GenericException.
        this.value = reader.readU8();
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

    public ApCmdU8 getValue() {
        return value;
    }
}

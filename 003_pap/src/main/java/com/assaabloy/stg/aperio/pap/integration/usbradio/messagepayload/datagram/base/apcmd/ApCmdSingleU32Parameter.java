/*
 * Reads one 32-bit unsigned parameter from a command reader at construction and returns it
 * unchanged as its payload and its text. toApCmd yields a builder holding that single 4-byte
 * value. XStream stores the value under the element name "parameterValue".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ApCmdSingleU32Parameter")
public class ApCmdSingleU32Parameter extends ApCmd implements ApCmdWithoutCorrespondingFirmwareImplementation, ApCmdDataType {

    @XStreamAlias(value = "parameterValue")
    private final ApCmdU32 value;

    /**
     * Any ServiceException raised while reading propagates, so no instance exists without a value.
     */
    public ApCmdSingleU32Parameter(ReadAperioCommand readAperioCommand) throws ServiceException {
        value = readAperioCommand.readU32();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return value.toApCmd();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public ApCmdU32 getValue() {
        return value;
    }
}

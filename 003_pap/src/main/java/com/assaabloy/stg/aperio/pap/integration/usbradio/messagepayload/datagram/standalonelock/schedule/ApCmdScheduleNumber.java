/*
 * Wraps the 32-bit number that identifies a schedule. It is built either from a given value or by
 * reading a U32 from a device payload, and toApCmd encodes it back. isUnknown compares against
 * UNKNOWN, which holds ApCmdU32.UNDEFINED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A 32 bit number which is used to identify a schedule.
 */
@XStreamAlias("ApCmdScheduleNumber")
public class ApCmdScheduleNumber extends ApCmd implements ApCmdDataType, UnknownInterface {
    public static final ApCmdScheduleNumber UNKNOWN = new ApCmdScheduleNumber(ApCmdU32.UNDEFINED);
    private final ApCmdU32 number;

    public ApCmdScheduleNumber(ApCmdU32 number) {
        this.number = number;
    }

    /**
     * This constructor does not call checkAllIsRead, so any bytes after the number stay in the
     * reader for the caller.
     */
    public ApCmdScheduleNumber(ReadAperioCommand readAperioCommand) throws ServiceException {
        number = readAperioCommand.readU32();
    }

    public ApCmdU32 getNumber() {
        return number;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(number);
    }

    @Override
    public String toString() {
        // Delegates to the wrapped number so a schedule prints as its value alone.
        return number.toString();
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }
}

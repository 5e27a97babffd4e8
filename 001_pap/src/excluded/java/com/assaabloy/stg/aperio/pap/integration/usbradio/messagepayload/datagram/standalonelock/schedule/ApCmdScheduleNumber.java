/*
 * Wraps a single U32 schedule number as an encodable datagram that also serves as a Condition. It
 * is built either from a given value or by reading one U32 from a ReadAperioCommand, and toBytes
 * writes that same value back out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdScheduleNumber")
public class ApCmdScheduleNumber extends ApCmdDatagram
        implements Condition, Encodable {
    /**
     * isSatisfied compares against this instance, so it holds when the number equals
     * ApCmdU32.UNSET under the inherited equals.
     */
    public static final ApCmdScheduleNumber DEFAULT = new ApCmdScheduleNumber(ApCmdU32.UNSET);

    private static final long serialVersionUID = 3984548857934721518L;

    private final ApCmdU32 number;

    public ApCmdScheduleNumber(ApCmdU32 number) {
        this.number = number;
    }

    public ApCmdScheduleNumber(ReadAperioCommand readAperioCommand) {
        this.number = readAperioCommand.readU32();
    }

    public ApCmdU32 getNumber() {
        return number;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(number);
    }

    @Override
    public String toString() {
        // Prints only the number, without the class name or any field label.
        return number.toString();
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals(this);
    }
}

/*
 * Decodes a 16-bit lock log code. A code from ADD_DEBUG_EV_CODE up to one below
 * ADD_REPORT_EV_CODE_MASK becomes DEBUG_EV_CODE, takes a DebugLevel from its upper bits and keeps
 * only its low 12 bits. Every other code is parsed by EventCode.parse, gets the level NONE and is
 * kept unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class LockEventCode extends BaseEventCode {

    private static final long serialVersionUID = -2514270885753006063L;

    private final EventCode eventCode;
    private final DebugLevel debugLevel;
    private final ApCmdU16 eventLogCode;
    /**
     * 4095, or 0xFFF, keeps the lowest 12 bits; for example, a wire value of 0x2123 masks to
     * 0x123.
     */
    private static final long EVENT_CODE_MASK = (1L << 12) - 1L;

    public LockEventCode(ApCmdU16 eventLogCode) {
        // Debug codes carry the debug level in the upper bits and the code in the lower 12 bits
        if (eventLogCode.isWithin(EventCode.EventMask.ADD_DEBUG_EV_CODE.getValue(), EventCode.EventMask.ADD_REPORT_EV_CODE_MASK.getValue() - 1L)) {
            this.eventCode = EventCode.DEBUG_EV_CODE;
            // fromValue throws when the upper bits give a value that DebugLevel does not list, so
            // such a code makes construction fail.
            this.debugLevel = DebugLevel.fromValue(eventLogCode.getUpperBits());
            this.eventLogCode = ApCmdU16.of(eventLogCode.getWireValue() & EVENT_CODE_MASK);
        } else {
            this.eventCode = EventCode.parse(eventLogCode);
            this.debugLevel = DebugLevel.NONE;
            this.eventLogCode = eventLogCode;
        }
    }

    public ApCmdU16 getEventLogCode() {
        return eventLogCode;
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    public DebugLevel getDebugLevel() {
        return debugLevel;
    }

    public boolean isDebugEvent() {
        return getEventCode() == EventCode.DEBUG_EV_CODE;
    }

    @Override
    public String toString() {
        return getEventCode().getDescription();
    }

    @Override
    public ApCmdValues getValues() {
        return ApCmdValues.ofCode(getEventCode());
    }

    @Override
    public ApCmdEnumUtil.ApCmdCodeHolder getCode() {
        return getEventCode();
    }
}

/*
 * Decodes a raw 16-bit lock event code. A code in the debug range, from the debug mask up to one
 * below the report mask, becomes DEBUG_EV_CODE with a debug level taken from its upper bits and a
 * 12-bit log code. Any other code maps straight through EventLogCode with debug level NONE.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class LockEventCode extends BaseEventCode {

    private static final long serialVersionUID = -2514270885753006063L;
    /**
     * Keeps the low 12 bits; for example, an effective value of 0x1234 gives 0x234.
     */
    private static final long EVENT_CODE_MASK = 0xFFF;
    private final EventLogCode eventCode;
    private final DebugLevel debugLevel;
    private final ApCmdU16 eventLogCode;

    public LockEventCode(ApCmdU16 apCmd) {

        if (apCmd.isWithinRange(EventLogCode.Mask.ADD_DEBUG_EV_CODE.getMask(),
                EventLogCode.Mask.ADD_REPORT_EV_CODE_MASK.getMask() - 1)) {
            this.eventCode = EventLogCode.DEBUG_EV_CODE;
            this.debugLevel = DebugLevel.fromValue(apCmd.getUpperBits());
            this.eventLogCode = ApCmdU16.of(apCmd.getEffectiveValue() & EVENT_CODE_MASK);
        }else{
            this.eventCode = EventLogCode.fromCodeValue(apCmd);
            this.debugLevel = DebugLevel.NONE;
            // Outside the debug range, the whole raw code is kept unchanged as the log code.
            this.eventLogCode = apCmd;
        }
    }

    public ApCmdU16 getEventLogCode() {
        return eventLogCode;
    }

    public EventLogCode getEventCode() {
        return eventCode;
    }

    public DebugLevel getDebugLevel() {
        return debugLevel;
    }

    public boolean isDebugEvent(){
        return getEventCode() == EventLogCode.DEBUG_EV_CODE;
    }

    @Override
    public String toString() {
        return getEventCode().getDescription();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromDatagrams(getEventCode());
    }

    @Override
    public EnumUtils.CodedValue getCodedValue() {
        return getEventCode();
    }
}

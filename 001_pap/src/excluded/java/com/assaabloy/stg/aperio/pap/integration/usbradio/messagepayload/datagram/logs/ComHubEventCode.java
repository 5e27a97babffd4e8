/*
 * Wraps a raw 16-bit communication-hub event code in its ComHubEventType and falls back to the
 * unknown type when no constant matches. It also builds, once, the display string that toString
 * returns.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ComHubEventCode extends BaseEventCode {

    private static final long serialVersionUID = 7715563278086906816L;
    private final ComHubEventType eventCode;
    private final String description;

    public ComHubEventCode(ApCmdU16 code) {
        // The known-code check runs first, so fromCode is only called with a code it can resolve.
        // An unlisted code such as 0x0017 becomes UNKNOWN_CODE, and its hex form is appended so
        // the raw value still shows; 0xFFFF is listed and gets no suffix.
        if (ComHubEventType.isKnownCode(code)) {
            this.eventCode = ComHubEventType.fromCode(code);
            this.description = this.eventCode.getDescription();
        } else {
            this.eventCode = ComHubEventType.UNKNOWN_CODE;
            this.description = this.eventCode.getDescription() + ": " + code.toHexExtended();
        }
    }

    public ComHubEventType getEventType() {
        return eventCode;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(getEventType());
    }

    @Override
    public ApCmdEnumHelper.BaseEnum getCodedValue() {
        return getEventType();
    }

}

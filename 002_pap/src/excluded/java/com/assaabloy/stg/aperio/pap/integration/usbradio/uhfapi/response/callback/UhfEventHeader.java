/*
 * Parses the header of a UHF event callback from a ReadAperioCommand: an event type decoded by
 * UhfEventType.parse, then a primary and a secondary U16 id, read in that order. toString lists
 * the three fields by reflection.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.response.callback;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfEventType;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class UhfEventHeader {
    private final UhfEventType eventType;
    private final ApCmdU16 primaryId;
    private final ApCmdU16 secondaryId;

    public UhfEventHeader(final ReadAperioCommand cmd) {
        // Must come first. parse consumes one byte and throws for a code no UhfEventType defines,
        // so the constructor fails before either id is read.
        eventType = UhfEventType.parse(cmd);
        primaryId = cmd.readU16();
        secondaryId = cmd.readU16();
    }

    public UhfEventType getEventType() {
        return eventType;
    }

    public ApCmdU16 getPrimaryId() {
        return primaryId;
    }

    public ApCmdU16 getSecondaryId() {
        return secondaryId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}

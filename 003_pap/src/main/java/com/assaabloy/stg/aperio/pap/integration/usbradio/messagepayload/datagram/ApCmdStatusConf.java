/*
 * Holds the status-message interval, in minutes, of a device status configuration. The value
 * constructor enforces a range of 1 to 255, but the reader constructor does not. Serialization
 * writes a fixed all-status-bits byte followed by the interval. The reader constructor skips one
 * leading byte before it reads the interval, so both directions use a two-byte layout. The
 * Presentable methods show the interval as formatted time.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdStatusConf")
public class ApCmdStatusConf extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Default configuration with an interval of 60 minutes, built through the validating
     * constructor.
     */
    public static final ApCmdStatusConf DEFAULT = new ApCmdStatusConf(new ApCmdU8(60L));
    public static final long MIN_MSG_INTERVAL = 1;
    public static final long MAX_MSG_INTERVAL = 255;
    /**
     * Always written as the first byte by toApCmd. It reuses the ApCmdU8.UNDEFINED constant.
     */
    private static final ApCmdU8 ALL_STATUS_BITS_SET = ApCmdU8.UNDEFINED;

    private final ApCmdU8 statusMsgInterval;

    public ApCmdStatusConf(ApCmdU8 statusMsgInterval) {
        this.statusMsgInterval = statusMsgInterval;
        // The check runs after the assignment because isValidStatusMsgInterval reads the field
        // through the getter. An interval of 0 makes Validate throw IllegalArgumentException.
        Validate.isTrue(isValidStatusMsgInterval(), "StatusMsgInterval is out of range. Value should be between 1 and 255");
    }

    public ApCmdStatusConf(ReadAperioCommand readAperioCommand) throws ServiceException {
        readAperioCommand.readU8(); // unused
        // No range check is done here, so a received value outside 1 to 255 is kept as it is.
        statusMsgInterval = readAperioCommand.readU8();
    }

    public ApCmdU8 getStatusMsgInterval() {
        return statusMsgInterval;
    }

    /**
     * Declared final because the constructor calls it, which stops a subclass override from
     * running on a half-built object.
     */
    public final boolean isValidStatusMsgInterval() {
        long statusMsgInterval = getStatusMsgInterval().toLong();
        return statusMsgInterval >= MIN_MSG_INTERVAL && statusMsgInterval <= MAX_MSG_INTERVAL;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(ALL_STATUS_BITS_SET, statusMsgInterval);
    }

    @Override
    public String toString() {
        // Shows the raw interval with a minutes unit. getValuePairs uses toFormattedString
        // instead.
        return getClass().getSimpleName() + '[' + statusMsgInterval + " minute(s)]";
    }

    @Override
    public String getTitleTranslationKey() {
        return "status-configuration";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toFormattedString()));
    }

    public String toFormattedString() {
        // Treats the raw byte as a number of minutes when it builds the display string.
        return ApCmdTimeWrapper.setMinutes(statusMsgInterval).getFormattedString();
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}

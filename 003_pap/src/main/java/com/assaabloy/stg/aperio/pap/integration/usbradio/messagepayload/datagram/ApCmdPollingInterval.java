/*
 * Wraps a polling interval in seconds as a single unsigned 16-bit datagram field and presents it
 * in the GUI. It can be read from a ReadAperioCommand or built from an ApCmdU16, and toApCmd
 * writes back that one field. Zero means polling is off: isDisabled reports it, and toString shows
 * the translated disabled text instead of a number.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdWithoutCorrespondingFirmwareImplementation;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPollingInterval")
public class ApCmdPollingInterval extends ApCmd implements ApCmdDataType, Presentable, ApCmdWithoutCorrespondingFirmwareImplementation {
    /**
     * Ten seconds is the default interval, while DISABLED carries the value zero.
     */
    public static final ApCmdPollingInterval DEFAULT = new ApCmdPollingInterval(new ApCmdU16(10));
    public static final ApCmdPollingInterval DISABLED = new ApCmdPollingInterval(ApCmdU16.ZERO);
    /**
     * Lowest interval offered for user configuration, in seconds. The constructors here accept any
     * value, including zero.
     */
    public static final long MIN_USER_CONFIGURABLE_POLLING_INTERVAL_IN_SECONDS = 5;

    private final ApCmdU16 intervalInSeconds;

    public ApCmdPollingInterval(ApCmdU16 intervalInSeconds) {
        this.intervalInSeconds = intervalInSeconds;
    }

    public ApCmdPollingInterval(ReadAperioCommand aperioCommand) throws ServiceException {
        this.intervalInSeconds = aperioCommand.readU16();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(intervalInSeconds);
    }

    public ApCmdU16 getIntervalInSeconds() {
        return intervalInSeconds;
    }

    @Override
    public String toString() {

        // Compares against the DISABLED constant, so a zero interval yields the translated
        // disabled text. Any other interval is rendered through the polling-interval.value pattern
        // with the interval's string form.
        if (DISABLED.equals(this)) {
            return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
        }

        return ResourceBundlePAP.TRANSLATOR.translate("polling-interval.value", intervalInSeconds.toString());
    }

    @Override
    public String getTitleTranslationKey() {
        return "polling-interval.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        // A polling interval is never reported as unknown.
        return false;
    }

    public boolean isDisabled() {
        return intervalInSeconds.isZero();
    }
}

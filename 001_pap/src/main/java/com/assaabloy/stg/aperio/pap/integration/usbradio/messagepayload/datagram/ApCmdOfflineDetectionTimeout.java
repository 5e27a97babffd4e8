/*
 * Holds the offline-detection timeout as a single unsigned byte. It can be read from a command or
 * built from a value, and it converts back through toApCmd. For display it becomes one pair of the
 * title key and the value in decimal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdOfflineDetectionTimeout")
public class ApCmdOfflineDetectionTimeout extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = 4786310877704358854L;

    private static final String TITLE_TRANSLATION_KEY = "offline.detection.timeout";

    /**
     * DEFAULT holds a timeout of 3.
     */
    public static final ApCmdOfflineDetectionTimeout DEFAULT = new ApCmdOfflineDetectionTimeout(new ApCmdU8(3));

    /**
     * The range 1 to 255 is published here but not enforced by either constructor in this class.
     */
    public static final long MIN_TIMEOUT = 1;
    public static final long MAX_TIMEOUT = 255L;

    @XStreamAlias("offlineDetectionTimeout")
    private final ApCmdU8 offlineDetectionTimeout;

    public ApCmdOfflineDetectionTimeout(ReadAperioCommand command) throws ServiceException{
        // Exactly one byte is consumed from the command.
        this.offlineDetectionTimeout = command.readU8();
    }

    public ApCmdOfflineDetectionTimeout(ApCmdU8 offlineDetectionTimeout) {
        this.offlineDetectionTimeout = offlineDetectionTimeout;
    }

    public ApCmdU8 getTimeout() {
        return offlineDetectionTimeout;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(offlineDetectionTimeout);
    }

    @Override
    public String toString() {
        // The decimal text of the byte, so 3 renders as "3".
        return String.valueOf(offlineDetectionTimeout.toInt());
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return TITLE_TRANSLATION_KEY;
    }

    @Override
    public boolean isUnknown() {
        // This always returns false, so even DEFAULT is never treated as unknown.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title key is paired with the decimal text, for example offline.detection.timeout
        // with "3".
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }
}

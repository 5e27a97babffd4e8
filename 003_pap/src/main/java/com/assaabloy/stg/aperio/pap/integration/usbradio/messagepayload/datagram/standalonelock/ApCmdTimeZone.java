/*
 * Models a lock's time-zone setting as two bytes on the wire: a raw UTC offset in quarter hours,
 * followed by a key identifying the zone. Values read from a command keep both bytes as received.
 * The key-only constructor looks the key up through TimeZoneHelper and derives the offset from
 * that zone's raw offset, ignoring daylight saving. The display text, the DST flag and the offset
 * in seconds are recomputed from the key each time, not taken from the stored offset byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@XStreamAlias("ApCmdTimeZone")
public class ApCmdTimeZone extends ApCmd implements ApCmdDataType, Presentable {
    private final ApCmdU8 timeZoneOffset;
    private final ApCmdU8 timeZoneIdKey;

    /**
     * Both bytes unknown; isUnknown compares with this instance through equals.
     */
    public static final ApCmdTimeZone UNKNOWN = new ApCmdTimeZone(ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN);

    private ApCmdTimeZone(ApCmdU8 timeZoneOffset, ApCmdU8 timeZoneIdKey) {
        this.timeZoneOffset = timeZoneOffset;
        this.timeZoneIdKey = timeZoneIdKey;
    }

    public ApCmdTimeZone(ReadAperioCommand readAperioCommand) throws ServiceException {
        timeZoneOffset = readAperioCommand.readU8();
        timeZoneIdKey = readAperioCommand.readU8();
    }

    public ApCmdTimeZone(ApCmdU8 timeZoneIdKey) {
        this.timeZoneIdKey = timeZoneIdKey;
        // The key must be assigned before this call because convertToJavaTimeZone reads the field.
        timeZoneOffset = calculateTimeZoneOffset(convertToJavaTimeZone());
    }

    private TimeZone convertToJavaTimeZone() {
        return TimeZoneHelper.convertFromIdKeyToJavaTimeZone(timeZoneIdKey);
    }

    public boolean usesDaylightSavingTime() {
        return convertToJavaTimeZone().useDaylightTime();
    }

    public ApCmdU8 getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public long getTimeZoneOffsetInSeconds() {
        TimeZone timeZone = TimeZoneHelper.convertFromIdKeyToJavaTimeZone(this.timeZoneIdKey);
        // Integer division drops the milliseconds, e.g. a raw offset of -18,000,000 ms gives
        // -18000. This comes from the key, so it can differ from timeZoneOffset when that byte was
        // read from a command rather than derived.
        return timeZone.getRawOffset() / 1000;
    }

    public ApCmdU8 getTimeZoneIdKey() {
        return timeZoneIdKey;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Offset first, then key, matching the order the reading constructor consumes.
        return ConvertToApCmd.create(timeZoneOffset, timeZoneIdKey);
    }

    @Override
    public String toString() {
        return TimeZoneDescription.getTimeZoneDescription(timeZoneIdKey);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.dataoncard.timezone";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    // Raw offset (without daylight saving time) in quarters of an hour, stored as a two's complement byte.
    private static ApCmdU8 calculateTimeZoneOffset(final TimeZone timeZone) {
        // Division truncates toward zero, e.g. UTC-5 gives -18,000,000 / 900,000 = -20 and
        // UTC+5:45 gives 20,700,000 / 900,000 = 23. The mask then turns a negative count into its
        // two's complement byte form.
        int returnValue = timeZone.getRawOffset() / (15 * 60 * 1000);

        return new ApCmdU8(returnValue & ApCmdU8.UNDEFINED.toInt());
    }

}

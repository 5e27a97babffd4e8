/*
 * Holds the three one-byte settings of a battery power alarm, built either from explicit values or
 * by reading three bytes from a command payload, and encodes them back into a payload in that same
 * order. Instances are immutable, and the shorter constructors take missing levels from DEFAULT.
 * Besides encoding, the class supplies a display label, one user message from localised text, and
 * value equality over all three fields. XStream serialization goes through PowerAlarmConverter
 * under the alias ApCmdPowerAlarm.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.PowerAlarmConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Battery power alarm datagram. The wire order is measure interval, low level and high level, one
 * byte each.
 */
@XStreamConverter(PowerAlarmConverter.class)
@XStreamAlias("ApCmdPowerAlarm")
public class ApCmdPowerAlarm extends ApCmdDatagram implements Labelled, Encodable {
    public static final int MIN_MEASURE_INTERVAL = 1;
    public static final int MAX_LEVEL = 255;
    /**
     * The two shorter constructors take their missing levels from DEFAULT, so DEFAULT must be
     * initialised before any such call. It is built by the three-argument constructor, which
     * avoids that cycle.
     */
    public static final ApCmdPowerAlarm DEFAULT = new ApCmdPowerAlarm(ApCmdU8.of(60), ApCmdU8.of(26), ApCmdU8.of(30));
    private static final long serialVersionUID = 1724757643274123973L;
    private final ApCmdU8 powerMeasureInterval;
    private final ApCmdU8 powerLowLevel;
    private final ApCmdU8 powerHighLevel;

    /**
     * Both levels come from DEFAULT, so new ApCmdPowerAlarm(ApCmdU8.of(10)) yields interval 10,
     * low 26 and high 30.
     */
    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval) {
        this(powerMeasureInterval, DEFAULT.getPowerLowLevel(), DEFAULT.getPowerHighLevel());
    }

    /**
     * Only the high level comes from DEFAULT, so arguments 10 and 20 yield interval 10, low 20 and
     * high 30.
     */
    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval, ApCmdU8 powerLowLevel) {
        this(powerMeasureInterval, powerLowLevel, DEFAULT.getPowerHighLevel());
    }

    /**
     * No range or null checks are made here, so values are stored exactly as passed.
     */
    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval, ApCmdU8 powerLowLevel, ApCmdU8 powerHighLevel) {
        this.powerMeasureInterval = powerMeasureInterval;
        this.powerLowLevel = powerLowLevel;
        this.powerHighLevel = powerHighLevel;
    }

    public ApCmdPowerAlarm(ReadAperioCommand payload) {
        // Java evaluates arguments left to right, so the bytes are read in wire order.
        this(payload.readU8(), payload.readU8(), payload.readU8());
    }

    public ApCmdU8 getPowerMeasureInterval() {
        return powerMeasureInterval;
    }

    public ApCmdU8 getPowerLowLevel() {
        return powerLowLevel;
    }

    public ApCmdU8 getPowerHighLevel() {
        return powerHighLevel;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Fields are written in the order the payload constructor reads them, so reading the
        // result back gives an equal instance.
        return ApCmdPayload.fromValues(powerMeasureInterval, powerLowLevel, powerHighLevel);
    }

    @Override
    public String toString() {
        // Only the measure interval appears in the displayed text.
        return Messages.INSTANCE.getMessage("configuration.change-battery-threshold.updated", powerMeasureInterval);
    }

    @Override
    public String getLabel() {
        // Label and titleKey return the same key, so callers can look up the title without an
        // instance.
        return titleKey();
    }

    public static String titleKey() {
        return "battery-power-alarm";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public boolean isSatisfied() {
        // Returns false unconditionally, whatever the field values.
        return false;
    }

    @Override
    public boolean equals(Object other) {

        if (other == this) {
            return true;
        }

        if (other == null) {
            return false;
        }

        // Exact class comparison means a subclass instance never equals this one, even with equal
        // fields.
        if (other.getClass() != this.getClass()) {
            return false;
        }
        ApCmdPowerAlarm that = (ApCmdPowerAlarm) other;
        // The interval uses a direct equals call, so a null interval here throws
        // NullPointerException, while null levels compare through Objects.equals.
        return this.getPowerMeasureInterval().equals(that.getPowerMeasureInterval())
                && Objects.equals(this.getPowerLowLevel(), that.getPowerLowLevel())
                && Objects.equals(this.getPowerHighLevel(), that.getPowerHighLevel());
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes.
        return Objects.hash(getPowerMeasureInterval(), getPowerLowLevel(), getPowerHighLevel());
    }
}

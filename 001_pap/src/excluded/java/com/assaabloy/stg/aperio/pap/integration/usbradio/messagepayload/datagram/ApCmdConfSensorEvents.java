/*
 * Carries a sensor event mode and a 32-bit unlock time threshold, read from a command in that
 * order or given directly, and writes them back in the same order through toBytes. getSummary
 * turns the pair into one translated line. The enabled mode prints the mode itself. The
 * disabled-at-unlock mode prints an "always" text when the threshold is zero, and otherwise a text
 * with the threshold shown as a duration in seconds. getMessages wraps that summary in a single
 * message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfSensorEvents")
public class ApCmdConfSensorEvents extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;

    public static final SensorEventMode defaultMode = SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED;
    /**
     * Read as seconds by getSummary through Deadline.fromSeconds, so 3600 is one hour.
     */
    public static final ApCmdU32 defaultUnlockTimeThreshold = ApCmdU32.of(3600L);

    private final SensorEventMode mode;
    private final ApCmdU32 unlockTimeThreshold;

    /**
     * In the enabled mode the given threshold is discarded and zero is stored, so only the other
     * modes keep a caller's threshold.
     */
    public ApCmdConfSensorEvents(SensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
        this.mode = mode;
        if (mode == SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED) {
            this.unlockTimeThreshold = ApCmdU32.ZERO;
        } else {
            this.unlockTimeThreshold = unlockTimeThreshold;
        }
    }

    /**
     * fromCommand reads the mode before the threshold is read from the same command, which matches
     * the order toBytes writes them in.
     */
    public ApCmdConfSensorEvents(ReadAperioCommand command) {
        this.mode = SensorEventMode.fromCommand(command);
        this.unlockTimeThreshold = command.readU32();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(mode, unlockTimeThreshold);
    }

    public String getSummary() {
        TranslatedStringBuilder summary = new TranslatedStringBuilder();
        // A mode other than the two handled here appends nothing to the summary.
        if (SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED == mode) {
            summary.append(mode);
        } else if (SensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK == mode) {
            // Example: a threshold of 0 gives the "always" text, while 3600 goes through
            // Deadline.fromSeconds and is shown as a duration.
            if (unlockTimeThreshold.getEffectiveValue() == 0) {
                summary.append(Messages.INSTANCE.getMessage("sensor-events.mode.disabled.always"));
            } else {
                summary.append(Messages.INSTANCE.getMessage(
                        "sensor-events.mode.disabled.with.time",
                        Deadline.fromSeconds(unlockTimeThreshold.getEffectiveValue()).toDisplayString()
                ));
            }
        }
        return summary.toString();
    }

    public SensorEventMode getMode() {
        return mode;
    }

    public ApCmdU32 getUnlockTimeThreshold() {
        return unlockTimeThreshold;
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "wizard.sensor-events.header";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(getSummary()));
    }

    @Override
    public boolean isSatisfied() {
        // Always false, whatever the mode and threshold.
        return false;
    }
}

/*
 * Models the escape-and-return configuration as two bytes, a mode code and a default unlock time,
 * built through the static factories or read from an incoming command, and encoded back in that
 * order. Both construction paths check the unlock time, which must be 0 to 240 or the marker 255
 * for automatic relock disabled. isEnabled, hasDefaultUnlockTime and getMessages turn the pair
 * into display lines: a disabled mode gives one untitled line, while an enabled mode gives the
 * mode, the relock state and, when set, the unlock time.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdConfEscapeReturn")
public class ApCmdConfEscapeReturn extends ApCmdDatagram implements Labelled, Encodable {

    public static final int DISABLED_VALUE = 0;
    public static final int MAX_DEFAULT_UNLOCK_TIME = 240;
    /**
     * Unlock-time byte meaning automatic relock is disabled; it is exposed only as the
     * AUTOMATIC_RELOCK_DISABLED wrapper.
     */
    private static final int AUTOMATIC_RELOCK_DISABLED_INT = 255;

    public static final ApCmdU8 AUTOMATIC_RELOCK_DISABLED = ApCmdU8.valueOf(AUTOMATIC_RELOCK_DISABLED_INT);

    private static final long serialVersionUID = -7382556081152631388L;

    private final ApCmdU8 escapeAndReturnMode;
    private final ApCmdU8 defaultUnlockTime;

    private ApCmdConfEscapeReturn(EscapeReturnMode escapeReturnMode, ApCmdU8 defaultEscapeUnlockTime) {
        this.escapeAndReturnMode = escapeReturnMode.getU8Code();
        this.defaultUnlockTime = defaultEscapeUnlockTime;
        // The unlock time is checked here as well as on the parsing path, so both ways of building
        // an instance apply the same ranges.
        validateDefaultUnlockTime(defaultEscapeUnlockTime);
    }

    public ApCmdConfEscapeReturn(ReadAperioCommand readAperioCommand) {
        // The mode byte is kept raw rather than mapped to EscapeReturnMode, so isEnabled treats
        // any code other than 0 as enabled.
        escapeAndReturnMode = readAperioCommand.readU8();
        defaultUnlockTime = readAperioCommand.readU8();
        validateDefaultUnlockTime(defaultUnlockTime);
        readAperioCommand.traceRemainingBytes(getClass());
    }

    public static ApCmdConfEscapeReturn createAutomaticRelockDisabled() {
        // Enabled mode with unlock time 255, so hasDefaultUnlockTime is false and the relock line
        // shows disabled.
        return createEnabled(AUTOMATIC_RELOCK_DISABLED);
    }

    public static ApCmdConfEscapeReturn createEnabled(ApCmdU8 defaultEscapeUnlockTime) {
        return new ApCmdConfEscapeReturn(EscapeReturnMode.ENABLED,
                                                      defaultEscapeUnlockTime);
    }

    public static ApCmdConfEscapeReturn createDisabled() {
        // The unlock time 240 only fills the second byte within the valid range; isEnabled is
        // false, so getMessages never shows it.
        return new ApCmdConfEscapeReturn(EscapeReturnMode.DISABLED,
                                                      ApCmdU8.valueOf(MAX_DEFAULT_UNLOCK_TIME));
    }

    private static void validateDefaultUnlockTime(ApCmdU8 defaultUnlockTime) {
        int value = defaultUnlockTime.getIntValue();
        // For example, 0 and 240 pass through the range clause, 241 fails, and 255 passes only
        // through the first clause.
        Preconditions.requireCondition(value == AUTOMATIC_RELOCK_DISABLED_INT || (value >= DISABLED_VALUE && value <= MAX_DEFAULT_UNLOCK_TIME),
                () -> "Default Unlock time value should be " + AUTOMATIC_RELOCK_DISABLED_INT +
                        " or between " + DISABLED_VALUE + " and " + MAX_DEFAULT_UNLOCK_TIME);
    }

    public ApCmdU8 getDefaultUnlockTime() {
        return defaultUnlockTime;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(escapeAndReturnMode, defaultUnlockTime);
    }

    @Override
    public String getLabel() {
        return getLabelKey();
    }

    public static String getLabelKey() {
        return "escape.return.mode.label";
    }

    @Override
    public boolean isUnknown() {
        // Always false: no value of this command is treated as unknown.
        return false;
    }

    @Override
    public List<Message> getMessages() {
        List<Message> items = new ArrayList<>();
        if (isEnabled()) {
            items.add(new Message(getLabel(), EscapeReturnMode.ENABLED.getLabel()));
            items.add(new Message("automatic.relock.mode.label", getRelockLabel()));
            if (hasDefaultUnlockTime()) {
                // The unlock time is passed as the raw byte wrapper rather than as a formatted
                // string.
                items.add(new Message("default.unlock.time.field.label", defaultUnlockTime));
            }
        } else {
            items.add(MessageFactory.skipTitle(EscapeReturnMode.DISABLED.getLabel()));
        }
        return items;
    }

    public boolean isEnabled() {
        return !EscapeReturnMode.isDisabledCode(escapeAndReturnMode);
    }

    public boolean hasDefaultUnlockTime() {
        // Example: mode 1 with time 30 gives true, mode 1 with time 255 gives false, and mode 0
        // gives false whatever the time.
        return isEnabled() && !defaultUnlockTime.equals(AUTOMATIC_RELOCK_DISABLED);
    }

    private String getRelockLabel() {
        // The relock line reads enabled exactly when a default unlock time is set.
        if (hasDefaultUnlockTime()) {
            return Messages.INSTANCE.getMessage("boolean.field.description.enabled");
        } else {
            return Messages.INSTANCE.getMessage("boolean.field.description.disabled");
        }
    }
}

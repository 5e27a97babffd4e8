/*
 * Configures escape-and-return mode as two unsigned bytes, a mode byte and a default unlock time,
 * read from a command and written to a datagram in that same order. Instances come either from a
 * received command or from three factories: enabled with a given unlock time, enabled with
 * automatic relock off, or disabled. Both constructors check that the unlock time is 255
 * (automatic relock off) or lies from 0 to 240. getProperties builds its display entries from the
 * mode and from whether automatic relock is on.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdConfEscapeReturn")
public class ApCmdConfEscapeReturn extends AbstractApCmd implements Describable, ApCmdPayload {

    public static final int MIN_UNLOCK_TIME = 0;
    public static final int MAX_UNLOCK_TIME = 240;
    private static final int AUTOMATIC_RELOCK_DISABLED_INT = 255;
    // Default unlock time value that turns automatic relock off
    public static final ApCmdU8 AUTOMATIC_RELOCK_DISABLED_U8;

    static {
        // AUTOMATIC_RELOCK_DISABLED_INT is a compile-time constant, so it is already set when this
        // block runs.
        AUTOMATIC_RELOCK_DISABLED_U8 = ApCmdU8.of(AUTOMATIC_RELOCK_DISABLED_INT);
    }

    private static final long serialVersionUID = -7382556081152631388L;
    private final ApCmdU8 escapeAndReturnMode;
    private final ApCmdU8 defaultUnlockTime;

    /**
     * Validation runs after both fields are set; an unlock time outside the allowed values fails
     * through Preconditions.check, and no instance is returned.
     */
    private ApCmdConfEscapeReturn(EscapeReturnToggle escapeReturnToggle, ApCmdU8 defaultUnlockTime) {
        this.escapeAndReturnMode = escapeReturnToggle.getValue();
        this.defaultUnlockTime = defaultUnlockTime;
        validateUnlockTime(defaultUnlockTime);
    }

    /**
     * Bytes are read in wire order, mode then unlock time, which matches toDatagram. The mode byte
     * is not validated, so any value is accepted and is later treated as enabled unless it equals
     * DISABLED's value.
     */
    public ApCmdConfEscapeReturn(ReadAperioCommand command) {
        this.escapeAndReturnMode = command.readU8();
        this.defaultUnlockTime = command.readU8();
        validateUnlockTime(defaultUnlockTime);
        command.checkFullyRead(getClass());
    }

    public static ApCmdConfEscapeReturn createAutoRelockDisabled() {
        // Enabled mode with unlock time 255, which isAutomaticRelockEnabled reports as relock off.
        return enabledWithUnlockTime(AUTOMATIC_RELOCK_DISABLED_U8);
    }

    public static ApCmdConfEscapeReturn enabledWithUnlockTime(ApCmdU8 unlockTime) {
        return new ApCmdConfEscapeReturn(EscapeReturnToggle.ENABLED, unlockTime);
    }

    public static ApCmdConfEscapeReturn disabled() {
        // The disabled form still carries an unlock time, 240, which passes validation and fills
        // the second datagram byte.
        return new ApCmdConfEscapeReturn(EscapeReturnToggle.DISABLED, ApCmdU8.of(MAX_UNLOCK_TIME));
    }

    private static void validateUnlockTime(ApCmdU8 unlockTime) {
        int unlockTimeInt = unlockTime.getIntValue();
        // Accepted values are 255, or 0 through 240, so 241 to 254 fail; the literal 255 is the
        // same number as AUTOMATIC_RELOCK_DISABLED_INT used in the message.
        Preconditions.check(unlockTimeInt == 255 || (unlockTimeInt >= MIN_UNLOCK_TIME && unlockTimeInt <= MAX_UNLOCK_TIME),
                () -> "Default Unlock time value should be " + AUTOMATIC_RELOCK_DISABLED_INT + " or between " + MIN_UNLOCK_TIME + " and " + MAX_UNLOCK_TIME + "");
    }

    public ApCmdU8 getDefaultUnlockTime() {
        return defaultUnlockTime;
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(new ApCmdBaseValue[]{escapeAndReturnMode, defaultUnlockTime});

    }

    @Override
    public String getDescription() {
        return getModeLabel();
    }

    public static String getModeLabel() {
        return "escape.return.mode.label";
    }

    @Override
    public boolean isEmpty() {
        // Always false: every instance holds a mode, unlike the sensor-events configuration with
        // its sentinel.
        return false;
    }

    @Override
    public List<ConfigProperty> getProperties() {
        List<ConfigProperty> properties = new ArrayList<>();
        // Enabled gives two or three entries: the mode, the relock state, and the unlock time only
        // while relock is on. Disabled gives a single entry with just the disabled description.
        if (isEnabled()) {
            properties.add(new ConfigProperty(getDescription(), EscapeReturnToggle.ENABLED.getDescription()));
            properties.add(new ConfigProperty("automatic.relock.mode.label", this.getAutomaticRelockLabel()));
            if (isAutomaticRelockEnabled()) {
                properties.add(new ConfigProperty("default.unlock.time.field.label", this.defaultUnlockTime));
            }
        }
        else {
            properties.add(DisplayEntryFactory.create(EscapeReturnToggle.DISABLED.getDescription()));
        }
        return properties;
    }

    public boolean isEnabled() {
        return !EscapeReturnToggle.isDisabledValue(escapeAndReturnMode);
    }

    public boolean isAutomaticRelockEnabled() {
        // An enabled mode with unlock time 255 gives false; a disabled mode gives false whatever
        // its unlock time, for example the 240 set by disabled().
        return isEnabled() && !defaultUnlockTime.equals(AUTOMATIC_RELOCK_DISABLED_U8);

    }

    private String getAutomaticRelockLabel() {
        if (isAutomaticRelockEnabled()) {
            return Messages.HOLDER.getMessage("boolean.field.description.enabled");
        }
        return Messages.HOLDER.getMessage("boolean.field.description.disabled");
    }
}

/*
 * Models the remote-open setting as an enabled flag plus a default unlock duration, read from a
 * command in that order or built from a duration. Three shared instances name the common states:
 * disabled, enabled with zero duration, and empty with an unknown duration. getDetails shows just
 * the state for enabled-with-zero, and the state plus the duration otherwise.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.ValueFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRemoteOpen")
public class ApCmdRemoteOpen extends ApCmdDatagram implements Describable, ApCmdPayload {

    /**
     * DEFAULT_DURATION is an alias for this zero value.
     */
    public static final ApCmdU32 ZERO_DURATION = ApCmdU32.of(0);
    public static final ApCmdU32 DEFAULT_DURATION = ZERO_DURATION;
    /**
     * Disabled with zero duration. This comes from the private constructor, the only way to get a
     * false flag apart from reading a command.
     */
    public static final ApCmdRemoteOpen DISABLED = new ApCmdRemoteOpen();
    /**
     * Enabled with a duration of 0. getDetails shows only the state line for this value.
     */
    public static final ApCmdRemoteOpen ENABLED_ZERO_DURATION = new ApCmdRemoteOpen(ApCmdU32.of(0));
    /**
     * Enabled but with an unknown duration. isEmpty compares against this instance.
     */
    public static final ApCmdRemoteOpen EMPTY = new ApCmdRemoteOpen(ApCmdU32.UNKNOWN);
    private static final long serialVersionUID = -7952346132838179482L;
    private final ApCmdBoolean enabled;
    private final ApCmdU32 defaultUnlockDuration;

    public ApCmdRemoteOpen(ReadAperioCommand cmd) {
        // The flag is read before the 32-bit duration, matching the order used by toBaseValue.
        enabled = cmd.readBoolean();
        defaultUnlockDuration = cmd.readU32();
    }

    /**
     * A public constructor always sets the flag to enabled.
     */
    public ApCmdRemoteOpen(ApCmdU32 defaultUnlockDuration) {
        this.enabled = ApCmdBoolean.TRUE;
        this.defaultUnlockDuration = defaultUnlockDuration;
    }

    /**
     * This constructor is private, so outside code cannot create a disabled instance except by
     * reading one from a command.
     */
    private ApCmdRemoteOpen() {
        this.enabled = ApCmdBoolean.FALSE;
        defaultUnlockDuration = ZERO_DURATION;
    }

    public ApCmdBoolean getEnabled() {
        return enabled;
    }

    public ApCmdU32 getDefaultUnlockDuration() {
        return defaultUnlockDuration;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        return ApCmdBaseDatagram.of(enabled, defaultUnlockDuration);
    }

    @Override
    public boolean isEmpty() {
        return EMPTY.equals(this);
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "command.remote-open";
    }

    @Override
    public List<ConfigProperty> getDetails() {
        // Only the exact enabled-with-zero value gets one entry. DISABLED still gets two entries,
        // the state and a zero duration.
        if (this.equals(ENABLED_ZERO_DURATION)) {
            return Collections.singletonList(getStateDetail());
        } else {
            return Arrays.asList(getStateDetail(), getDurationDetail());
        }
    }

    public ConfigProperty getStateDetail() {
        // The message key is built by appending the flag's string form to "command.remote-open.".
        return new ConfigProperty("command.remote-open", Messages.localeHolder.format("command.remote-open." + enabled));
    }

    ConfigProperty getDurationDetail() {
        // The duration text comes from ValueFormatter.formatU32. This method is package-private,
        // while getStateDetail is public.
        return new ConfigProperty("remote-open.duration", ValueFormatter.formatU32(defaultUnlockDuration).toDisplayString());
    }
}

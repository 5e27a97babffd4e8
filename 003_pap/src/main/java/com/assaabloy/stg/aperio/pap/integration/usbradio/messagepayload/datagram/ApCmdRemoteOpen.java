/*
 * Carries the remote open setting of a device: an enabled flag followed by a default unlock
 * duration as an unsigned 32-bit value. It is read from a ReadAperioCommand or built through the
 * constants and constructors, and toApCmd writes it back in the same order. For display it gives
 * two value pairs: the translated on/off state and the duration formatted as seconds.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdRemoteOpen")
public class ApCmdRemoteOpen extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdU32 DISABLED_DEFAULT_UNLOCK_DURATION = new ApCmdU32(0);
    /**
     * Same instance as the disabled duration, so the default duration is zero.
     */
    public static final ApCmdU32 DEFAULT_DEFAULT_UNLOCK_DURATION = DISABLED_DEFAULT_UNLOCK_DURATION;
    /**
     * Declared after DISABLED_DEFAULT_UNLOCK_DURATION, which the private constructor reads.
     * Reversing the two declarations would leave the duration null in DISABLED.
     */
    public static final ApCmdRemoteOpen DISABLED = new ApCmdRemoteOpen();
    /**
     * Enabled with a zero duration, so it differs from DISABLED only by the flag.
     */
    public static final ApCmdRemoteOpen ENABLED_FOR_NON_WIEGAND = new ApCmdRemoteOpen(new ApCmdU32(0));
    /**
     * Enabled with the ApCmdU32.UNKNOWN duration. isUnknown compares against this instance.
     */
    public static final ApCmdRemoteOpen UNKNOWN = new ApCmdRemoteOpen(ApCmdU32.UNKNOWN);

    private final ApCmdBoolean enabled;
    private final ApCmdU32 defaultUnlockDuration;

    public ApCmdRemoteOpen(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads the flag first and then the duration, the same order toApCmd uses.
        enabled = readAperioCommand.readBoolean();
        defaultUnlockDuration = readAperioCommand.readU32();
    }

    public ApCmdRemoteOpen(ApCmdU32 defaultUnlockDuration) {
        enabled = ApCmdBoolean.TRUE;
        this.defaultUnlockDuration = defaultUnlockDuration;
    }

    private ApCmdRemoteOpen() {
        enabled = ApCmdBoolean.FALSE;
        defaultUnlockDuration = DISABLED_DEFAULT_UNLOCK_DURATION;
    }

    public ApCmdBoolean getEnabled() {
        return enabled;
    }

    public ApCmdU32 getDefaultUnlockDuration() {
        return defaultUnlockDuration;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(enabled, defaultUnlockDuration);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.remote-open";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Arrays.asList(getEnabledValuePair(), getDefaultUnlockDurationValuePair());
    }

    public ValuePair getEnabledValuePair() {
        // The translation key is completed with the flag's string form, so each state of the flag
        // needs its own entry under command.remote-open.
        return new ValuePair("command.remote-open", ResourceBundlePAP.TRANSLATOR.translate("command.remote-open." + enabled));
    }

    public ValuePair getDefaultUnlockDurationValuePair() {
        // The duration is taken as a count of seconds and formatted for display.
        return new ValuePair("remote-open.duration", ApCmdTimeWrapper.setSeconds(defaultUnlockDuration).getFormattedString());
    }
}

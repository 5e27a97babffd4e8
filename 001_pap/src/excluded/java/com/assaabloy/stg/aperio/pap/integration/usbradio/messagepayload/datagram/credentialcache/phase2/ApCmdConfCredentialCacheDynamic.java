/*
 * Models the dynamic part of the credential cache: a mode byte (unknown, disabled or enabled)
 * followed by a 32-bit valid time. Because the value constructor is private, instances come only
 * from the two shared constants, from ofEnabled, or from decoding a received command. toBytes
 * writes the mode and then the time, matching the read order of the decoding constructor.
 * getMessages shows the valid time only when the mode is ENABLED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheDynamic")
public class ApCmdConfCredentialCacheDynamic extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Stands for a setting not yet known, with mode UNKNOWN and an undefined time; isSatisfied
     * compares against this constant.
     */
    public static final ApCmdConfCredentialCacheDynamic DEFAULT_UNKNOWN = new ApCmdConfCredentialCacheDynamic(ConfCredentialCacheDynamicMode.UNKNOWN, ApCmdU32.UNDEFINED);
    /**
     * The disabled setting carries a time of 1, which getMessages never shows for this mode.
     */
    public static final ApCmdConfCredentialCacheDynamic DISABLED_CONFIG = new ApCmdConfCredentialCacheDynamic(ConfCredentialCacheDynamicMode.DISABLED, ApCmdU32.of(1L));

    private static final long serialVersionUID = -1751313832063470395L;

    private final ConfCredentialCacheDynamicMode dynamicMode;
    private final ApCmdU32 validTime;

    /**
     * Private, so outside code goes through ofEnabled or the constants and cannot pair a
     * non-ENABLED mode with an arbitrary time.
     */
    private ApCmdConfCredentialCacheDynamic(final ConfCredentialCacheDynamicMode dynamicMode, final ApCmdU32 validTime) {
        this.validTime = validTime;
        this.dynamicMode = dynamicMode;
    }

    public ApCmdConfCredentialCacheDynamic(ReadAperioCommand command) {
        // The mode byte is read first and mapped through fromValue, then the 32-bit time; toBytes
        // writes them in the same order.
        dynamicMode = ConfCredentialCacheDynamicMode.fromValue(command.readU8());
        validTime = command.readU32();
    }

    public static ApCmdConfCredentialCacheDynamic ofEnabled(ApCmdU32 validTime) {
        return new ApCmdConfCredentialCacheDynamic(ConfCredentialCacheDynamicMode.ENABLED, validTime);
    }

    public ConfCredentialCacheDynamicMode getDynamicMode() {
        return dynamicMode;
    }

    public ApCmdU32 getValidTime() {
        return validTime;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(dynamicMode, validTime);
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "smart-credential-cache.title";
    }

    @Override
    public List<Message> getMessages() {
        // ENABLED gives two lines, the mode and the valid time read as seconds; DISABLED and
        // UNKNOWN give the mode line alone.
        return isEnabled() ?
                Arrays.asList(buildModeField(), new Message("smart-credential-cache.valid-time", Deadline.fromSeconds(validTime.getEffectiveValue()).toDisplayString())) :
                Collections.singletonList(buildModeField());
    }

    @Override
    public boolean isSatisfied() {
        // True only when this instance equals DEFAULT_UNKNOWN under the equals inherited from
        // ApCmdDatagram.
        return equals(DEFAULT_UNKNOWN);
    }

    public boolean isEnabled() {
        return dynamicMode == ConfCredentialCacheDynamicMode.ENABLED;
    }

    private Message buildModeField() {
        // The mode's toString supplies its translated text for this message.
        return new Message("smart-credential-cache.dynamic.cache", dynamicMode);
    }

}

/*
 * Holds an immutable, serializable snapshot of eight state values: a PapLocale called channel, a
 * RadioSetting, a FirmwareVersion and five flags (active, paired, updatable, secure, ready). The
 * copy constructor rebuilds a snapshot from another one's getters. Equality, hashing and toString
 * use reflection over all the fields.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@SuppressWarnings("serial")
public class SettingsSnapshot implements Serializable {

    private static final long SERIAL_VERSION = 1L;

    private final PapLocale channel;
    private final boolean active;
    private final RadioSetting radioSetting;
    private final boolean paired;
    private final boolean updatable;
    private final boolean secure;
    private final FirmwareVersion firmwareVersion;
    private final boolean ready;

    /**
     * Five boolean parameters are positional, so swapped arguments still compile. Null is accepted
     * for the object-typed fields.
     */
    public SettingsSnapshot(PapLocale channel, boolean active, RadioSetting radioSetting, boolean paired, boolean updatable, boolean secure, FirmwareVersion firmwareVersion, boolean ready) {
        this.channel = channel;
        this.active = active;
        this.radioSetting = radioSetting;
        this.paired = paired;
        this.updatable = updatable;
        this.secure = secure;
        this.firmwareVersion = firmwareVersion;
        this.ready = ready;
    }

    /**
     * Copies value by value through the getters, so the PapLocale, RadioSetting and
     * FirmwareVersion objects are shared with that snapshot rather than duplicated. A null
     * argument throws NullPointerException.
     */
    public SettingsSnapshot(SettingsSnapshot that) {
        this(that.getChannel(), that.isActive(), that.getRadioSetting(), that.isPaired(), that.isUpdatable(), that.isSecure(),
                that.getFirmwareVersion(), that.isReady());
    }

    public PapLocale getChannel() {
        return channel;
    }

    public RadioSetting getRadioSetting() {
        return radioSetting;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPaired() {
        return paired;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public boolean isSecure() {
        return secure;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean equals(final Object obj) {
        // Reflection compares all eight fields, so two snapshots differ as soon as any flag or
        // referenced object differs by its own equals.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

/*
 * Holds a user's interface locale, advanced settings visibility, serial port configuration and
 * device aware flag, all fixed at construction.
 */
package com.assaabloy.stg.aperio.pap.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Holds information on PAP user specific preferences that are saved to a file.
 *
 */
public class Preferences implements Serializable {
    private final PapLocale papLocale;
    private final boolean showAdvancedSettings;
    private final SerialPortConfiguration serialPortConfiguration;

    private final boolean deviceAwareEnabled;

    public Preferences(PapLocale papLocale, boolean showAdvancedSettings, SerialPortConfiguration serialPortConfiguration, boolean deviceAwareEnabled) {
        this.papLocale = papLocale;
        this.showAdvancedSettings = showAdvancedSettings;
        this.serialPortConfiguration = serialPortConfiguration;
        this.deviceAwareEnabled = deviceAwareEnabled;
    }

    public Preferences(Preferences userSettings) {
        // Copies field by field; the locale and serial port configuration objects are shared with
        // the source, not duplicated.
        this(userSettings.getPapLocale(), userSettings.isShowAdvancedSettingsEnabled(), userSettings.getSerialPortConfiguration(), userSettings.isDeviceAwareEnabled());
    }

    public PapLocale getPapLocale() {
        return papLocale;
    }

    public SerialPortConfiguration getSerialPortConfiguration() {
        return serialPortConfiguration;
    }

    public boolean hasSerialPortConfiguration() {
        // Treats SerialPortConfiguration.NULL as the marker for no configuration; the field must
        // not be null, or the equals call throws NullPointerException.
        return !serialPortConfiguration.equals(SerialPortConfiguration.NULL);
    }

    public boolean isShowAdvancedSettingsEnabled() {
        return showAdvancedSettings;
    }

    public boolean isDeviceAwareEnabled() {
        return deviceAwareEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflective comparison over all four fields, so preferences differing only in the device
        // aware flag are unequal.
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

package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * The serial port of the USB radio dongle as the user set it: a fixed COM port, or auto-detect.
 */
public class SerialPortConfiguration implements Serializable {

    /**
     * No port chosen and auto-detect off, i.e. no usable serial port configuration.
     */
    public static final SerialPortConfiguration NULL = new SerialPortConfiguration(null, false);

    /**
     * Null in NULL, and possibly when auto-detect is used.
     */
    private final ComPort comPort;
    private final boolean autoDetectPort;

    public SerialPortConfiguration(ComPort comPort, boolean autoDetectPort) {
        this.comPort = comPort;
        this.autoDetectPort = autoDetectPort;
    }

    public ComPort getComPort() {
        return comPort;
    }

    public boolean isAutoDetectPort() {
        return autoDetectPort;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every field, so any instance built from (null, false) equals NULL. A
        // field added later joins equals, hashCode and toString without further changes.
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

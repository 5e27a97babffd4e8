/*
 * Pairs an enabled flag with a ComPortNumber stored as mode, and gives them value equality.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("serial")
public class RadioSetting implements Serializable {
    private static final long SERIAL_VERSION = 1L;
    private final boolean enabled;
    private final ComPortNumber mode;

    public RadioSetting(ComPortNumber ComPorTNumber, boolean enabled) {
        this.mode = ComPorTNumber;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ComPortNumber getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // RadioSetting.
        if (o == null || getClass() != o.getClass()) return false;
        RadioSetting that = (RadioSetting) o;
        return isEnabled() == that.isEnabled() && Objects.equals(getMode(), that.getMode());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal settings produce equal hash
        // codes.
        return Objects.hash(isEnabled(), getMode());
    }
}

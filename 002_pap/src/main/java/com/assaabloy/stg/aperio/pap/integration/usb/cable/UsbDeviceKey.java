/*
 * Pairs a USB device with a name for use as a key. Equality and hash code combine both values, so
 * the same device under two names gives two different keys, and either value may be null. Because
 * of the exact class check, a subclass instance never equals a UsbDeviceKey.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.cable;

import java.util.Objects;

import javax.usb.UsbDevice;

public class UsbDeviceKey {

    private final UsbDevice device;
    private final String name;

    public UsbDeviceKey(UsbDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UsbDeviceKey that = (UsbDeviceKey) o;
        return Objects.equals(getDevice(), that.getDevice()) && Objects.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDevice(), getName());
    }

    public UsbDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }
}

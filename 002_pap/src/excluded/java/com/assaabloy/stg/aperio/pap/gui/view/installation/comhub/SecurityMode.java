/*
 * Wraps a device's radio security mode as a cell value that compares by a fixed rank rather than
 * by enum order. The mode is read once from the device in the constructor. Equality and hash code
 * are derived by reflection from that single instance field, and compareTo delegates to
 * compareMode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SecurityMode implements Comparable {

    /**
     * Rank list: a mode's index is its sort position, from UNKNOWN at 0 up to
     * APCMD_SECMODE_CUSTOMER at 6.
     */
    private static final List<com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode> securityModeOrder = Arrays.asList(
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.UNKNOWN,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_UNDEFINED1,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_UNDEFINED2,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_RESERVED1,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_RESERVED2,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_MANUFACTURE,
        com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode.APCMD_SECMODE_CUSTOMER);

    private final com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode mode;

    public SecurityMode(Device device) {
        this.mode = device.getSecurityMode();
    }

    public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode getMode() {
        return mode;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    public int compareMode(SecurityMode that) {
        // A mode absent from the list gets index -1 and sorts before UNKNOWN. Example: CUSTOMER
        // (6) against MANUFACTURE (5) gives a positive result.
        return Integer.valueOf(securityModeOrder.indexOf(this.mode))
                      .compareTo(securityModeOrder.indexOf(that.mode));
    }

    @Override
    public int compareTo(Object o) {
        // Expects a SecurityMode; any other argument throws ClassCastException.
        return compareMode((SecurityMode)o);
    }
}

/*
 * Wraps a device's security mode, read once at construction, so grid cells can be compared and
 * sorted by a fixed ranking of modes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Indicate the security mode of a device
 * <p>
 * Comparison follows a fixed order of security modes, so devices can be sorted by their security mode.
 */
public class SecurityModeIndicator implements Comparable<SecurityModeIndicator> {


    /**
     * Ranking used by compareTo, lowest first: UNKNOWN, then the undefined and reserved modes,
     * then manufacture, with customer mode last.
     */
    private static final List<ApCmdSecurityMode> SORTED_SECURITY_MODES = Arrays.asList(ApCmdSecurityMode.UNKNOWN,
            ApCmdSecurityMode.APCMD_SECMODE_UNDEFINED1,
            ApCmdSecurityMode.APCMD_SECMODE_UNDEFINED2,
            ApCmdSecurityMode.APCMD_SECMODE_RESERVED1,
            ApCmdSecurityMode.APCMD_SECMODE_RESERVED2,
            ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE,
            ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER
    );

    private final ApCmdSecurityMode securityMode;

    public SecurityModeIndicator(Device<?> device) {
        this.securityMode = device.getSecurityMode();
    }

    public ApCmdSecurityMode getSecurityMode() {
        return securityMode;
    }


    /**
     * The reflection builders skip static fields, so equality and hash follow only the
     * securityMode field.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int compareTo(SecurityModeIndicator o) {
        // indexOf returns -1 for a mode not in the list, so such a mode sorts before UNKNOWN.
        // Example: MANUFACTURE at index 5 against CUSTOMER at index 6 gives a negative result.
        Integer thisIndex = SORTED_SECURITY_MODES.indexOf(securityMode);
        Integer otherIndex = SORTED_SECURITY_MODES.indexOf(o.securityMode);
        return thisIndex.compareTo(otherIndex);
    }
}

/*
 * Wraps a device's security mode so a table column can sort modes by a fixed rank, with equality
 * and hashing based on that mode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** This class enables sorting the security mode column, which requires getting the different states sorted in a fixed order.*/
public class SecurityModeValue implements Comparable{

	/**
	 * A mode's position in this list is its sort rank, from UNKNOWN at 0 to CUSTOMER at 6.
	 */
	private static final List<ApCmdSecurityMode> securityModeOrder = Arrays.asList(ApCmdSecurityMode.UNKNOWN,
				ApCmdSecurityMode.APCMD_SECMODE_UNDEFINED1, ApCmdSecurityMode.APCMD_SECMODE_UNDEFINED2,
				ApCmdSecurityMode.APCMD_SECMODE_RESERVED1, ApCmdSecurityMode.APCMD_SECMODE_RESERVED2,
				ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE, ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER);

	private final ApCmdSecurityMode mode;

	public SecurityModeValue(DeviceInfo d) {
		this.mode = d.getState();
	}

	public ApCmdSecurityMode getMode() {
		return this.mode;
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object o) {
		// Reflection compares the single mode field, so two values holding the same mode are
		// equal.
		return EqualsBuilder.reflectionEquals(this, o);
	}

	public int compareMode(SecurityModeValue anotherSecurityMode) {
		// Compares list positions. A mode not in the list gets -1 and sorts before UNKNOWN; for
		// example, CUSTOMER (6) against MANUFACTURE (5) gives a positive result.
		return Integer.valueOf(securityModeOrder.indexOf(this.mode))
				.compareTo(securityModeOrder.indexOf(anotherSecurityMode.mode));
	}

	@Override
	public int compareTo(Object obj) {
	     // Anything other than a SecurityModeValue causes a ClassCastException.
	     return compareMode((SecurityModeValue) obj);
	}
}

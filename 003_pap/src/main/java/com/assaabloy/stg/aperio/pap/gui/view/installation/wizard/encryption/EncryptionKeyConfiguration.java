/*
 * Wraps one security mode for the encryption page. Both the value pairs and the unknown test come
 * from that mode, and equality is by reflection on it. As a result, any configuration built from
 * ApCmdSecurityMode.UNKNOWN equals the UNKNOWN constant.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The security mode chosen on the encryption page; UNKNOWN means no mode is chosen and shows
 * nothing.
 */
public class EncryptionKeyConfiguration implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance; the Remove changes controller uses it as its starting model.
     */
    public static final EncryptionKeyConfiguration UNKNOWN = new EncryptionKeyConfiguration(ApCmdSecurityMode.UNKNOWN);

    private final ApCmdSecurityMode securityMode;

    /**
     * Any mode is stored as it is, including UNKNOWN.
     */
    public EncryptionKeyConfiguration(ApCmdSecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public ApCmdSecurityMode getSecurityMode() {
        return securityMode;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // For an unknown mode the result is an empty list, and the mode is never asked for its
        // pairs.
        return isUnknown() ? Collections.emptyList() : securityMode.getValuePairs();
    }

    @Override
    public boolean isUnknown() {
        return securityMode.isUnknown();
    }

    @Override
    public boolean equals(Object o) {
        // Reflection over the single field, with commons-lang's class-compatibility check.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}

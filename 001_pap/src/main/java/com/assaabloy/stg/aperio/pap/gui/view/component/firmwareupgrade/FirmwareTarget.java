/*
 * Value object pairing a firmware MCU identifier with a required flag; the private constructor
 * leaves create and createRequired as the only ways to build one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FirmwareTarget {

    private final ApCmdFwMcuIdentifier type;
    private final boolean required;

    public static FirmwareTarget create(ApCmdFwMcuIdentifier productType) {
        return new FirmwareTarget(productType, false);
    }

    public static FirmwareTarget createRequired(ApCmdFwMcuIdentifier productType) {
        return new FirmwareTarget(productType, true);
    }

    private FirmwareTarget(ApCmdFwMcuIdentifier productType, boolean required) {
        this.type = productType;
        this.required = required;
    }

    public ApCmdFwMcuIdentifier getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares both fields, so create(X) and createRequired(X) are not equal and
        // can both sit in one set.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal targets get equal hashes.
        return HashCodeBuilder.reflectionHashCode(this);
    }
}

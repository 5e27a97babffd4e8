/*
 * Wraps a 16-bit UHF short address with value equality, ordering, ApCmd conversion and a single
 * labelled display pair. UNKNOWN wraps ApCmdU16.UNKNOWN, and isUnknown tests equality against it.
 * toString uses the extended hex form of the value, while the display pair uses the plain hex
 * form.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <pre>
 *   0: shortAddress (16bits)
 * </pre>
 */
public class UhfShortAddress implements Presentable, ApCmdDataType, Comparable {
    private static final long serialVersionUID = -3541057668290900174L;

    /**
     * Wraps the shared ApCmdU16.UNKNOWN marker. An address counts as unknown when its value is
     * equal to this one, even if it is not the same object.
     */
    public static final UhfShortAddress UNKNOWN = new UhfShortAddress(ApCmdU16.UNKNOWN);

    private final ApCmdU16 value;

    public UhfShortAddress(ApCmdU16 value) {
        this.value = value;
    }

    public ApCmdU16 getValue() {
        return value;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Passes the 16-bit value straight to ConvertToApCmd, so the address encodes as those two
        // bytes.
        return ConvertToApCmd.create(value);
    }

    @Override
    public boolean isUnknown() {
        return equals(UNKNOWN);
    }

    @Override
    public String toString() {
        return value.toHexExtended();
    }

    @Override
    public boolean equals(Object other) {
        // Reflective equality over the single value field, so two addresses are equal exactly when
        // their ApCmdU16 values are equal.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Delegates to the 16-bit value's own field comparison.
     */
    public int compareValue(UhfShortAddress o) {
        return value.compareByFields(o.value);
    }

    @Override
    public String getTitleTranslationKey() {
        return "info.panel.field.label.shortaddress";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One pair: the translation key and the value in plain hex, which is not the extended form
        // that toString uses.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), value.toHex()));
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a UhfShortAddress.
        return compareValue((UhfShortAddress) o);
    }
}

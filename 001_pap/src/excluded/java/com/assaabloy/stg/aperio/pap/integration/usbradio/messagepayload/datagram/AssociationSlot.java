/*
 * Represents one of eight association slots, each tied to one of the ASSOCIATED_0 to ASSOCIATED_7
 * ParamIds. A slot is built from a zero-based position that the private enum resolves by ordinal.
 * all() creates every slot in position order, and equality and hashing depend only on the stored
 * ParamId.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import java.util.ArrayList;
import java.util.List;

import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AssociationSlot {
    /**
     * Must equal the number of AssociatedParamId constants, because all() asks for positions 0 to
     * ASSOCIATED_COUNT - 1 and a position with no constant throws.
     */
    public static final int ASSOCIATED_COUNT = 8;

    private enum AssociatedParamId {
        ASSOCIATED_0(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_0),
        ASSOCIATED_1(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_1),
        ASSOCIATED_2(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_2),
        ASSOCIATED_3(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_3),
        ASSOCIATED_4(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_4),
        ASSOCIATED_5(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_5),
        ASSOCIATED_6(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_6),
        ASSOCIATED_7(ParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_7)
        ;

        private final ParamId paramId;

        AssociatedParamId(ParamId paramId) {
            this.paramId = paramId;
        }

        /**
         * Linear scan by ordinal, so position 3 returns the ParamId of ASSOCIATED_3. A negative
         * position, or one of 8 or more, reaches the ErrorFactory throw.
         */
        private static ParamId paramIdFor(int position) {
            for (AssociatedParamId associatedParamId : values()) {
                if (position == associatedParamId.ordinal()) {
                    return associatedParamId.paramId;
                }
            }
            throw ErrorFactory.create("Missing APCMD_PARAMID index" + position);
        }
    }

    private final ParamId paramId;

    public AssociationSlot(int i) {
        paramId = AssociatedParamId.paramIdFor(i);
    }

    public static List<AssociationSlot> all() {
        List<AssociationSlot> associationSlots = new ArrayList<>(ASSOCIATED_COUNT);
        for (int i = 0; i < ASSOCIATED_COUNT; i++) {
            associationSlots.add(new AssociationSlot(i));
        }
        return associationSlots;
    }

    public ParamId getParamId() {
        return paramId;
    }

    @Override
    public String toString() {
        return paramId.toString();
    }

    @Override
    public boolean equals(Object other) {
        // reflectionEquals compares the non-static fields, here only paramId, so two slots built
        // from the same position are equal; hashCode uses the same field.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}

/*
 * Maps slot indexes 0 to 7 to the eight UHF association parameter IDs.
 * listWithNumberOfAssociatedParamId builds one instance per slot, in order. The constructor
 * resolves an index through the ordinal of the private enum, so the enum's declaration order
 * decides which index maps to which ID. Equality and hashing compare fields by reflection, so two
 * instances built from the same index are equal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AssociatedParamId {

    private enum AssociationId {
        ASSOCIATED_0(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_0),
        ASSOCIATED_1(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_1),
        ASSOCIATED_2(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_2),
        ASSOCIATED_3(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_3),
        ASSOCIATED_4(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_4),
        ASSOCIATED_5(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_5),
        ASSOCIATED_6(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_6),
        ASSOCIATED_7(LegacyParamId.APCMD_PARAMID_CONF_UHF_ASSOCIATED_7);

        private final ParamId apcmdParamIdConfUhfAssociated;

        AssociationId(ParamId apcmdParamIdConfUhfAssociated) {
            this.apcmdParamIdConfUhfAssociated = apcmdParamIdConfUhfAssociated;
        }

        /**
         * Scans the constants for a matching ordinal; for example, index 3 returns the
         * ASSOCIATED_3 parameter ID. A negative index, or one of 8 or more, throws
         * IllegalArgumentException.
         */
        private static ParamId ordinalOf(int ordinalValue) {
            for (AssociationId associationId : AssociatedParamId.AssociationId.values()) {
                if (ordinalValue == associationId.ordinal()) {
                    return associationId.apcmdParamIdConfUhfAssociated;
                }
            }
            throw new IllegalArgumentException("APCMD_PARAMID index" + ordinalValue + "doesn't exist");
        }
    }

    /**
     * Must not exceed the number of AssociationId constants. A larger value would make the list
     * builder throw on the first index without a constant.
     */
    public static final int MAX_NUMBER_OF_PERMANENT_PAIRED_DEVICES = 8;
    private final ParamId paramId;

    public static List<AssociatedParamId> listWithNumberOfAssociatedParamId() {
        List<AssociatedParamId> associatedParamIds = new ArrayList<>();
        for (int i = 0; i < MAX_NUMBER_OF_PERMANENT_PAIRED_DEVICES; i++) {
            associatedParamIds.add(new AssociatedParamId(i));
        }
        return associatedParamIds;
    }

    public AssociatedParamId(int index) {
        paramId = AssociationId.ordinalOf(index);
    }

    public ParamId getParamId() {
        return paramId;
    }

    @Override
    public String toString() {
        return paramId.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Reflection compares the single paramId field, which stays consistent with the reflective
        // hashCode below.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}

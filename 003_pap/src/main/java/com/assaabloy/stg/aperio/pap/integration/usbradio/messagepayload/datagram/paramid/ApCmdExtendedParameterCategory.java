/*
 * Maps the one-byte parameter category of the non-legacy protocol to a constant, and each constant
 * decides how a 16-bit parameter-id code is resolved. `valueOf(ApCmdU8)` finds the constant whose
 * stored code matches, through `ApCmdEnumHelper`. `getApCmdParamId` then dispatches per constant:
 * to legacy ids, to extended ids, or to an exception. `toApCmd` writes the same code byte back
 * out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum ApCmdExtendedParameterCategory implements ApCmdDataType, ApCmdEnumHelper.BaseEnum
{
    APPAR_EXT_CAT_LEGACY(0x00)
    {

        @Override
        ParamId getApCmdParamId(ApCmdU16 paramIdCode)
        {
            return LegacyParamId.valueOf(paramIdCode);
        }

    },
    APPAR_EXT_CAT_EXTENDED(0x01)
    {
        @Override
        ParamId getApCmdParamId(ApCmdU16 paramIdCode)
        {
            return ExtendedParamId.valueOf(paramIdCode);
        }
    },
    /**
     * Resolving any id under this category always throws `IllegalStateException`, with a message
     * such as "Invalid Category: APPAR_EXT_CAT_UNDEFINED for paramId-code: …".
     */
    APPAR_EXT_CAT_UNDEFINED(0xFF)
    {

        @Override
        ParamId getApCmdParamId(ApCmdU16 paramIdCode)
        {
            throw new IllegalStateException("Invalid " + toString() + " for paramId-code: " + paramIdCode);
        }
    },
    ;

    private final ApCmdU8 code;

    /**
     * Each code is given as a long and wrapped as one unsigned byte; 0x00, 0x01 and 0xFF all fit.
     */
    ApCmdExtendedParameterCategory(long code)
    {
        this.code = new ApCmdU8(code);
    }

    static public ApCmdExtendedParameterCategory valueOf(ApCmdU8 codeU8)
    {
        return ApCmdEnumHelper.getValueByCode(ApCmdExtendedParameterCategory.values(), codeU8);
    }

    /**
     * Package-private; each constant supplies its own body, and `ApCmdParamId.determineParamId`
     * reaches it after the category lookup.
     */
    abstract ParamId getApCmdParamId(ApCmdU16 paramIdCode);

    @Override
    public ConvertToApCmd toApCmd()
    {
        return ConvertToApCmd.create(code);
    }

    @Override
    public ApCmdU8 getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return "Category: " + name();
    }


}

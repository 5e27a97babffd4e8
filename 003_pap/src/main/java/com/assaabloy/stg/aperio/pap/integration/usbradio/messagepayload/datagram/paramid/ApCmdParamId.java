/*
 * Reads and writes the parameter-id field of a datagram, whose layout depends on the protocol. The
 * legacy layout is one id byte; otherwise it is a category byte followed by a 16-bit id.
 * `getParamId` decodes in that order and `toApCmd` encodes in the same order, so the two must
 * change together.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdParamId extends ApCmd implements ApCmdDataType
{

    private final DeviceCommunicationProtocol deviceCommunicationProtocol;
    private final ParamId paramId;

    public ApCmdParamId(final DeviceCommunicationProtocol protocol, final ParamId paramId)
    {
        this.deviceCommunicationProtocol = protocol;
        this.paramId = paramId;
        validateParamIdProtocolCompatibility();
    }

    /**
     * Under the legacy protocol only `APPAR_EXT_CAT_LEGACY` ids are allowed; other protocols
     * accept any category. Because this runs in the constructor, no instance can exist with a
     * mismatched pair.
     */
    private void validateParamIdProtocolCompatibility()
    {
        if (deviceCommunicationProtocol.isLegacy() && this.paramId.getParameterCategory() != ApCmdExtendedParameterCategory.APPAR_EXT_CAT_LEGACY)
        {
            throw new IllegalArgumentException("ParamId: " + this.paramId + " is incompatible with the legacy protocol.");
        }
    }

    /**
     * Consumes bytes from `data` in wire order: one byte for legacy, otherwise one byte and then
     * two. Reading in a different order would misparse the rest of the datagram.
     */
    static public ParamId getParamId(DeviceCommunicationProtocol protocol, ReadAperioCommand data) throws ServiceException
    {
        if(protocol.isLegacy())
        {
            // read paramid
            ApCmdU8 legacyParamIdCode = data.readU8();
            return LegacyParamId.valueOf(legacyParamIdCode);
        }
        else
        {
            // read category
            ApCmdU8 category = data.readU8();

            // read param id
            ApCmdU16 paramIdCode = data.readU16();

            return determineParamId(category,paramIdCode);
        }
    }

    /**
     * Example: category 0x01 sends the code to `ExtendedParamId.valueOf`, while category 0xFF
     * throws `IllegalStateException`.
     */
    public static ParamId determineParamId(ApCmdU8 category, ApCmdU16 paramIdCode) {
        return ApCmdExtendedParameterCategory.valueOf(category).getApCmdParamId(paramIdCode);
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // The code is taken as a long so it can be rewrapped as a U8 or a U16, depending on the
        // protocol.
        long codeValue = paramId.getCode().toLong();

        if(deviceCommunicationProtocol.isLegacy())
        {
            // No category byte is written here; the constructor already ensured the category is
            // legacy.
            return ConvertToApCmd.create(new ApCmdU8(codeValue));
        }
        else
        {
            // The category contributes its own byte through its `toApCmd`, followed by the id as
            // 16 bits.
            return ConvertToApCmd.create(paramId.getParameterCategory()).add(new ApCmdU16(codeValue));
        }
    }


}

/*
 * Produces a readable label for a parameter-id enum constant. The label is appended while the
 * object is constructed: the constant's name, a space, then its category text and hex code in
 * parentheses, such as "NAME (Category: APPAR_EXT_CAT_LEGACY, ParamId: …)".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

class ApCmdParamIdStringBuilder<ParamIdType extends Enum<ParamIdType> & ParamId> extends PapStringBuilder
{
    private final ParamIdType paramId;

    ApCmdParamIdStringBuilder(ParamIdType paramId)
    {
        this.paramId = paramId;
        appendParamId();
    }

    private void appendParamId()
    {
        // The category is concatenated as a string, so its overridden `toString` supplies the
        // "Category: …" part.
        append(paramId.name()).addSpace().addParentheses(paramId.getParameterCategory() + ", " + getParamIdCodeDescription());
    }

    private String getParamIdCodeDescription() {
        return
                "ParamId: " +
                        ((ApCmdEnumHelper.BaseEnum) paramId).getCode().toHexExtended();
    }
}

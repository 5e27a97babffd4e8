/*
 * Enumerates the two addressing modes that a payload carries as a one-byte code, each tied to an
 * offset value and a translated description. create reads one byte and finds the constant with
 * that code through ApCmdEnumHelper, and toApCmd writes the code back. The description is
 * translated once in the constructor, when the enum initializes, so toString and getValuePairs
 * return text in the language loaded at that time. isUnknown is always false because every
 * constant is a defined mode.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdEacAddressingMode")
public enum ApCmdEacAddressingMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {
    APCMD_EAC_ADDR_MODE_OFFSET_1(0, "addressing.mode.offset-one", 1),
    APCMD_EAC_ADDR_MODE_OFFSET_16(1, "addressing.mode.offset-sixteen", 16);

    /**
     * The default mode sends code 1 and uses an offset of 16.
     */
    public final static ApCmdEacAddressingMode DEFAULT_MODE = APCMD_EAC_ADDR_MODE_OFFSET_16;

    private final ApCmdU8 code;
    private final String description;
    private final int offsetValue;

    /**
     * Code 0 pairs with offset 1 and code 1 with offset 16, and the code is stored already wrapped
     * as ApCmdU8 for encoding.
     */
    ApCmdEacAddressingMode(int code, String descriptionTranslationKey, int offsetValue) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
        this.offsetValue = offsetValue;
    }

    public static ApCmdEacAddressingMode create(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Consumes one byte and matches it against each constant's code. For example, byte 1
        // yields APCMD_EAC_ADDR_MODE_OFFSET_16.
        return ApCmdEnumHelper.getValueByCode(ApCmdEacAddressingMode.values(), readAperioCommand.readU8());
    }

    public int getOffsetValue() {
        return offsetValue;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.eac-address-mode";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The display line carries only the translated description, with no separate label.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(this.toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}

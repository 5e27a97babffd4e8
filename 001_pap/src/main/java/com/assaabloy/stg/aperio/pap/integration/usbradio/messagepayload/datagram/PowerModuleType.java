/*
 * Identifies the power module type, alkaline (0), STM8 (1) or STM32 (2), pairing each ApCmdU8 code
 * with a description translated at class initialization. Two entry points resolve a constant
 * through ApCmdEnumHelper: fromCommand first reads the next U8 from a ReadAperioCommand, while
 * fromCode takes a code already read. toApCmd and getValue return the code for encoding, and
 * toString returns the translated text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedPowerModuleType")
public enum PowerModuleType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType{

    ALKALINE(0,"power.module.type.alkaline"),
    STM8(1,"power.module.type.lithium.stm8"),
    STM32(2,"power.module.type.lithium.stm32");

    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    PowerModuleType(int code, String descriptionKey) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    public static PowerModuleType fromCommand(ReadAperioCommand command) throws ServiceException{
        // Advances the command reader by one U8, so a caller parsing a longer payload must invoke
        // this at the position of the module type field.
        ApCmdU8 commandCode = command.readU8();
        return ApCmdEnumHelper.getValueByCode(PowerModuleType.values(), commandCode);
    }

    public static PowerModuleType fromCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(PowerModuleType.values(), code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }

    public static String getTitle() {
        // A raw key for the caller to translate, not display text.
        return "power.module.type";
    }

    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}

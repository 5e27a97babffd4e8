/*
 * Pairs each firmware component with two status bits in a 32-bit word, an OK bit and a NOK bit,
 * plus an 8-bit component code and a success flag. For every pair the NOK mask is the OK mask
 * shifted left by one, for example 0x00008000 and 0x00010000. Several components reuse the same
 * bits: the SE and SE_ST33J entries share masks but carry different codes, and the GLU main and
 * PSB entries both use 0x00000800 and 0x00001000. A mask alone therefore cannot identify a
 * constant, which is why findByCode selects by component code and success flag instead.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Firmware update status bits (u32), each paired with a component code and a success flag.
 */
public enum FirmwareBitMask implements BitHashInterface, ApCmdDataType {

    APCMD_FW_MCU_GLU_MAIN_OK(0x00000800, 0x02, true, "fw.mcu.glu.main"),
    APCMD_FW_MCU_GLU_MAIN_NOK(0x00001000, 0x02, false, "fw.mcu.glu.main"),
    APCMD_FW_MCU_GLU_UHF_OK(0x00002000, 0x03, true, "fw.mcu.glu.uhf"),
    APCMD_FW_MCU_GLU_UHF_NOK(0x00004000, 0x03, false, "fw.mcu.glu.uhf"),
    SE_FIRMWARE_OK(0x00008000, 0x07, true, "fw.se.firmware"),
    SE_FIRMWARE_NOK(0x00010000, 0x07, false, "fw.se.firmware"),
    SE_ST33J_FIRMWARE_OK(0x00008000, 0x0F, true, "fw.se.firmware"),
    SE_ST33J_FIRMWARE_NOK(0x00010000, 0x0F, false, "fw.se.firmware"),
    SE_CONFIGURATION_OK(0x00020000, 0x08, true, "fw.se.configuration"),
    SE_CONFIGURATION_NOK(0x00040000, 0x08, false, "fw.se.configuration"),
    SE_ST33J_CONFIGURATION_OK(0x00020000, 0x10, true, "fw.se.configuration"),
    SE_ST33J_CONFIGURATION_NOK(0x00040000, 0x10, false, "fw.se.configuration"),
    APCMD_FW_MCU_GLU_SDR_OK(0x00080000, 0x05, true, "fw.mcu.glu.sdr"),
    APCMD_FW_MCU_GLU_SDR_NOK(0x00100000, 0x05, false, "fw.mcu.glu.sdr"),
    POWER_MCU_OK(0x00200000, 0x09, true, "fw.mcu.power"),
    POWER_MCU_NOK(0x00400000, 0x09, false, "fw.mcu.power"),
    SE_ASSEMBLIES_OK(0x00800000, 0x0A, true, "fw.se.assemblies"),
    SE_ASSEMBLIES_NOK(0x01000000, 0x0A, false, "fw.se.assemblies"),
    SE_ST33J_ASSEMBLIES_OK(0x00800000, 0x11, true, "fw.se.assemblies"),
    SE_ST33J_ASSEMBLIES_NOK(0x01000000, 0x11, false, "fw.se.assemblies"),
    PSB_AND_MAIN_APPLICATION_OK(0x00000800, 0x0B, true, "fw.main-bootloader-and-application"),
    PSB_AND_MAIN_APPLICATION_NOK(0x00001000, 0x0B, false, "fw.main-bootloader-and-application"),
    BLE_FIRMWARE_OK(0x04000000, 0x0C, true, "fw.ble.firmware"),
    BLE_FIRMWARE_NOK(0x08000000, 0x0C, false, "fw.ble.firmware");

    private final ApCmdU32 mask;
    private final ApCmdU8 code;
    private final String label;
    private final boolean success;

    FirmwareBitMask(int mask, int code, boolean success, final String label) {
        // Wraps the raw ints into the 32-bit and 8-bit command types so the second constructor
        // does all field assignment.
        this(new ApCmdU32(mask), new ApCmdU8(code), success, label);
    }

    FirmwareBitMask(ApCmdU32 mask, ApCmdU8 code, boolean success, final String label) {
        // The label parameter is a translation key; the field stores the translated text, fixed
        // when the enum loads.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
        this.success = success;
        this.code = code;
        this.mask = mask;
    }

    public boolean isSuccess() {
        return success;
    }
    @Override
    public ApCmdUBaseValue getUBaseValue() {
        // Returns the status bit, not the component code, so bit-level checks never see the code.
        return mask;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Only the mask is encoded; the code and success flag are not part of the output.
        return ConvertToApCmd.create(mask);
    }

    @Override
    public String toString() {
        return label;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Scans constants in declaration order and returns the first whose code equals value.getCode()
     * and whose success flag matches; each code and success pair occurs once, so at most one
     * constant qualifies. For a value whose code is 0x0F with success false, the result is
     * SE_ST33J_FIRMWARE_NOK with mask 0x00010000, even though SE_FIRMWARE_NOK has the same mask.
     */
    public static FirmwareBitMask findByCode(ApCmdEnumHelper.BaseEnum value, boolean success){
        for (FirmwareBitMask bitMask:values()) {
            if(bitMask.getCode().equals(value.getCode()) && bitMask.isSuccess() == success){
                return bitMask;
            }
        }
        // Reached only when no constant has the given code with the requested success flag; the
        // message shows the code in hex.
        throw ErrorFactory.create("BitMask not found for code:"+value.getCode().toHex());
    }
}

/*
 * Names the hardware capabilities a device can report as single bits of a 16-bit mask and gives
 * each bit a translatable label. BitHashInterface consumers read the bit through getMask.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum HardwareFeature implements BitHashInterface {
    /**
     * Each code is a distinct power of two from 0x0001 to 0x1000, so the thirteen flags can be
     * combined with OR and tested independently; a new flag needs an unused bit such as 0x2000.
     */
    KEYPAD(0x0001, "feature-keypad"),
    EXT_LED(0x0002, "feature-ext-led"),
    BUZZER(0x0004, "feature-buzzer"),
    MAIN_TAMPER(0x0008, "feature-main-temper"),
    SEC_TAMPER(0x0010, "feature-secure-area-temper"),
    BAT_MEAS_MAIN(0x0020, "feature-main-battery-measurement"),
    BAT_MEAS_SEC(0x0040, "feature-sec-battery-measurement"),
    TEMP_SENS(0x0080, "feature-temperature-sensor"),
    NO_SEC_AREA(0x0100, "feature-no-secure-area-connected"),
    SENSORS_ON_SECURE_AREA(0x0200, "feature-sensors-on-secure-area"),
    EMERGENCY_POWER(0x0400, "feature-emergency-power"),
    SEC_AREA_PRIVACY_SWITCH(0x0800, "feature-sec-area-privacy-switch"),
    BLE(0x1000, "feature-ble"),
    ;

    private final ApCmdU16 value;
    private final String label;

    HardwareFeature(final int code, String label) {
        this.value = new ApCmdU16(code);
        this.label = label;
    }

    @Override
    public ApCmdUBaseValue getMask() {
        return value;
    }

    @Override
    public String toString() {
        // Translates the stored key on every call, so the text follows the translator's current
        // state instead of being fixed at initialisation.
        return ResourceBundlePAP.TRANSLATOR.translate(label);
    }
}

/*
 * Names the single-bit flags of a 16-bit board feature mask. Each constant exposes its bit as an
 * ApCmdU16 through BitHashInterface and holds a message key that toString translates.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum BoardFeature implements BitHashInterface
{
    /**
     * Each value is a distinct power of two from 0x0001 to 0x1000, so any set of features combines
     * by OR into one mask without overlap. For example, KEYPAD plus BUZZER gives 0x0005.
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
    BLE(0x1000, "feature-ble");
    
    /**
     * This is the bit the feature occupies, returned unchanged by getUBaseValue.
     */
    private final ApCmdU16 value;
    private final String label;
    
    BoardFeature(final int bit, final String label)
    {
        this.value = new ApCmdU16(bit);
        // The key is stored untranslated; toString resolves it into display text.
        this.label = label;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue()
    {
        return value;
    }
    
    @Override
    public String toString()
    {
        // Looked up on every call, unlike AperioFeature, which resolves its label once.
        return ResourceBundlePAP.TRANSLATOR.translate(label);
    }
}

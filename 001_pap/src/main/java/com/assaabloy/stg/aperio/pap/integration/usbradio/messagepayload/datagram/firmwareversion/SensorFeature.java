/*
 * Lists the sensor and tamper capabilities a device can report. Each is a single bit of a 16-bit
 * value exposed through BitHashInterface, so several can be combined in one mask. toString gives a
 * translated label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum SensorFeature implements BitHashInterface {
    /**
     * Uses bits 0, 3, 4, 7, 9 and 11, that is values 1 through 2048. The bits in between have no
     * constant here.
     */
    SF_MAIN_PRIVACY_BUTTON_LED(1, "feature-main-privacy-led"),                  //privacy button + privacy led
    SF_MAIN_TAMPER(8, "feature-main-temper"),
    SF_SEC_TAMPER(16, "feature-secure-area-temper"),
    SF_TEMP_SENS(128, "feature-temperature-sensor"),
    SF_SENSORS_ON_SECURE_AREA(512, "feature-sensors-on-secure-area"),
    SF_SEC_AREA_PRIVACY_SWITCH(2048, "feature-sec-area-privacy-switch");

    private final ApCmdU16 value;

    private final String key;

    SensorFeature(int value, String key) {
        this.value = new ApCmdU16(value);
        this.key = key;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return value;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(key);
    }
}

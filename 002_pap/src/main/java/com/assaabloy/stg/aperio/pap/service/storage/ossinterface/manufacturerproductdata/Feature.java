/*
 * Lists the hardware features a device can report, each tied to a fixed text label, and converts
 * between a label and its constant.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum Feature {

    KEYPAD("Keypad"),
    EXTERNAL_LED("External LED"),
    BUZZER("Buzzer"),
    MAIN_TAMPER("Main tamper"),
    SECURE_AREA_TAMPER("Secure Area tamper"),
    BATTERY_MEASUREMENT_ON_MAIN("Battery measurement on main"),
    BATTERY_MEASUREMENT_ON_SECURE_AREA("Battery measurement on Secure Area"),
    NO_SECURE_AREA_CONNECTED("No Secure Area connected"),
    TEMPERATURE_SENSOR("Temperature sensor"),
    SENSORS_ON_SECURE_AREA("Sensors on Secure Area"),
    EMERGENCY_POWER("Emergency power"),
    SECURE_AREA_PRIVACY_BUTTON("Secure Area privacy button"),
    BLE("BLE");

    /**
     * The label that value() returns and fromValue compares against; it differs from name(), for
     * example "External LED" versus EXTERNAL_LED.
     */
    private final String value;

    Feature(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant in turn; "keypad" does not match "Keypad", and null never matches, so
     * both end in the thrown exception.
     */
    public static Feature fromValue(String v) {
        for (Feature c: Feature.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw Exceptions.illegalArgument("Feature not found for value=" + v);
    }

}

/*
 * Enumerates reader and credential flavours, each with a fixed display label, and converts labels
 * back to constants.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum Flavour {

    NOT_APPLICABLE("Not applicable"),
    MIFARE_CLASSIC("MIFARE Classic"),
    MIFARE_DES_FIRE("MIFARE DESFire"),
    LEGIC("Legic"),
    I_CLASS("iCLASS"),
    MIFARE_PLUS("MIFARE Plus"),
    LOW_FREQUENCY("Low frequency"),
    RIJKSPAS("Rijkspas"),
    WIRELESS_DOOR_POSITION_SENSOR("Wireless Door Position Sensor"),
    V_2_SE("V2 SE");

    private final String value;

    Flavour(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the label exactly, so "V2 SE" yields V_2_SE, but the constant name "V_2_SE" falls
     * through to the thrown exception.
     */
    public static Flavour fromValue(String v) {
        for (Flavour c: Flavour.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw Exceptions.illegalArgument("Flavour not found for value=" + v);
    }

}

/*
 * Maps each lock-jammed indication option to its display string and back; unlike
 * CardReadIndication, it has no NONE option.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum LockJammedIndication {

    LED("LED"),
    BUZZER("Buzzer"),
    LED_AND_BUZZER("LED and buzzer");

    private final String value;

    LockJammedIndication(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * "None" falls through the loop to the exception, just as any other unknown or null text does.
     */
    public static LockJammedIndication fromValue(String v) {
        for (LockJammedIndication c: LockJammedIndication.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw Exceptions.illegalArgument("LockJammedIndication not found for value=" + v);
    }

}

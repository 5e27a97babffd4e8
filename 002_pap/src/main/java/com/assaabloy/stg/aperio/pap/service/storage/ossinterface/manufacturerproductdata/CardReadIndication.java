/*
 * Maps each card-read indication option to its display string and back.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum CardReadIndication {

    LED("LED"),
    BUZZER("Buzzer"),
    LED_AND_BUZZER("LED and buzzer"),
    NONE("None");

    private final String value;

    CardReadIndication(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches v exactly and case-sensitively against each value, so "LED and buzzer" gives
     * LED_AND_BUZZER; null or unknown text throws the exception built by
     * Exceptions.illegalArgument.
     */
    public static CardReadIndication fromValue(String v) {
        for (CardReadIndication c: CardReadIndication.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw Exceptions.illegalArgument("CardReadIndication not found for value=" + v);
    }

}

/*
 * Ranks a logged event's severity from 0 to 3, each level carrying a description translated once
 * when the enum loads.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public enum Severity {
    NONE(0, "event.code.severity.none"),
    FAILURE(1, "event.code.severity.failure"),
    ALARM(2, "event.code.severity.alarm"),
    ERROR(3, "event.code.severity.error");

    private final int level;
    private final String description;

    Severity(int level, String key) {
        this.level = level;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    /**
     * NONE, level 0, prints as an empty string so it adds no text; every other level prints its
     * translated description.
     */
    @Override
    public String toString() {
        return level > 0 ? description : "";
    }
}

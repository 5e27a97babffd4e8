/*
 * Enumerates the time zones a device can be set to, pairing each constant with a zone identifier
 * string, and converts identifiers back to constants. value() gives the string, and fromValue does
 * a linear, exact match over all constants. The enum's name matches java.util.TimeZone, so code in
 * this package that needs the JDK class must use its full name.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

public enum TimeZone {

    /**
     * The stored strings are what gets exchanged, not the constant names; ETC_GMT_12 carries
     * "Etc/GMT+12", so the plus sign survives only in the value.
     */
    ETC_GMT_12("Etc/GMT+12"),
    PACIFIC_HONOLULU("Pacific/Honolulu"),
    AMERICA_ANCHORAGE("America/Anchorage"),
    AMERICA_LOS_ANGELES("America/Los_Angeles"),
    AMERICA_CHIHUAHUA("America/Chihuahua"),
    AMERICA_DENVER("America/Denver"),
    AMERICA_PHOENIX("America/Phoenix"),
    AMERICA_CHICAGO("America/Chicago"),
    AMERICA_COSTA_RICA("America/Costa_Rica"),
    AMERICA_MEXICO_CITY("America/Mexico_City"),
    AMERICA_WINNIPEG("America/Winnipeg"),
    AMERICA_BOGOTA("America/Bogota"),
    AMERICA_INDIANA_INDIANAPOLIS("America/Indiana/Indianapolis"),
    AMERICA_NEW_YORK("America/New_York"),
    AMERICA_CARACAS("America/Caracas"),
    AMERICA_SANTIAGO("America/Santiago"),
    CANADA_ATLANTIC("Canada/Atlantic"),
    AMERICA_ST_JOHNS("America/St_Johns"),
    AMERICA_BUENOS_AIRES("America/Buenos_Aires"),
    AMERICA_GODTHAB("America/Godthab"),
    AMERICA_SAO_PAULO("America/Sao_Paulo"),
    ATLANTIC_SOUTH_GEORGIA("Atlantic/South_Georgia"),
    ATLANTIC_AZORES("Atlantic/Azores"),
    ATLANTIC_CAPE_VERDE("Atlantic/Cape_Verde"),
    AFRICA_CASABLANCA("Africa/Casablanca"),
    EUROPE_DUBLIN("Europe/Dublin"),
    AFRICA_LAGOS("Africa/Lagos"),
    EUROPE_BELGRADE("Europe/Belgrade"),
    EUROPE_BERLIN("Europe/Berlin"),
    EUROPE_BRUSSELS("Europe/Brussels"),
    EUROPE_WARSAW("Europe/Warsaw"),
    AFRICA_CAIRO("Africa/Cairo"),
    AFRICA_HARARE("Africa/Harare"),
    AFRICA_JOHANNESBURG("Africa/Johannesburg"),
    ASIA_JERUSALEM("Asia/Jerusalem"),
    EUROPE_ATHENS("Europe/Athens"),
    EUROPE_BUCHAREST("Europe/Bucharest"),
    EUROPE_HELSINKI("Europe/Helsinki"),
    AFRICA_NAIROBI("Africa/Nairobi"),
    ASIA_BAGHDAD("Asia/Baghdad"),
    ASIA_KUWAIT("Asia/Kuwait"),
    EUROPE_MOSCOW("Europe/Moscow"),
    ASIA_TEHRAN("Asia/Tehran"),
    ASIA_BAKU("Asia/Baku"),
    ASIA_DUBAI("Asia/Dubai"),
    ASIA_KABUL("Asia/Kabul"),
    ASIA_KARACHI("Asia/Karachi"),
    ASIA_YEKATERINBURG("Asia/Yekaterinburg"),
    IST("IST"),
    ASIA_KATHMANDU("Asia/Kathmandu"),
    ASIA_RANGOON("Asia/Rangoon"),
    PACIFIC_APIA("Pacific/Apia");

    /**
     * The identifier string; every one contains a slash except IST, which is a bare code.
     */
    private final String value;

    TimeZone(final String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v with each value in declaration order, so "America/New_York" returns
     * AMERICA_NEW_YORK, while the constant name or a string with different case matches nothing.
     */
    public static TimeZone fromValue(String v) {
        for (TimeZone timeZone: TimeZone.values()) {
            if (timeZone.value.equals(v)) {
                return timeZone;
            }
        }
        // Unlike the other lookup enums here, the exception message is just the unmatched input,
        // with no prefix naming the type.
        throw Exceptions.illegalArgument(v);
    }

}

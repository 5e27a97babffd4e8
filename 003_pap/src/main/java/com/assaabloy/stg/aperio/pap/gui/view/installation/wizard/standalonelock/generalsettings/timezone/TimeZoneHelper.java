package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains all the associations between the java library TimeZone ID and the ApCmdU8 key value.
 */
public final class TimeZoneHelper
{
    private TimeZoneHelper()
    {
    }
    
    private static final Log LOGGER = LogFactory.getLog(TimeZoneHelper.class);
    private static final String SEPARATOR_CHAR = "/";
    private static final String AMERICA_NAME = "America" + SEPARATOR_CHAR;
    private static final String PACIFIC_NAME = "Pacific" + SEPARATOR_CHAR;
    private static final String ATLANTIC_NAME = "Atlantic" + SEPARATOR_CHAR;
    private static final String EUROPE_NAME = "Europe" + SEPARATOR_CHAR;
    private static final String AFRICA_NAME = "Africa" + SEPARATOR_CHAR;
    private static final String ASIA_NAME = "Asia" + SEPARATOR_CHAR;
    // The key of each time zone is its position in this list plus one
    private static final String[] ALL_AVAILABLE_TIME_ZONE_IDS = { 
        "Etc/GMT+12",
        PACIFIC_NAME + "Apia",
        PACIFIC_NAME + "Honolulu",
        AMERICA_NAME + "Anchorage",
        AMERICA_NAME + "Los_Angeles",
        AMERICA_NAME + "Denver",
        AMERICA_NAME + "Phoenix",
        AMERICA_NAME + "Chihuahua",
        AMERICA_NAME + "Costa_Rica",
        AMERICA_NAME + "Chicago",
        AMERICA_NAME + "Mexico_City",
        AMERICA_NAME + "Winnipeg",
        AMERICA_NAME + "Bogota",
        AMERICA_NAME + "Indiana/Indianapolis",
        AMERICA_NAME + "New_York",
        AMERICA_NAME + "Caracas",
        AMERICA_NAME + "Santiago",
        "Canada" + SEPARATOR_CHAR + "Atlantic",
        AMERICA_NAME + "Sao_Paulo",
        AMERICA_NAME + "Buenos_Aires",
        AMERICA_NAME + "Godthab",
        AMERICA_NAME + "St_Johns",
        ATLANTIC_NAME + "South_Georgia",
        ATLANTIC_NAME + "Azores",
        ATLANTIC_NAME + "Cape_Verde",
        EUROPE_NAME + "Dublin",
        AFRICA_NAME + "Casablanca",
        EUROPE_NAME + "Berlin",
        EUROPE_NAME + "Belgrade",
        EUROPE_NAME + "Brussels",
        EUROPE_NAME + "Warsaw",
        AFRICA_NAME + "Lagos",
        EUROPE_NAME + "Athens",
        EUROPE_NAME + "Bucharest",
        ASIA_NAME + "Jerusalem",
        AFRICA_NAME + "Cairo",
        AFRICA_NAME + "Harare",
        EUROPE_NAME + "Helsinki",
        ASIA_NAME + "Baghdad",
        ASIA_NAME + "Kuwait",
        EUROPE_NAME + "Moscow",
        AFRICA_NAME + "Nairobi",
        ASIA_NAME + "Tehran",
        ASIA_NAME + "Baku",
        ASIA_NAME + "Dubai",
        ASIA_NAME + "Kabul",
        ASIA_NAME + "Kathmandu",
        "IST",
        ASIA_NAME + "Karachi",
        ASIA_NAME + "Yekaterinburg",
        ASIA_NAME + "Rangoon",
        AFRICA_NAME + "Johannesburg"
    };
    /**
     * Key 28 maps to the 28th entry, "Europe/Berlin"; it must stay a key present in the map, or
     * the fallback lookups return null.
     */
    public static final ApCmdU8 DEFAULT_TIME_ZONE_ID = new ApCmdU8(28);
    
    private static final Map<ApCmdU8, TimeZoneAndKey> TIME_ZONE_AND_KEY_MAP = new HashMap<ApCmdU8, TimeZoneAndKey>();
    /**
     * Sorted by raw offset, then id, through TimeZoneAndKey.compareTo. Two entries with the same
     * id would compare as 0 and only the first would be kept here, while the map would still hold
     * both.
     */
    private static final SortedSet<TimeZoneAndKey> SUPPORTED_TIME_ZONES = new TreeSet<TimeZoneAndKey>();
    
    static
    {
        for(int i = 0; i < ALL_AVAILABLE_TIME_ZONE_IDS.length; i++)
        {
            // Keys start at 1, so index 0 becomes key 1; key 0 is never produced.
            TimeZoneAndKey tZAndKey = new TimeZoneAndKey(ALL_AVAILABLE_TIME_ZONE_IDS[i], new ApCmdU8(i + 1));
            SUPPORTED_TIME_ZONES.add(tZAndKey);
            TIME_ZONE_AND_KEY_MAP.put(tZAndKey.getTimeZoneIdKey(), tZAndKey);
        }
    }

    /**
     * Used to obtain all supported time zones.
     * @return an array containing all the supported time zones, sorted by offset and id.
     */
    public static TimeZoneAndKey[] getSupportedTimeZones()
    {
        return SUPPORTED_TIME_ZONES.toArray(new TimeZoneAndKey[SUPPORTED_TIME_ZONES.size()]);
    }
    
    /**
     * Used to obtain the key of the time zone passed as parameter.
     * @param timeZone : java library TimeZone object.
     * @return the ApCmdU8 key of the parameter passed, if the parameter is present in the TIME_ZONE_AND_KEY_MAP,
     * otherwise undefined.
     */
    public static ApCmdU8 retrieveTimeZoneIdKeyFromTimeZone(TimeZone timeZone)
    {
        // Linear scan, since the map is keyed by ApCmdU8 and not by TimeZone. TimeZone.equals
        // compares id and rules, so a zone with a different id never matches even when its offset
        // is the same. If two entries matched, the one returned would depend on HashMap iteration
        // order.
        for(TimeZoneAndKey timeZoneAndKey :  TIME_ZONE_AND_KEY_MAP.values())
        {
            if(timeZoneAndKey.getTimeZone().equals(timeZone))
            {
                return timeZoneAndKey.getTimeZoneIdKey();
            }
        }
        
        return ApCmdU8.UNDEFINED;
    }
    
    /**
     * Used to obtain the time zone related to the key passed as parameter
     * @param timeZoneIdKey : key of the time zone which java library correlated object is gonna be returned.
     * @return the java library TimeZone object correlated to the timeZoneIdKey passed as parameter, if the parameter
     * is inside the TIME_ZONE_AND_KEY_MAP, otherwise the default one.
     */
    public static TimeZone convertFromIdKeyToJavaTimeZone(ApCmdU8 timeZoneIdKey)
    {
        return retrieveTimeZoneAndKey(timeZoneIdKey).getTimeZone();
    }
    
    /**
     * Used to obtain the TimeZoneAndKey object which key is passed as parameter.
     * @param timeZoneIdKey : ApCmdU8 key of the TimeZoneAndKey object being looked for.
     * @return the TimeZoneAndKey object correlated to the timeZoneIdKey passed as parameter, if the parameter
     * is inside the TIME_ZONE_AND_KEY_MAP, otherwise the default one.
     */
    public static TimeZoneAndKey retrieveTimeZoneAndKey(ApCmdU8 timeZoneIdKey)
    {
        if(isValidTimeZoneIdKey(timeZoneIdKey))
        {
            return TIME_ZONE_AND_KEY_MAP.get(timeZoneIdKey);
        }
        
        // Unknown keys, including key 0, are logged and replaced by the default entry, so callers
        // always get a non-null result as long as DEFAULT_TIME_ZONE_ID is in the map.
        LOGGER.warn("Zone for key: " + timeZoneIdKey + " missing in TIME_ZONE_AND_KEY_MAP." +
                "Default timeZoneIdKey will be used");
        return TIME_ZONE_AND_KEY_MAP.get(DEFAULT_TIME_ZONE_ID);
    }
    
    /**
     * Used to check if the key passed as parameter, is inside the TIME_ZONE_AND_KEY_MAP map.
     * @param timeZoneIdKey ApCmdU8 key to test.
     * @return true if the key is a valid one, false in other case.
     */
    public static boolean isValidTimeZoneIdKey(ApCmdU8 timeZoneIdKey)
    {
        return TIME_ZONE_AND_KEY_MAP.containsKey(timeZoneIdKey);
    }
    
    /**
     * Used to obtain the key of the system in which the gui is running.
     * @return the key of the system.
     * If the key is not recognized, the default key will be returned.
     */
    public static ApCmdU8 retrieveSystemTimeZoneIdKey()
    {
        // Uses the JVM default time zone. It only matches when its id is one of the listed ids.
        ApCmdU8 key = retrieveTimeZoneIdKeyFromTimeZone(Calendar.getInstance().getTimeZone());
        if(ApCmdU8.UNDEFINED.equals(key))
        {
            key = DEFAULT_TIME_ZONE_ID;
        }
        return key;
    }
}

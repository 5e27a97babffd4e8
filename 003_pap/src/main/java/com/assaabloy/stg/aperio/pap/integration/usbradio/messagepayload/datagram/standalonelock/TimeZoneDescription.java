/*
 * Builds the readable label for a time-zone id key by combining a signed UTC offset, the zone's
 * display name in the translator's locale and the zone id. An invalid key yields an empty string
 * rather than an exception.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.TimeZone;

public final class TimeZoneDescription {

    private TimeZoneDescription() {
    }

    public static String getTimeZoneDescription(ApCmdU8 timeZoneIdKey) {
        final PapStringBuilder sb = new PapStringBuilder();

        // Keys rejected by TimeZoneHelper skip the lookup entirely.
        if (TimeZoneHelper.isValidTimeZoneIdKey(timeZoneIdKey)) {
            final TimeZone timeZone = TimeZoneHelper.convertFromIdKeyToJavaTimeZone(timeZoneIdKey);
            sb.append(convertTimeZoneOffsetToString(timeZone))
                    .addSpace()
                    .append(timeZone.getDisplayName(ResourceBundlePAP.TRANSLATOR.getLocale()))
                    .addSeparator()
                    .append(timeZone.getID());
        }

        return sb.toString();

    }

    protected static String convertTimeZoneOffsetToString(TimeZone timeZone) {
        final PapStringBuilder sb = new PapStringBuilder();
        if (timeZone != null) {
            sb.append("(UTC");

            // Both parts keep the sign of the raw offset, e.g. -12,600,000 ms gives -3 hours and
            // -30 minutes, printed as (UTC-03:30).
            int timeHours = (int) (timeZone.getRawOffset() / 3600000L);
            int timeMinutes = (int) ((timeZone.getRawOffset() % 3600000L) / 60000L);

            String plusOrMinusSign = "+";
            if (timeHours < 0) {
                timeHours = -timeHours;
                plusOrMinusSign = "-";
            }
            // Needed for offsets less than an hour west of UTC. For example, -1,800,000 ms gives 0
            // hours and -30 minutes, so only this check sets the minus sign, giving (UTC-00:30).
            if (timeMinutes < 0) {
                timeMinutes = -timeMinutes;
                plusOrMinusSign = "-";
            }

            sb.append(plusOrMinusSign).append(String.format("%02d:%02d", timeHours, timeMinutes));

            sb.append(")");
        }
        return sb.toString();
    }
}

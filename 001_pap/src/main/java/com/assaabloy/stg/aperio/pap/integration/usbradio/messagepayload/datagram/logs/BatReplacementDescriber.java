/*
 * Formats a battery-replacement value as its bracketed hex, followed by a translated message that
 * holds the value divided by 1000 to two decimals in the translator's locale.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public final class BatReplacementDescriber {

    public static final double SCALE_DIVISOR = 1000d;
    private static final String BAT_REPLACEMENT_KEY = "event.log.bat_replacement_data";

    private BatReplacementDescriber() {
    }

    public static String describe(ApCmdUBaseValue batReplacementData) {
        return String.format(
                "%s %s",
                TextUtils.bracket((Object) batReplacementData.toHexExtended()),
                ResourceBundlePAP.TRANSLATOR.translate(BAT_REPLACEMENT_KEY,
                        String.format(ResourceBundlePAP.TRANSLATOR.getLocale(), "%.2f", batReplacementData.toLong() / SCALE_DIVISOR)));
    }
}

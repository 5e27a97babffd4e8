/*
 * Renders a logged factory-reset result as its bracketed extended hex form followed by the
 * translated descriptions of the error flags found in it, joined with ", ". The code is treated as
 * a bit set: each FactoryResetError holds a single bit value, a BitHash built over all constants
 * picks the matching ones through getUBaseValue, and getDescriptions maps them to text in whatever
 * order the returned set iterates.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FactoryResetLog {
    public static String describe(ApCmdUBaseValue value) {
        return String.format("%s %s",
                TextUtils.bracket((Object) value.toHexExtended()),
                String.join(", ", getDescriptions(FactoryResetError.matching(new ApCmdU16(value.toLong())))));
    }

    /**
     * An empty collection gives an empty list, which String.join turns into an empty string after
     * the hex part.
     */
    private static List<String> getDescriptions(Collection<FactoryResetError> factoryResetErrors) {
        return factoryResetErrors.stream().map(FactoryResetError::getDescription).collect(Collectors.toList());
    }

    /**
     * Codes 1, 2, 4 and 8 each occupy one bit, so several failures can be combined in one logged
     * value; a further flag would take the next free bit, 16, to stay separable.
     */
    private enum FactoryResetError implements BitHashInterface {
        FACTORY_RESET_ERROR_OK(0, "event.log.data.factory.reset.ok"),
        FACTORY_RESET_ERROR_PARAM_FAIL(1, "event.log.data.factory.reset.error.param.fail"),
        FACTORY_RESET_ERROR_AUDIT_TRAIL_FAIL(2, "event.log.data.factory.reset.error.audit.trail.fail"),
        FACTORY_RESET_ERROR_CRED_CACHE_FAIL(4, "event.log.data.factory.reset.error.cred.cache.fail"),
        FACTORY_RESET_ERROR_OVERRIDE_CRED_FAIL(8, "event.log.data.factory.reset.error.override.credentials.fail");

        private final ApCmdU16 code;
        private final String description;

        FactoryResetError(int intCode, String key) {
            this.code = new ApCmdU16(intCode);
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        /**
         * Example: 0x0005 should match PARAM_FAIL and CRED_CACHE_FAIL; how OK with code 0 is
         * treated depends on BitHash.findMatching.
         */
        public static Set<FactoryResetError> matching(ApCmdU16 value) {
            // A new BitHash is built from all five constants on every call; nothing is cached
            // between calls.
            return new BitHash<>(values()).parseBits(value);
        }

        public ApCmdU16 getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Supplies the bit value that BitHash tests against the logged code.
         */
        @Override
        public ApCmdUBaseValue getUBaseValue() {
            return getCode();
        }
    }
}

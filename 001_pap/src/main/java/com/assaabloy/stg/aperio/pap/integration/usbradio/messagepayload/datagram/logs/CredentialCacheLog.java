/*
 * Turns a logged credential-cache result code into text: the value's extended hex form in
 * brackets, a space, then the translated description of the matching result. describe wraps the
 * value as a 16-bit ApCmdU16 and passes it to the private enum's lookup, so that enum is the only
 * table of known codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class CredentialCacheLog {
    public static String describe(ApCmdUBaseValue value) {
        return String.format("%s %s",
                TextUtils.bracket((Object) value.toHexExtended()),
                CredentialCacheResult.fromCode(new ApCmdU16(value.toLong())).getDescription());
    }

    /**
     * Each constant's description is translated once, when the enum is first loaded, and kept in a
     * final field afterwards.
     */
    private enum CredentialCacheResult {

        CRED_CACHE_OK(0, "event.log.data.credential.cache.reset.ok"),
        CRED_CACHE_ERROR(1, "event.log.data.credential.cache.error"),
        CRED_CACHE_NOT_FOUND(2, "event.log.data.credential.cache.not.found"),
        CRED_CACHE_NO_MEM(3, "event.log.data.credential.cache.no.mem"),
        CRED_CACHE_DISABLED(4, "event.log.data.credential.cache.disabled"),
        CRED_CACHE_FULL(5, "event.log.data.credential.cache.full"),
        CRED_CACHE_ALREADY_PRESENT(6, "event.log.data.credential.cache.already.present");

        private final ApCmdU16 code;
        private final String description;

        CredentialCacheResult(int intCode, String key) {
            code = new ApCmdU16(intCode);
            description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        /**
         * Linear search by ApCmdU16 equality over all seven constants; a code outside 0 to 6, such
         * as 7, throws IllegalArgumentException, so describe fails instead of printing an unknown
         * entry.
         */
        public static CredentialCacheResult fromCode(ApCmdU16 code) {
            for(CredentialCacheResult candidate : values()) {
                if(candidate.getCode().equals(code)) {
                    return candidate;
                }
            }
            throw new IllegalArgumentException("Unknown code: " + code);
        }

        public String getDescription() {
            return description;
        }

        private ApCmdU16 getCode() {
            return code;
        }
    }

}

/*
 * Enumerates TLS cipher suites, giving each one a bit in a 32-bit mask, a translated display name,
 * a status, a supported flag and a sort code. fromMask turns a mask into constants through
 * BitMaskValidator. toMask goes the other way by OR-ing the constants' bits together.
 * getUBaseValue exposes the mask to BitHashInterface users. Names and status descriptions are
 * translated once, when the enum is initialised, so later changes to the translator do not affect
 * them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.Set;

public enum TlsCipherSuite implements BitHashInterface {
    /**
     * Each mask is a single bit: 0x1, 0x2, 0x40, 0x80, 0x100, 0x200 and 0x400 to 0x2000. The code
     * gives the display order 1 to 10, which does not follow bit position. Every constant is
     * flagged as supported.
     */
    TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384(0x00000400, "tls.ecdhe.ecdsa.with.aes_256_gcm_sha384", CipherStatus.RECOMMENDED, true, 1),
    TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256(0x00000800, "tls.ecdhe.ecdsa.with.aes.128.gcm.sha256", CipherStatus.RECOMMENDED, true, 2),
    TLS_ECDHE_ECDSA_WITH_AES_256_CCM(0x00001000, "tls.ecdhe.ecdsa.with.aes.256.ccm", CipherStatus.RECOMMENDED, true, 3),
    TLS_ECDHE_ECDSA_WITH_AES_128_CCM(0x00002000, "tls.ecdhe.ecdsa.with.aes.128.ccm", CipherStatus.RECOMMENDED, true, 4),
    TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384(0x200, "tls.ecdhe.rsa.with.aes.256.gcm.sha384", CipherStatus.LEGACY_2030, true, 5),
    TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256(0x100, "tls.ecdhe.rsa.with.aes.128.gcm.sha256", CipherStatus.LEGACY_2030, true, 6),
    TLS_RSA_WITH_AES_256_CBC_SHA256(0x80, "tls.rsa.with.aes.256.cbc.sha256", CipherStatus.LEGACY_2025, true, 7),
    TLS_RSA_WITH_AES_128_CBC_SHA256(0x40, "tls.rsa.with.aes.128.cbc.sha256", CipherStatus.LEGACY_2025, true, 8),
    TLS_RSA_WITH_AES_256_CBC_SHA(0x2, "tls.rsa.with.aes.256.cbc.sha", CipherStatus.DEPRECATED, true, 9),
    TLS_RSA_WITH_AES_128_CBC_SHA(0x1, "tls.rsa.with.aes.128.cbc.sha", CipherStatus.DEPRECATED, true, 10);

    private final String name;
    private final ApCmdU32 mask;
    private final CipherStatus status;
    private final boolean supported;
    private final int code;

    TlsCipherSuite(int mask, String name, CipherStatus status, boolean supported, int code) {
        this.mask = new ApCmdU32(mask);
        // The field holds the translated text, not the key.
        this.name = ResourceBundlePAP.TRANSLATOR.translate(name);
        this.status = status;
        this.supported = supported;
        this.code = code;
    }

    public static Set<TlsCipherSuite> fromMask(ApCmdU32 mask) {
        return new BitMaskValidator<>(values()).findMatching(mask);
    }

    public int getCode() {
        return code;
    }

    // Combines the bits of all given suites into a single mask
    public static ApCmdU32 toMask(Collection<TlsCipherSuite> suites) {
        if (suites.isEmpty()) {
            return ApCmdU32.ZERO;
        }

        int mask = 0;
        for (TlsCipherSuite suite : suites) {
            // OR is unaffected by repeats, so duplicate suites do not change the mask. A set of
            // 0x1 and 0x100 gives 0x101. A null collection fails with a NullPointerException at
            // isEmpty, before this loop.
            mask |= suite.mask.toInt();
        }
        return new ApCmdU32(mask);
    }

    public CipherStatus getStatus() {
        return status;
    }

    public boolean isEnabled() {
        // Returns the supported flag from the constructor, which is true for every constant.
        return supported;
    }

    @Override
    public String toString() {
        // Translated suite name, a space, then the translated status description.
        return name + " " + status.getDescription();
    }

    public ApCmdU32 getMask() {
        return mask;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return getMask();
    }

    /**
     * Status categories, each holding a description translated at initialisation.
     * ApCmdTlsCipherList treats every status except RECOMMENDED as legacy.
     */
    public enum CipherStatus {
        LEGACY_2030("tls.cipher.status.legacy"),
        LEGACY_2025("tls.cipher.status.legacy.2025"),
        DEPRECATED("tls.cipher.status.deprecated"),
        RECOMMENDED("tls.cipher.status.recommended");

        private final String description;

        CipherStatus(String description) {this.description = ResourceBundlePAP.TRANSLATOR.translate(description);}

        public String getDescription() {
            return description;
        }
    }
}

/*
 * Maps a one-byte ready state to READY (0x00) or NOT_READY (0x02), with text translated in the
 * constructor. NOT_RETRIEVED carries 0xFF, but fromCode skips it, so it can only be obtained by
 * naming the constant directly.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum SodaReadyState {
    READY(0x00,  "device-info.text.soda.ready.state.ready"),
    NOT_READY(0x02,  "device-info.text.soda.ready.state.not-ready"),
    NOT_RETRIEVED(0xFF,  "device-info.text.no-data")
    ;

    private static final String TITLE = "device-info.text.soda.ready.state.title";
    private final String text;
    private final ApCmdU8 code;

    SodaReadyState(int code, String textKey) {
        this.code = new ApCmdU8(code);
        this.text = ResourceBundlePAP.TRANSLATOR.translate(textKey);
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the raw key, untranslated, unlike getText.
     */
    public static  String getTitle() {
        return TITLE;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Compares using ApCmdU8.equals: 0x02 gives NOT_READY, while 0x01 or 0xFF matches no candidate
     * and ends in the ErrorFactory throw.
     */
    public static SodaReadyState fromCode(ApCmdU8 value) {
        for (SodaReadyState c : values()) {
            if (NOT_RETRIEVED == c) {  // NOT_RETRIEVED is never matched against a code.
                continue;
            }
            if (c.getCode().equals(value)) {
                return c;
            }
        }
        throw ErrorFactory.create("SodaReadyState do not exist for code: " + value);
    }
}

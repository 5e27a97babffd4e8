/*
 * Serialisable message with a numeric code, an optional subcode, and text translated once at
 * construction through the shared translator.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class FormattedMessage implements Serializable {

    private static final long SERIAL_VERSION_UID = 1;
    /**
     * Sentinel for an absent code or subcode; the text-only constructor sets both to it.
     */
    private static final int NONE = -1;

    private final int code;
    private final int subcode;
    private final String text;

    public FormattedMessage(int code,
                            int subcode,
                            String textKey,
                            Object... textValues) {
        this.code = code;
        this.subcode = subcode;
        // An empty key skips translation and stores "", while a null key throws
        // NullPointerException here.
        if (textKey.isEmpty()) {
            text = "";
        } else {
            this.text = ResourceBundlePAP.TRANSLATOR.translate(textKey, textValues);
        }
    }

    public FormattedMessage(int code,
                            int subcode) {
        // Passes an empty key, so no translation happens and the text is "".
        this(code, subcode, "");
    }

    public FormattedMessage(String textKey,
                            Object... textValues) {
        this(NONE, NONE, textKey, textValues);
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public boolean hasSubcode() {
        return subcode != NONE;
    }

    public int getSubcode() {
        return subcode;
    }

    @Override
    public String toString() {
        // The reflection output lists code, subcode and text, for example
        // "FormattedMessage[code=-1,subcode=-1,text=...]"; static fields are left out by default.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

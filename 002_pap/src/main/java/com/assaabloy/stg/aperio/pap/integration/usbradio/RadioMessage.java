package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class RadioMessage implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * The value -1 marks that no sub-code was given; the text-only constructor also sets code to
     * -1.
     */
    private static final int NO_SUB_CODE = -1;
    
    private final int code;
    private final int subCode;
    private final String text;
    
    /**
     * Create a new radio message instance.
     * 
     * @param code the message code.
     * @param subCode the sub-code.
     * @param message the message text, formatted with {@code variables} unless empty.
     * @param variables the values to format the message text with.
     */
    public RadioMessage(int code, int subCode, String message, Object... variables) {
        this.code = code;
        this.subCode = subCode;

        // An empty text skips formatting, so the variables are ignored. A null message throws
        // here.
        if (message.isEmpty()) {
            this.text = "";
        } else {
            this.text = ResourceBundlePAP.TRANSLATOR.translate(message, variables);
        }
    }

    /**
     * Create a new radio message instance.
     * 
     * @param code the message code.
     * @param subCode the sub-code.
     */
    public RadioMessage(int code, int subCode) {
        // Has no text, so getText returns an empty string.
        this(code, subCode, "");
    }
    
    /**
     * Create a new radio message instance.
     * 
     * @param message the message text.
     * @param variables the values to format the message text with.
     */
    public RadioMessage(String message, Object... variables) {
        this(NO_SUB_CODE, NO_SUB_CODE, message, variables);
    }
    
    public String getText() {
        return this.text;
    }
    
    public int getCode() {
        return this.code;
    }
    
    /**
     * A message built with a real sub-code of -1 will report that it has none.
     */
    public boolean hasSubCode() {
        return this.subCode != NO_SUB_CODE;
    }
    
    public int getSubCode() {
        return this.subCode;
    }
    
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}

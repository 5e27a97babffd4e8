/*
 * Reports progress as a count, a total and a message. The message is translated once, in the
 * constructor, through ResourceBundlePAP.TRANSLATOR. The message-only constructor marks both
 * numbers unknown with -1. isTotalProgressKnown checks only the total. toString prints the fields
 * by reflection.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ProgressEvent implements Serializable {

    /**
     * A caller passing a real total of -1 gets isTotalProgressKnown false.
     */
    private static final int UNKNOWN = -1;

    private final int progress;
    private final int total;
    private final String message;

    public ProgressEvent(int progress, int total, String messageTranslationKey, Object... messageTranslationArgs) {
        this.progress = progress;
        this.total = total;

        // An empty key skips translation and gives an empty message, as the two-number constructor
        // uses. A null key throws NullPointerException here.
        if(messageTranslationKey.isEmpty()){
            this.message = "";
        }else{
            this.message = ResourceBundlePAP.TRANSLATOR.translate(messageTranslationKey,messageTranslationArgs);
        }
    }

    public ProgressEvent(int progress, int total){
        this(progress,total,"");
    }

    public ProgressEvent(String messageTranslationKey, Object... messageTranslationArgs){
        this(UNKNOWN, UNKNOWN, messageTranslationKey, messageTranslationArgs);
    }



    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isTotalProgressKnown() {
        return total != UNKNOWN;
    }

    public int getTotalProgress() {
        return total;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

/*
 * Wraps one ApCmdBoolean flag for escape-and-return on ingress, decoded from a ReadAperioCommand
 * or given directly. The enabled and disabled factories build the two fixed states. toApCmd
 * converts the flag back for sending. The Presentable methods show it as one translated enabled or
 * disabled text under the label key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedConfEscapeAndReturnOnIngress")
public class ApCmdExtendedConfEscapeAndReturnOnIngress extends ApCmd implements Presentable, ApCmdDataType {

    private final ApCmdBoolean escapeAndReturnOnIngress;

    public ApCmdExtendedConfEscapeAndReturnOnIngress(ApCmdBoolean escapeAndReturnOnIngress) {
        this.escapeAndReturnOnIngress = escapeAndReturnOnIngress;
    }

    /**
     * Declares ServiceException, unlike the value constructor, so callers that decode from a
     * reader must handle it. It reads exactly one boolean.
     */
    public ApCmdExtendedConfEscapeAndReturnOnIngress(ReadAperioCommand reader) throws ServiceException{
        escapeAndReturnOnIngress = reader.readBoolean();
    }

    /**
     * Each call returns a new instance wrapping the shared ApCmdBoolean.TRUE constant; disabled
     * does the same with FALSE.
     */
    public static ApCmdExtendedConfEscapeAndReturnOnIngress enabled() {
        return new ApCmdExtendedConfEscapeAndReturnOnIngress(ApCmdBoolean.TRUE);
    }

    public static ApCmdExtendedConfEscapeAndReturnOnIngress disabled() {
        return new ApCmdExtendedConfEscapeAndReturnOnIngress(ApCmdBoolean.FALSE);
    }

    public ApCmdBoolean getEscapeAndReturnOnIngress() {
        return escapeAndReturnOnIngress;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Sends only the one flag, matching the single boolean the reader constructor reads.
        return ConvertToApCmd.create(escapeAndReturnOnIngress);
    }

    @Override
    public String toString() {
        // Chooses the translation key from isTrue and returns the translated text, so the result
        // follows the translator in use at call time.
        return ResourceBundlePAP.TRANSLATOR.translate(
                escapeAndReturnOnIngress.isTrue() ? "boolean.field.description.enabled"
                                                      : "boolean.field.description.disabled");
    }

    @Override
    public String getTitleTranslationKey() {
        return labelKey();
    }

    public static String labelKey() {
        return "enable.escape.return.on.ingress.label";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Pairs the untranslated label key with the translated toString value.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), this.toString()));
    }

    @Override
    public boolean isUnknown() {
        // Reports false whatever the flag holds.
        return false;
    }
}

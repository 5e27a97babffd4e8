/*
 * Keypad configuration variant that passes true as the hash flag to its superclass constructors.
 * Its end-char display entry shows only the translated text for the mode's translation key,
 * without an end-char value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Configure keypad.
 * Simplified version: The hash value will always be entered as the end char.
 */
@XStreamAlias("ApCmdParamSimplifiedKeyPadCfg")
public class ApCmdParamSimplifiedKeyPadCfg extends ApCmdParamKeyPadCfg {

    private static final long serialVersionUID = 1L;

    /**
     * The endCharValue argument is still passed through with the hash flag set to true.
     */
    public ApCmdParamSimplifiedKeyPadCfg(ApCmdKeypadMode apCmdKeypadMode, ApCmdU8 pinLength, ApCmdU8 endCharValue) {
        super(apCmdKeypadMode, pinLength, endCharValue, true);
    }

    /**
     * Reads with the hash flag set, so the superclass decides how the end character is taken from
     * the stream.
     */
    public ApCmdParamSimplifiedKeyPadCfg(ReadAperioCommand command) throws ServiceException{
        super(command, true);
    }

    /**
     * Builds a single-value entry from the translation of modeTranslationKey, so no end-character
     * value appears in the display.
     */
    @Override
    protected ValuePair buildEndCharEntry(String modeTranslationKey) {
        return ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(modeTranslationKey));
    }
}

/*
 * Wraps one ApCmdBoolean intervention media access flag, decoded from a ReadAperioCommand or given
 * directly, and converts it back for sending through toApCmd. For display, toString picks a
 * translated enabled or disabled text from the flag, and getValuePairs returns that text as a
 * single value pair. isEnabled exposes the same flag as a plain boolean.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedInterventionMediaAccess")
public class ApCmdExtendedInterventionMediaAccess extends ApCmd implements Presentable, ApCmdDataType {

    @XStreamAlias("interventionMediaAccess")
    private final ApCmdBoolean interventionMediaAccess;

    public ApCmdExtendedInterventionMediaAccess(ApCmdBoolean interventionMediaAccess) {
        this.interventionMediaAccess = interventionMediaAccess;
    }

    /**
     * Reads exactly one boolean from the reader; only this constructor declares ServiceException.
     */
    public ApCmdExtendedInterventionMediaAccess(ReadAperioCommand reader) throws ServiceException{
        this.interventionMediaAccess = reader.readBoolean();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Sends only the single flag, matching what the reader constructor reads.
        return ConvertToApCmd.create(interventionMediaAccess);
    }

    @Override
    public String getTitleTranslationKey() {
        return titleKey();
    }

    public static String titleKey() {
        return "intervention-media-access";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Builds one single-value pair from the translated toString text; the title key is not
        // passed into the pair here.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public String toString() {
        // Calls translate on every use, so the text follows the current translator rather than
        // being fixed at construction.
        return interventionMediaAccess.isTrue() ? ResourceBundlePAP.TRANSLATOR.translate("intervention-media-access-enabled") : ResourceBundlePAP.TRANSLATOR.translate("intervention-media-access-disabled");
    }

    public ApCmdBoolean getInterventionMediaAccess() {
        return interventionMediaAccess;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    public boolean isEnabled() {
        // Same test that toString uses; true exactly when the flag isTrue.
        return interventionMediaAccess.isTrue();
    }
}

package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Datagram holding the MIFARE security mode of an offline Classic lock, one byte: standard or
 * enhanced (with a master key). DISABLED stands for a lock without the feature and is never sent.
 */
@XStreamAlias("ApCmdExtendedMifareSecurity")
public class ApCmdExtendedMifareSecurity extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * STANDARD holds 0, ENHANCED holds 1, DISABLED holds the undefined byte.
     */
    public static final ApCmdExtendedMifareSecurity STANDARD = new ApCmdExtendedMifareSecurity(ApCmdU8.ZERO);
    public static final ApCmdExtendedMifareSecurity ENHANCED = new ApCmdExtendedMifareSecurity(new ApCmdU8(1));
    public static final ApCmdExtendedMifareSecurity DISABLED = new ApCmdExtendedMifareSecurity(ApCmdU8.UNDEFINED);

    @XStreamAlias("mifareSecurity")
    private final ApCmdU8 mifareSecurity;

    public ApCmdExtendedMifareSecurity(ApCmdU8 mifareSecurity) {
        this.mifareSecurity = mifareSecurity;
    }

    public ApCmdExtendedMifareSecurity(ReadAperioCommand reader) throws ServiceException {
        // Any byte read is kept as it is; isEnabled is true only for a value equal to ENHANCED.
        this.mifareSecurity = reader.readU8();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(mifareSecurity);
    }

    @Override
    public String getTitleTranslationKey() {
        return "aperio-feature.mifare-security";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title comes from getTitleTranslationKey; the value is the yes or no text of
        // toString.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public String toString() {
        // Only ENHANCED shows yes; STANDARD, DISABLED and any other byte show no.
        return isEnabled() ? ResourceBundlePAP.TRANSLATOR.translate("text.yes") : ResourceBundlePAP.TRANSLATOR.translate("text.no");
    }

    public ApCmdU8 getMifareSecurity() {
        return mifareSecurity;
    }

    /**
     * DISABLED (no feature on the lock) is the unknown value.
     */
    @Override
    public boolean isUnknown() {
        // Only the undefined byte reads as unknown; STANDARD is a known value.
        return mifareSecurity.isUndefined();
    }

    /**
     * Enhanced security is the enabled state; it needs the master key.
     */
    public boolean isEnabled() {
        return ENHANCED.equals(this);
    }
}

/*
 * Carries one boolean setting between the device command stream and the UI. The reader constructor
 * takes one boolean from a ReadAperioCommand, and toApCmd writes it back. toString turns the
 * setting into the translated enabled or disabled text, which getValuePairs shows as a single
 * value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Datagram holding whether a lock keeps only its own audit trails, one boolean byte.
 */
@XStreamAlias("ApCmdExtendedOnlyOwnAuditTrails")
public class ApCmdExtendedOnlyOwnAuditTrails extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * The alias keeps the XStream element name fixed at onlyOwnAuditTrails when the datagram is
     * stored as XML.
     */
    @XStreamAlias("onlyOwnAuditTrails")
    private final ApCmdBoolean onlyOwnAuditTrails;

    public ApCmdExtendedOnlyOwnAuditTrails(ApCmdBoolean onlyOwnAuditTrails) {
        this.onlyOwnAuditTrails = onlyOwnAuditTrails;
    }

    public ApCmdExtendedOnlyOwnAuditTrails(ReadAperioCommand reader) throws ServiceException {
        this.onlyOwnAuditTrails = reader.readBoolean();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(onlyOwnAuditTrails);
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.only-own-audit-trails.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public String toString() {
        // Both texts are looked up by translation key on each call, so toString is display text
        // and not a stable form to parse.
        return isEnabled() ? ResourceBundlePAP.TRANSLATOR.translate("only-own-audit-trails-enabled") : ResourceBundlePAP.TRANSLATOR.translate("only-own-audit-trails-disabled");
    }

    public ApCmdBoolean getEnabled() {
        return onlyOwnAuditTrails;
    }

    @Override
    public boolean isUnknown() {
        // Returns false for any value held, so this datagram is never reported as unknown.
        return false;
    }

    public boolean isEnabled() {
        return onlyOwnAuditTrails.isTrue();
    }
}

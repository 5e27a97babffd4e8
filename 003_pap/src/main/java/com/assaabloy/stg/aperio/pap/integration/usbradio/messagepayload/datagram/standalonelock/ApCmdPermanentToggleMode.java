/*
 * Wraps one boolean flag for permanent toggle mode. The flag is read from or written to the byte
 * stream as a single boolean and shown as a one-row panel with enabled or disabled text. UNKNOWN
 * and DEFAULT are shared instances, and DEFAULT is the false case.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPermanentToggleMode")
public class ApCmdPermanentToggleMode extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdPermanentToggleMode UNKNOWN = new ApCmdPermanentToggleMode(ApCmdBoolean.UNKNOWN);

    public static final ApCmdPermanentToggleMode DEFAULT = new ApCmdPermanentToggleMode(ApCmdBoolean.FALSE);

    /**
     * The alias sets the XML element name that XStream uses, which differs from the field name, so
     * renaming the field alone keeps the stored name.
     */
    @XStreamAlias("isToggleModeEnabled")
    private final ApCmdBoolean toggleModeEnabled;

    @Override
    public boolean isUnknown() {
        // Compares by equals rather than identity, against the instance that wraps the unknown
        // boolean.
        return UNKNOWN.equals(this);
    }

    public ApCmdPermanentToggleMode(ApCmdBoolean toggleModeEnabled) {
        this.toggleModeEnabled = toggleModeEnabled;
    }

    public ApCmdPermanentToggleMode(ReadAperioCommand readAperioCommand) throws ServiceException {
        toggleModeEnabled = readAperioCommand.readBoolean();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(toggleModeEnabled);
    }

    public ApCmdBoolean isToggleModeEnabled() {
        return toggleModeEnabled;
    }

    @Override
    public String toString() {
        // Only a value whose isTrue is true gives the enabled text. False, and any other value for
        // which isTrue is false, gives the disabled text.
        return toggleModeEnabled.isTrue()
                                             ? ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled")
                                             : ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.toggle.mode.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The panel row is built from toString, so it shows the same translated enabled or
        // disabled text.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }
}

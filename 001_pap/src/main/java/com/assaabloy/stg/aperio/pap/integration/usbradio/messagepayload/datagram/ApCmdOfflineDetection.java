/*
 * Represents whether the offline detection feature is unknown, disabled or enabled. Each state
 * carries a one-byte code and a description translated when the class loads. fromCommand turns a
 * reply byte into a state, toApCmd sends the code back, and the Presentable methods supply a title
 * key and a single display value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdOfflineDetection")
public enum ApCmdOfflineDetection implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    /**
     * UNKNOWN uses the undefined code, while the two real states use 0 and 1.
     */
    UNKNOWN(ApCmdU8.UNDEFINED, "offline.detection.feature.unknown"),
    DISABLED(new ApCmdU8(0), "offline.detection.feature.disabled"),
    ENABLED(new ApCmdU8(1), "offline.detection.feature.enabled");

    @XStreamAlias("code")
    private final ApCmdU8 code;
    @XStreamAlias("description")
    private final String description;

    ApCmdOfflineDetection(ApCmdU8 code, String descriptionKey) {
        this.code = code;
        // Translated once at class load and stored, so later changes to the translator do not
        // reach this text.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionKey);
    }

    public static ApCmdOfflineDetection fromCommand(ReadAperioCommand readAperioCommand) throws ServiceException{
        // Consumes one byte and lets ApCmdEnumHelper find the state with that code; a byte of 1
        // yields ENABLED.
        return ApCmdEnumHelper.getValueByCode(values(), readAperioCommand.readU8());
    }

    public boolean isEnabled() {
        // Only ENABLED answers true; UNKNOWN and DISABLED both give false.
        return this == ENABLED;
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "offline.detection.feature.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One value pair holding this state's translated description.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnknown() {
        // Lets callers tell UNKNOWN apart from DISABLED, which isEnabled alone cannot.
        return this == UNKNOWN;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}

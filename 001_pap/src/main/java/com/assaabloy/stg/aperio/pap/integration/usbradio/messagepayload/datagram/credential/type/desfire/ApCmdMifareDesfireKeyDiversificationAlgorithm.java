/*
 * Lists the DESFire key diversification algorithms offered for selection, each with a label
 * translated when the enum class is initialised and the RF interface version it is tied to.
 * filterByVersion keeps the algorithms whose version the given firmware reports as compatible, in
 * declaration order, which lets a UI offer only what the connected interface supports. Presentable
 * supplies one shared title key and a single value pair per constant, and isUnknown is false
 * throughout. The algorithm constants carry no wire code here.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ApCmdMifareDesfireKeyDiversificationAlgorithm implements Presentable {
    NONE("rfid-configuration.desfire.key.diversification-algorithm.none", RfifVersion.APCMD_VERSION_39),
    NXP("rfid-configuration.desfire.key.diversification-algorithm.nxp", RfifVersion.APCMD_VERSION_39),
    SMART_MAX("rfid-configuration.desfire.key.diversification-algorithm.smax", RfifVersion.APCMD_VERSION_47),
    SIFER_P("rfid-configuration.desfire.key.diversification-algorithm.sifer-p", RfifVersion.APCMD_VERSION_61);

    private final String label;
    private final RfifVersion firmwareVersion;

    ApCmdMifareDesfireKeyDiversificationAlgorithm(final String labelKey, final RfifVersion firmwareVersion) {
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.key.diversification-algorithm";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // toString returns the translated label, so the pair is the title key plus, for example,
        // the NXP label.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), this.toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    /** Returns the algorithms supported by the given RF interface firmware version. */
    public static ApCmdMifareDesfireKeyDiversificationAlgorithm[] filterByVersion(final ApCmdRfIfcVersion rfIfcVersion) {
        // Tests each constant with isCompatibleWith; if it accepts versions 39 and 47 but not 61,
        // the result is NONE, NXP and SMART_MAX. If it accepts none, the array is empty.
        return Arrays.stream(values())
                .filter(algo -> rfIfcVersion.isCompatibleWith(algo.firmwareVersion))
                .toArray(ApCmdMifareDesfireKeyDiversificationAlgorithm[]::new);
    }
}

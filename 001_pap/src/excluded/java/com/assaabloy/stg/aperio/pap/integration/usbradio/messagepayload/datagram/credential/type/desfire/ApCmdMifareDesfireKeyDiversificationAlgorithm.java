package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each algorithm records the lowest protocol version that supports it: NONE and NXP need version
 * 39, SMART_MAX needs 47 and SIFER_P needs 61.
 */
public enum ApCmdMifareDesfireKeyDiversificationAlgorithm implements Labelled {
    NONE("rfid-configuration.desfire.key.diversification-algorithm.none", ApCmdVersion.APCMD_VERSION_39),
    NXP("rfid-configuration.desfire.key.diversification-algorithm.nxp", ApCmdVersion.APCMD_VERSION_39),
    SMART_MAX("rfid-configuration.desfire.key.diversification-algorithm.smax", ApCmdVersion.APCMD_VERSION_47),
    SIFER_P("rfid-configuration.desfire.key.diversification-algorithm.sifer-p", ApCmdVersion.APCMD_VERSION_61);

    private final String label;
    private final ApCmdVersion firmwareVersion;

    ApCmdMifareDesfireKeyDiversificationAlgorithm(final String labelKey, final ApCmdVersion firmwareVersion) {
        this.label = Messages.INSTANCE.getMessage(labelKey);
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String getLabel() {
        return "rfid-configuration.desfire.key.diversification-algorithm";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), this.toString()));
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    /** Returns the algorithms supported by the given RF interface firmware version. */
    public static ApCmdMifareDesfireKeyDiversificationAlgorithm[] filterByVersion(final ApCmdRfIfcVersion rfIfcVersion) {
        return Arrays.stream(values())
                .filter(algo -> rfIfcVersion.isAtLeast(algo.firmwareVersion))
                .toArray(ApCmdMifareDesfireKeyDiversificationAlgorithm[]::new);
    }
}

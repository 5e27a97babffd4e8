/*
 * Holds the extended BLE settings record: an unsigned 16-bit advertisement timeout, an
 * unsigned-byte feature bit mask and five signed-byte values for the tap, twist-and-go, seamless
 * and app-specific limits and the power level. The values are read from the command in that fixed
 * order, and toApCmd writes them back in the same order. The record can be built either from a
 * command or directly from the seven values. Only the tap limit and the power level are shown in
 * getValuePairs.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "ApCmdExtendedBleSettings")
public class ApCmdExtendedBleSettings extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = 1L;

    private final ApCmdU16 advertisementTimeout;
    private final ApCmdU8 activatedFeaturesBitMask;
    private final ApCmdS8 tapLimit;
    private final ApCmdS8 twistAndGoLimit;
    private final ApCmdS8 seamlessLimit;
    private final ApCmdS8 appSpecificLimit;
    private final ApCmdS8 powerLevel;


    /**
     * Unlike the module-version reader, this constructor does not check that the command is fully
     * read, so bytes after the seven values are left unread here.
     */
    public ApCmdExtendedBleSettings(ReadAperioCommand readAperioCommand) throws ServiceException{
        this.advertisementTimeout = readAperioCommand.readU16();
        this.activatedFeaturesBitMask = readAperioCommand.readU8();
        this.tapLimit = readAperioCommand.readS8();
        this.twistAndGoLimit = readAperioCommand.readS8();
        this.seamlessLimit = readAperioCommand.readS8();
        this.appSpecificLimit = readAperioCommand.readS8();
        // The field order here must match the argument order in toApCmd, or a read-and-write round
        // trip would shift the values.
        this.powerLevel = readAperioCommand.readS8();
    }

    public ApCmdExtendedBleSettings(ApCmdU16 advertisementTimeout, ApCmdU8 activatedFeaturesBitMask, ApCmdS8 tapLimit, ApCmdS8 twistAndGoLimit, ApCmdS8 seamlessLimit, ApCmdS8 appSpecificLimit, ApCmdS8 powerLevel) {
        // Each value is stored exactly as given, with no range checks.
        this.advertisementTimeout = advertisementTimeout;
        this.activatedFeaturesBitMask = activatedFeaturesBitMask;
        this.tapLimit = tapLimit;
        this.twistAndGoLimit = twistAndGoLimit;
        this.seamlessLimit = seamlessLimit;
        this.appSpecificLimit = appSpecificLimit;
        this.powerLevel = powerLevel;
    }

    @Override
    public String getTitleTranslationKey() {
        return getSettingsKey();
    }

    public static String getSettingsKey() {
        return "wizard.page.extended-ble-settings";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the values in the same order the reading constructor consumes them.
        return ConvertToApCmd.create(advertisementTimeout, activatedFeaturesBitMask, tapLimit, twistAndGoLimit, seamlessLimit, appSpecificLimit, powerLevel);
    }

    @Override
    public boolean isUnknown() {
        // These settings are never reported as unknown.
        return false;
    }

    public ApCmdU16 getAdvertisementTimeout() {
        return advertisementTimeout;
    }

    public ApCmdU8 getActivatedFeaturesBitMask() {
        return activatedFeaturesBitMask;
    }

    public ApCmdS8 getTapLimit() {
        return tapLimit;
    }

    public ApCmdS8 getTwistAndGoLimit() {
        return twistAndGoLimit;
    }

    public ApCmdS8 getSeamlessLimit() {
        return seamlessLimit;
    }

    public ApCmdS8 getAppSpecificLimit() {
        return appSpecificLimit;
    }

    public ApCmdS8 getPowerLevel() {
        return powerLevel;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Only two of the seven values are presented, under literal keys that differ from the
        // title key.
        List<ValuePair> messages = new ArrayList<>();
        messages.add(new ValuePair("extended-ble-settings.tapLimit", getTapLimit()));
        messages.add(new ValuePair("extended-ble-settings.powerLevel", getPowerLevel()));
        return messages;
    }

}

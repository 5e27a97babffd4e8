/*
 * Holds a single unsigned-byte BLE module version. The reading constructor takes one byte and then
 * requires the command to be fully consumed. A private constructor builds DEFAULT with
 * ApCmdU8.UNKNOWN, and isUnknown reports whether an instance equals that DEFAULT. toApCmd writes
 * the byte back, and getValuePairs shows the version as an integer under the module-version key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias(value = "ApCmdExtendedBleModuleVersion")
public class ApCmdExtendedBleModuleVersion extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * Built once, when the class is initialised; isUnknown compares other instances against it.
     */
    public static final ApCmdExtendedBleModuleVersion DEFAULT = new ApCmdExtendedBleModuleVersion();

    private static final long serialVersionUID = 844688139332424884L;
    private static final String EXTENDED_BLE_MODULE_VERSION = "extended-ble.module.version";

    @XStreamAlias(value = "bleModuleVersion")
    private final ApCmdU8 bleModuleVersion;

    /**
     * Default constructor for the default instance.
     */
    private ApCmdExtendedBleModuleVersion() {
        this.bleModuleVersion = ApCmdU8.UNKNOWN;
    }

    public ApCmdExtendedBleModuleVersion(ReadAperioCommand readAperioCommand) throws ServiceException{
        this.bleModuleVersion = readAperioCommand.readU8();
        // Checks after the single byte that the command has nothing left over, so the payload is
        // expected to be exactly one byte long.
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(bleModuleVersion);
    }

    @Override
    public boolean isUnknown() {
        // True only when the stored version equals the UNKNOWN version held by DEFAULT.
        return DEFAULT.equals(this);
    }

    public static String getModuleVersionKey() {
        return EXTENDED_BLE_MODULE_VERSION;
    }

    @Override
    public String getTitleTranslationKey() {
        return getModuleVersionKey();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Shows the version as an int under the same key that getTitleTranslationKey returns.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), bleModuleVersion.toInt()));
    }

    public int getModuleVersion() {
        return bleModuleVersion.toInt();
    }

}

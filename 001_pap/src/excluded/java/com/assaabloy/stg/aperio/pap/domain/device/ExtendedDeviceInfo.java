/*
 * Extends the device contract with extended configuration: RFID options, power source, parameter
 * locking, secure and extended hardware versions, battery, keypad, card-read and other settings.
 * Most extended values come back as Optional, so callers must handle a device that never reported
 * them. The RFID configurations, power source and extended device type are returned directly. RFID
 * options are split into three separate questions: whether an option is supported, whether it is
 * configured, and applying one from a params object with a boolean outcome.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.power.supply.PowerSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;

import java.util.Optional;

public interface ExtendedDeviceInfo extends DeviceInfo {

    boolean isExtended();

    Optional<ApCmdMainConfigInfo> getMainConfigInfo();

    void setRfidConfigurations(ApCmdExtendedRfidConfigurations configurations);

    ApCmdExtendedRfidConfigurations getRfidConfigurations();

    /**
     * Configured and supported are asked separately; the contract does not say one implies the
     * other.
     */
    boolean isOptionConfigured(ApCmdExtendedRfidConfigurations.RfidConfigurationType option);

    boolean isOptionSupported(ApCmdExtendedRfidConfigurations.RfidConfigurationType option);

    /**
     * Reports its outcome as a boolean; what a false result leaves behind is up to the
     * implementation.
     */
    boolean applyRfidOption(ApCmdExtendedRfidConfigurations params, ApCmdExtendedRfidConfigurations.RfidConfigurationType option);

    PowerSource getPowerSource();

    void setPowerSource(PowerSource powerSource);

    Optional<ApCmdParamLocking> getParamLocking();

    Optional<ApCmdExtendedSecureHwVersion> getSecureHwVersion();

    Optional<ApCmdExtendedHwVersion> getExtendedHwVersion();

    Optional<PowerModuleType> getHeartbeatConfig();

    Optional<FirmwareVersion> getHwVersion();
    /**
     * Optional form of the same ExtendedDeviceType that getExtendedDeviceType returns without a
     * wrapper.
     */
    Optional<ExtendedDeviceType> getExtendedVersion();
    Optional<ApCmdExtendedConfBattery> getConfBattery();
    Optional<ApCmdParamKeyPadCfg> getKeyPadConfig();
    Optional<ApCmdCardReadInd> getCardReadInd();
    Optional<ExtendedConfIgnoreRex> getReaderInfo();
    Optional<LocalRexConf> getSessionInfo();

    ExtendedDeviceType getExtendedDeviceType();

    boolean isSecureMode();

    void resetKeys();
}

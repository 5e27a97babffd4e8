/*
 * Base for locks. It adds to Device a USB identifier for cable connections, the supported and
 * configured RFID technologies, and a lock flavour. RFID queries first check that the firmware
 * interface version can report RFID technologies and throw if not. isOfflineSodaEnabled tests that
 * support first and returns false instead. Typed accessors read main-config, keypad and locking
 * settings from the parameter map filled through Device.addParameter and return empty when a
 * setting is absent.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdLockFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.UnsupportedAperioFeatureException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

import java.util.List;
import java.util.Optional;

public abstract class Lock<LockSessionType extends LockSession<?>> extends Device<LockSessionType> {

    /**
     * Starts at the NULL constant until setRfidConfigurations supplies what the lock reported.
     */
    private ApCmdExtendedRfidConfigurations rfidConfigurations = ApCmdExtendedRfidConfigurations.NULL;
    /**
     * Null when the lock is not reached over a USB cable; the getter throws rather than return
     * null.
     */
    private UsbDeviceIdentifier usbDeviceIdentifier; //This is a technology dependent identifier for communication over USB interface.
    private ApCmdLockFlavour.LockFlavour lockFlavour = ApCmdLockFlavour.LockFlavour.FLAVOUR_UNKNOWN;

    /**
     * Constructors are package-private, so only subclasses in this package can call them; this one
     * chains to the USB constructor, then sets version and security mode through the Device
     * setters.
     */
    Lock(final UsbDeviceIdentifier usbDeviceIdentifier, final ApCmdRfIfcVersion rfifVersion, final ApCmdSecurityMode securityMode) {
        this(usbDeviceIdentifier);
        setRfifVersion(rfifVersion);
        setSecurityMode(securityMode);
    }

    Lock(final UsbDeviceIdentifier usbDeviceIdentifier) {
        this.usbDeviceIdentifier = usbDeviceIdentifier;
    }

    /**
     * Leaves the USB identifier null, so getUsbDeviceIdentifier throws until
     * setUsbDeviceIdentifier is called.
     */
    Lock() {
    }

    public void setUsbDeviceIdentifier(final UsbDeviceIdentifier usbDeviceIdentifier) {
        this.usbDeviceIdentifier = usbDeviceIdentifier;
    }

    public UsbDeviceIdentifier getUsbDeviceIdentifier() {
        if (usbDeviceIdentifier == null) {
            throw new IllegalStateException("Attempt to get UsbDeviceIdentifier from a lock _not_ connected with USB cable");
        }
        return usbDeviceIdentifier;
    }

    public void setRfidConfigurations(final ApCmdExtendedRfidConfigurations rfidConfigurations) {
        this.rfidConfigurations = rfidConfigurations;
    }

    /**
     * Throws a runtime exception, through containsRfidConfiguration, when the RFIF version lacks
     * the RFID-technologies feature, instead of returning false.
     */
    public boolean isRfidConfigurationSupported(final ApCmdExtendedRfidConfigurations.Type rfidConfigurationType) {
        return containsRfidConfiguration(rfidConfigurations.getSupported(), rfidConfigurationType);
    }

    public boolean isRfidConfigurationConfigured(final ApCmdExtendedRfidConfigurations.Type rfidConfigurationType) {
        return containsRfidConfiguration(rfidConfigurations.getConfigured(), rfidConfigurationType);
    }

    /**
     * The feature check comes first, so the RFID configurations are only read from firmware that
     * reports them.
     */
    public boolean isOfflineSodaEnabled() {
        return supportsFeature(AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES) &&
                isRfidConfigurationConfigured(ApCmdExtendedRfidConfigurations.Type.OFFLINE_SODA);
    }

    public Optional<ApCmdMainConfigInfo> getMainConfigInfo() {
        // The cast is unchecked at compile time: a value of another type stored under this id
        // throws ClassCastException here.
        return Optional.ofNullable((ApCmdMainConfigInfo) this.getParameter(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO));
    }

    public boolean isMainConfigInfoSupported() {
        // Because the parameter map cannot hold null, this is true exactly when getMainConfigInfo
        // is non-empty.
        return this.isParameterPresent(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO);
    }

    public Optional<ApCmdParamKeyPadCfg> getKeyPadConfiguration() {
        return Optional.ofNullable((ApCmdParamKeyPadCfg) this.getParameter(LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD));
    }

    public Optional<ApCmdParamLocking> getApCmdParamLocking() {
        return getParameter(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, ApCmdParamLocking.class);
    }

    /**
     * The checked exception is turned into a runtime one so public callers need no throws clause;
     * the check reads the current RFIF version, so setRfifVersion has to come before these
     * queries.
     */
    private boolean containsRfidConfiguration(final List<ApCmdExtendedRfidConfigurations.Type> types, final ApCmdExtendedRfidConfigurations.Type rfidConfigurationType) {
        try {
            AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.validateIsSupportedBy(this.getRfifVersion());
        } catch (UnsupportedAperioFeatureException exc) {
            throw exc.convertToRuntimeException();
        }
        return types.contains(rfidConfigurationType);
    }

    public boolean isWdps(){
        // Compares codes, not constants, so any flavour sharing WDPS's code also counts.
        return this.lockFlavour.getCode().equals(ApCmdLockFlavour.LockFlavour.WDPS.getCode());
    }

    /**
     * The only way in this class to change the flavour; nothing here sets it back to
     * FLAVOUR_UNKNOWN.
     */
    public void setLockFlavourAsWdps(){
        this.lockFlavour = ApCmdLockFlavour.LockFlavour.WDPS;
    }
}

/*
 * Adds to the generic lock state the data that extended locks report: RFID technology
 * configurations, the USB identifier of a cable connection, a firmware flavour and an offline SODA
 * retrieval status. Most getters read typed entries from the inherited parameter map by ParamId or
 * ExtendedParamId, and they return an empty Optional until that entry has been stored. RFID option
 * queries first check that the RF interface version supports RFID technology configuration, and
 * they throw when it does not. Subclasses still supply the operations, the session and the type
 * name that AbstractDevice leaves abstract.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usb.device.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations.RfidConfigurationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SodaReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FeatureNotSupportedException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Flavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import java.util.List;
import java.util.Optional;

public abstract class ExtendedDevice<D extends ExtendedDeviceInfo, S extends LockSession<D>>
	extends AbstractDevice<D, S> implements ExtendedDeviceInfo {
	private ApCmdExtendedRfidConfigurations rfidConfigurations = ApCmdExtendedRfidConfigurations.EMPTY;
	/**
	 * Null until it is set by the constructor or by setPowerSource; getPowerSource will not return
	 * it while it is null.
	 */
	private UsbDeviceIdentifier usbDeviceId;
	private Flavour flavour = Flavour.FLAVOUR_UNKNOWN;
	/**
	 * Starts as NOT_RETRIEVED; in this class only the setter changes it.
	 */
	private SodaReadyState retrievalStatus = SodaReadyState.NOT_RETRIEVED;

	/**
	 * Used for a lock reached over a USB cable.
	 */
	ExtendedDevice(UsbDeviceIdentifier usbDeviceId) {
		this.usbDeviceId = usbDeviceId;
	}

	/**
	 * Used for a lock known by its BLE MAC address; isReady is true here if that address is known,
	 * and the USB identifier stays null.
	 */
	ExtendedDevice(ApCmdBleMacAddress bleMacAddress) {
		super.setBleMacAddress(bleMacAddress);
	}

	/**
	 * Leaves the USB identifier null and the BLE address at its EMPTY default.
	 */
	ExtendedDevice() {
	}

	@Override
	public void setPowerSource(UsbDeviceIdentifier usbDeviceId) {
		this.usbDeviceId = usbDeviceId;
	}

	@Override
	public UsbDeviceIdentifier getPowerSource() {
		// Fails with this message when the device was never given a USB identifier.
		Preconditions
				.requireNonNull(usbDeviceId,
						() -> "Attempt to get UsbDeviceIdentifier from a lock unconnected to USB cable");
		return usbDeviceId;
	}

	@Override
	public void setRfidConfigurations(ApCmdExtendedRfidConfigurations rfidConfigurations) {
		this.rfidConfigurations = rfidConfigurations;
	}

	@Override
	public boolean isSupportedOption(RfidConfigurationType option) {
		// Through containsConfiguration this throws, rather than returning false, when the RF
		// interface version lacks RFID technology configuration support.
		return containsConfiguration(rfidConfigurations.getSupported(), option);
	}

	@Override
	public boolean isConfiguredOption(RfidConfigurationType option) {
		return containsConfiguration(rfidConfigurations.getConfigured(), option);
	}

	@Override
	public boolean applyRfidOption(
			ApCmdExtendedRfidConfigurations configured,
			RfidConfigurationType option) {
		// Same check as isConfiguredOption, but against the configured list of the passed object
		// instead of the stored one.
		return containsConfiguration(configured.getConfigured(), option);
	}

	@Override
	public ApCmdExtendedRfidConfigurations getRfidConfigurations() {
		return rfidConfigurations;
	}

	@Override
	public Optional<ApCmdMainConfigInfo> getMainConfigInfo() {
		// Uses a direct cast rather than getTypedParam, so a stored value of another type throws
		// ClassCastException; an absent key gives an empty Optional.
		return Optional.ofNullable((ApCmdMainConfigInfo) getParam(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO));
	}

	@Override
	public boolean isExtended() {
		// The device counts as extended as soon as the main config info parameter is present,
		// whatever its value.
		return hasParam(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO);
	}

	@Override
	public Optional<ApCmdParamKeyPadCfg> getKeyPadConfig() {
		return Optional.ofNullable((ApCmdParamKeyPadCfg) getParam(ParamId.APCMD_PARAMID_CONF_KEY_PAD));
	}
	
	public Optional<ApCmdParamSimplifiedKeyPadCfg> getSimplifiedKeyPadCfg() {
		// Reads the same key as getKeyPadConfig but casts to the simplified type, so the cast
		// throws if the stored object is not of that type.
		return Optional.ofNullable((ApCmdParamSimplifiedKeyPadCfg) getParam(ParamId.APCMD_PARAMID_CONF_KEY_PAD));
	}

	@Override
	public Optional<ApCmdCardReadInd> getCardReadInd() {
		return getTypedParam(ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION,
			ApCmdCardReadInd.class);
	}

	public Optional<ApCmdPowerAlarm> getPowerAlarm() {
		return getTypedParam(ParamId.APCMD_PARAMID_CONF_POWER_ALARM,
			ApCmdPowerAlarm.class);
	}

	@Override
	public Optional<ApCmdParamLocking> getParamLocking() {
		return getTypedParam(ParamId.APCMD_PARAMID_CONF_LOCKING,
			ApCmdParamLocking.class);
	}

	@Override
	public Optional<ApCmdExtendedSecureHwVersion> getSecureHwVersion() {
		return getTypedParam(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION,
			ApCmdExtendedSecureHwVersion.class);
	}

	@Override
	public Optional<ApCmdExtendedHwVersion> getExtendedHwVersion() {
		return getTypedParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION,
			ApCmdExtendedHwVersion.class);
	}

	@Override
	public Optional<PowerModuleType> getHeartbeatConfig() {
		return getTypedParam(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE,
			PowerModuleType.class);
	}

	@Override
	public Optional<FirmwareVersion> getHwVersion() {
		return getTypedParam(ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
			FirmwareVersion.class);
	}

	@Override
	public ExtendedDeviceType getExtendedDeviceType() {
		// Falls back to UNDEFINED when no main hardware version has been stored.
		Optional<ApCmdExtendedHwVersion> optional = getExtendedHwVersion();
		if (optional.isPresent()) {
			return optional.get().getExtendedDeviceType();
		}
		return ExtendedDeviceType.UNDEFINED;
	}

	@Override
	public Optional<ExtendedConfIgnoreRex> getReaderInfo() {
		return getTypedParam(ExtendedParamId.EXTENDED_CONF_IGNORE_REX,
			ExtendedConfIgnoreRex.class);
	}

	@Override
	public Optional<LocalRexConf> getSessionInfo() {
		return getTypedParam(ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION,
			LocalRexConf.class);
	}

	@Override
	public Optional<ExtendedDeviceType> getExtendedVersion() {
		// Unlike getExtendedDeviceType, this reads the secure hardware version. The Optional is
		// always present and holds UNDEFINED when that version is missing.
		ExtendedDeviceType extendedType = ExtendedDeviceType.UNDEFINED;
		Optional<ApCmdExtendedSecureHwVersion> optional = getSecureHwVersion();
		if (optional.isPresent()) {
			extendedType = optional.get().getExtendedDeviceType();
		}
		return Optional.of(extendedType);
	}

	@Override
	public Optional<ApCmdExtendedConfBattery> getConfBattery() {
		return getTypedParam(ExtendedParamId.EXTENDED_CONF_BATTERY,
			ApCmdExtendedConfBattery.class);
	}

	public boolean isOfflineSodaEnabled() {
		// The support check comes first and short-circuits, so the throwing version check in
		// containsConfiguration runs only after supportsFeature has accepted the feature.
		return supportsRfidTechnologies() && isConfiguredOption(RfidConfigurationType.OFFLINE_SODA);
	}

	public boolean isOfflineSodaEnabledIn(ApCmdExtendedRfidConfigurations configured) {
		// Same guard as isOfflineSodaEnabled, but tested against the passed configurations instead
		// of the stored ones.
		return supportsRfidTechnologies() && applyRfidOption(configured, RfidConfigurationType.OFFLINE_SODA);
	}

	public boolean supportsRfidTechnologies() {
		return supportsFeature(AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES);
	}

	public SodaReadyState getRetrievalStatus() {
		return retrievalStatus;
	}

	public void setRetrievalStatus(SodaReadyState retrievalStatus) {
		this.retrievalStatus = retrievalStatus;
	}

	private boolean containsConfiguration(List<RfidConfigurationType> list, RfidConfigurationType option) {
		try {
			// Guards every list lookup: on firmware without this feature, the checked exception is
			// turned into a runtime exception through ErrorFactory.
			AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.checkSupported(getRfIfcVersion());
		} catch (FeatureNotSupportedException ex) {
			throw ErrorFactory.toRuntime(ex);
		}
		return list.contains(option);
	}

	@Override
	public boolean isSecureMode() {
		// Compares flavour names, so this is true after resetKeys has set the WDPS flavour.
		return flavour.getName().equals(Flavour.WDPS.getName());
	}

	@Override
	public void resetKeys() {
		// Sets the flavour to WDPS; it changes nothing else in this class.
		flavour = Flavour.WDPS;
	}

	public SeProcessorType getSioHwFlavour() {
		Optional<ApCmdSioVersion> optional = getTypedParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
			ApCmdSioVersion.class);

		// Three outcomes are possible. Without SIO device info the result is UNDEFINED. With the
		// info and firmware that has the ST33 feature, the processor comes from the info. With the
		// info but other firmware, SLE88 is returned.
		if (optional.isPresent()) {
			if (AperioFeature.SE_PROCESSOR_ST33.isAvailableOn(getRfIfcVersion())) {
				return optional.get().getSeProcessor();
			} else {
				return SeProcessorType.SLE88;
			}
		}
		return SeProcessorType.UNDEFINED;
	}
}

/*
 * Keeps the in-memory state of one lock as it is reported over the radio: addresses, versions,
 * radio settings, flags and two parameter maps keyed by ParamKey. Setters record values as they
 * arrive and getters answer from them, so every field holds its EMPTY, UNKNOWN or DEFAULT constant
 * until it is set. Whether the device counts as connected comes from the UHF MAC address, and that
 * status drives ordering, equality and the display names. Subclasses supply the command and close
 * operations, the log task, the session factory and the type name.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hold a running configuration for a connected lock
 * 
 */
public abstract class AbstractDevice<D extends DeviceInfo, S extends DeviceSession<D>>
	implements DeviceInfo {
	public abstract RetrieveSystemInformationOperation<D, S> getCommandService();

	public abstract RetrieveSystemInformationOperation<D, S> getCloseService();

	public abstract CommandStep<S, Void> createLogTask(ExportRequest request);

	/**
	 * Builds a session of the subclass's own session type from the pairing handle, the lock
	 * settings and a listener proxy.
	 */
	public abstract S createSession(AbstractSession<?> handle,
		LockSettings settings, ListenerProxy listener);

	/**
	 * Seed and multiplier for hashCode, which hashes only uhfAddress.
	 */
	private static final int HASH_SEED = 7;
	private static final int HASH_PRIME = 31;
	/**
	 * Decides isConnected: while this is still the unknown value, the device counts as not
	 * connected.
	 */
	private UhfMacAddress macAddress = UhfMacAddress.EMPTY;
	private UhfAddress uhfAddress = UhfAddress.UNKNOWN;
	private ApCmdBleMacAddress bleMacAddress = ApCmdBleMacAddress.EMPTY;
	private ApCmdPhyLoc phyLoc = ApCmdPhyLoc.EMPTY;
	private ApCmdChannelMask channelMask = ApCmdChannelMask.UNKNOWN;
	private ApCmdSecurityMode type = ApCmdSecurityMode.UNKNOWN;
	private EncryptionType encryptionType = EncryptionType.APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF;
	private ApCmdAssociationGroup associationGroup = ApCmdAssociationGroup.DEFAULT;
	private DeviceState connectionMode = DeviceState.UNKNOWN;
	private com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceInfo protocolVersion = com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceInfo.EMPTY;
	private ApCmdRfIfcVersion rfIfcVersion = ApCmdRfIfcVersion.UNKNOWN;
	private CompatibilityMode rfTechnology = CompatibilityMode.UNKNOWN;
	/**
	 * Holds typed parameter values. As a ConcurrentHashMap it rejects null keys and null values,
	 * so setParam with a null throws NullPointerException, and getParam returns null only for an
	 * absent key.
	 */
	private final Map<ParamKey, Object> paramValues = new ConcurrentHashMap<>();
	/**
	 * Not final because refresh swaps in a new empty map; isParamSet and isLocked read whichever
	 * map is current.
	 */
	private Map<ParamKey, String> stringParams = new ConcurrentHashMap<>();
	private UhfLinkQuality linkQuality = UhfLinkQuality.DEFAULT;
	/**
	 * Starts empty and is replaced, not mutated, by setFlags.
	 */
	private Set<ApCmdStatusBits> groups = Collections.emptySet();
	/**
	 * Cleared back to UNKNOWN by reset.
	 */
	private RebootConfiguration state = RebootConfiguration.UNKNOWN;

	@Override
	public TimeZone getTimeZone() {
		// Uses the JVM default zone, not any value reported by the lock.
		return TimeZone.getDefault();
	}

	@Override
	public void setParam(ParamKey id, Object value) {
		paramValues.put(id, value);
	}

	@Override
	public Object getParam(ParamKey id) {
		return paramValues.get(id);
	}

	/**
	 * An absent key gives an empty Optional, but a stored value of another class makes clazz.cast
	 * throw ClassCastException instead of returning empty.
	 */
	public <T> Optional<T> getTypedParam(ParamKey id, Class<T> clazz) {
		return Optional.ofNullable(clazz.cast(getParam(id)));
	}

	@Override
	public boolean hasParam(ParamKey id) {
		return paramValues.containsKey(id);
	}

	@Override
	public UhfAddress getUhfLink() {
		return uhfAddress;
	}

	@Override
	public final void setUhfLink(UhfAddress uhfAddress) {
		// Rejects null, so uhfAddress always holds a value for equals and compareDevice.
		Validate.notNull(uhfAddress,
				"Given uhfAddress was null");
		this.uhfAddress = uhfAddress;
	}

	@Override
	public UhfMacAddress getUhfMacAddress() {
		return macAddress;
	}

	@Override
	public void setUhfMacAddress(UhfMacAddress macAddress) {
		// Rejects null, so isConnected, toString and getHardwareName can call methods on
		// macAddress without a check.
		Validate.notNull(macAddress,
				"Given uhfMacAddress was null");
		this.macAddress = macAddress;
	}

	@Override
	public ApCmdBleMacAddress getBleMacAddress() {
		return bleMacAddress;
	}

	@Override
	public void setBleMacAddress(ApCmdBleMacAddress bleMacAddress) {
		this.bleMacAddress = bleMacAddress;
	}

	@Override
	public ApCmdAssociationGroup getAssociationGroup() {
		return associationGroup;
	}

	@Override
	public void setAssociationGroup(ApCmdAssociationGroup associationGroup) {
		this.associationGroup = associationGroup;
	}

	public CompatibilityMode getRfTechnology() {
		return rfTechnology;
	}

	public void setRfTechnology(CompatibilityMode rfTechnology) {
		this.rfTechnology = rfTechnology;
	}

	@Override
	public Set<ApCmdStatusBits> getFlags() {
		return Collections.unmodifiableSet(groups);
	}

	@Override
	public final void setFlags(Set<ApCmdStatusBits> flags) {
		// Stores an unmodifiable view of the caller's set, not a copy, so later changes to that
		// set show through getFlags; a null set throws NullPointerException.
		groups = Collections.unmodifiableSet(flags);
	}

	public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceInfo getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(
			com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceInfo protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	@Override
	public boolean isConnected() {
		// A device becomes connected once a known MAC address is set, and stays connected until an
		// unknown one is set again.
		return !macAddress.isUnknown();
	}

	@Override
	public ApCmdPhyLoc getPhyLocation() {
		return phyLoc;
	}

	@Override
	public void setPhyLocation(ApCmdPhyLoc phyLoc) {
		this.phyLoc = phyLoc;
	}

	@Override
	public ApCmdChannelMask getChannelMask() {
		return channelMask;
	}

	@Override
	public void setChannelMask(ApCmdChannelMask channelMask) {
		this.channelMask = channelMask;
	}

	@Override
	public DeviceState getRadioConfig() {
		return connectionMode;
	}

	@Override
	public void setRadioConfig(DeviceState connectionMode) {
		this.connectionMode = connectionMode;
	}

	@Override
	public void setStringParam(ParamKey id, String value) {
		stringParams.put(id, value);
	}

	@Override
	public String getStringParam(ParamKey id) {
		return stringParams.get(id);
	}

	@Override
	public boolean isParamSet(ParamKey id) {
		return stringParams.containsKey(id);
	}

	@Override
	public boolean isLocked() {
		// True once any string parameter has been set, until refresh replaces the map.
		return !stringParams.isEmpty();
	}

	@Override
	public void refresh() {
		// Replaces the map rather than clearing it; only the string parameters are dropped, and
		// paramValues keeps its entries.
		stringParams = new ConcurrentHashMap<>();
	}

	/**
	 * Connected devices sort first, in MAC address order; the rest follow in UHF short address
	 * order.
	 */
	public int compareDevice(DeviceInfo info) {
		// Example: a connected device compared with an unconnected one returns -1, and the reverse
		// returns 1. When both have the same status, connected devices are ordered by MAC address
		// and unconnected ones by UHF address.
		if (isConnected() != info.isConnected()) {
			return isConnected() ? -1 : 1;
		}
		if (isConnected()) {
			return getUhfMacAddress().compareAddress(info.getUhfMacAddress());
		}
		return getUhfLink().compareValue(info.getUhfLink());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		final AbstractDevice<?, ?> other = (AbstractDevice<?, ?>) obj;
		// MAC addresses are compared only when both sides are connected; otherwise two devices
		// with equal UHF addresses are equal whatever their MAC addresses.
		if (isConnected() && other.isConnected()) {
			if (!macAddress.equals(other.macAddress)) {
				return false;
			}
		}
		return Objects.equals(uhfAddress, other.uhfAddress);
	}

	@Override
	public int hashCode() {
		// Every path of equals that can return true for distinct objects compares uhfAddress, so
		// equal devices always share a hash; a null address gives 7 * 31 = 217.
		int hash = HASH_SEED;
		hash *= HASH_PRIME;
		hash += uhfAddress != null ? uhfAddress.hashCode() : 0;
		return hash;
	}

	@Override
	public String toString() {
		// getShortId needs no null check here, since macAddress starts non-null and its setter
		// rejects null.
		return getTypeName() + " [MAC: " + macAddress.getShortId()
				+ ", UHF: " + uhfAddress + ", RFIF: " + rfIfcVersion + "]";
	}

	/**
	 * Type name used in human readable output such as {@link #toString()}.
	 */
	abstract String getTypeName();

	@Override
	public void setState(ApCmdSecurityMode type) {
		this.type = type;
	}

	@Override
	public ApCmdSecurityMode getState() {
		return type;
	}

	@Override
	public void setPowerInfo(EncryptionType encryptionType) {
		this.encryptionType = encryptionType;
	}

	@Override
	public EncryptionType getPowerInfo() {
		return encryptionType;
	}

	@Override
	public ApCmdRfIfcVersion getRfIfcVersion() {
		return rfIfcVersion;
	}

	@Override
	public boolean supportsFeature(AperioFeature feature) {
		// Feature support depends only on the RF interface version, which stays
		// ApCmdRfIfcVersion.UNKNOWN until setRfIfcVersion is called.
		return rfIfcVersion.accept(feature);
	}

	@Override
	public boolean isExcluded(AperioFeature feature) {
		return !supportsFeature(feature);
	}

	@Override
	public void setRfIfcVersion(ApCmdRfIfcVersion rfIfcVersion) {
		this.rfIfcVersion = rfIfcVersion;
	}

	public final void setLinkQuality(UhfLinkQuality linkQuality) {
		this.linkQuality = linkQuality;
	}

	@Override
	public UhfLinkQuality getLinkQuality() {
		return linkQuality;
	}

	@Override
	public RebootConfiguration getRadioSession() {
		return state;
	}

	public void setRadioSession(RebootConfiguration state) {
		this.state = state;
	}

	@Override
	public void reset() {
		// Only the reboot configuration goes back to UNKNOWN; addresses, versions and parameters
		// keep their values.
		this.state = RebootConfiguration.UNKNOWN;
	}

	public final String getLocalizedName() {
		// Translated on every call, so the name follows the translator's current language.
		return ResourceBundlePAP.TRANSLATOR.translate(getTitleTranslationKey());
	}

	public String getLocalizedLowerName() {
		// Lower-cases with the translator's locale rather than the JVM default, so the case rules
		// match the displayed language.
		return getLocalizedName().toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale());
	}

	public boolean matchesProtocol(ApCmdDeviceType deviceType) {
		return this.protocolVersion.getType() == deviceType;
	}

	@Override
	public String getFirmwareName() {
		String text = getLocalizedName();
		// isEnabled is false in this class, so unless a subclass overrides it, a connected
		// device's name gains the getHardwareName suffix and an unconnected one's stays bare.
		if (isEnabled()) {
			text += " (DEMO)";
		} else if (isConnected()) {
			text += " " + getHardwareName();
		}
		return text;
	}

	@Override
	public String getHardwareName() {
		if (isEnabled()) {
			return "(DEMO)";
		}
		return TextUtils.bracket((Object) getUhfMacAddress().getShortId());
	}

	@Override
	public DeviceCommunicationProtocol getClockInfo() {
		// Firmware older than the Aperio V3 lock is addressed with the legacy protocol, and any
		// other firmware with the extended one.
		return rfIfcVersion.isOlderThanAperioV3Lock()
			? DeviceCommunicationProtocol.LEGACY
			: DeviceCommunicationProtocol.EXTENDED;
	}

	@Override
	public boolean isReady() {
		// Ready means a BLE MAC address is known, independent of the UHF connection.
		return !bleMacAddress.isUnknown();
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public int compareTo(Object obj) {
		// Casts to DeviceInfo, so comparing against an object of any other type throws
		// ClassCastException.
		return compareDevice((DeviceInfo) obj);
	}
}

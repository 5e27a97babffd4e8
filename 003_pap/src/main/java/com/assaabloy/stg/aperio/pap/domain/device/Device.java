/*
 * Holds the state shared by every device this tool talks to over the radio: addresses, location,
 * channel mask, security mode, firmware interface (RFIF) version, link quality, status bits,
 * reboot settings and a map of parameters keyed by ParamId. Subclasses supply connecting, naming,
 * firmware-file matching and system-information operations. The base class derives identity,
 * ordering, display names, feature support and protocol from the stored fields. Equality and
 * hashing rest on the UHF address, plus the MAC when both sides know it. Until setRfifVersion is
 * called, feature checks and protocol choice are answered from ApCmdRfIfcVersion.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.Validate;

/**
 * The type parameter binds the session class that connect returns and that the system-information
 * operations run on, so each subclass is tied to one session type.
 */
public abstract class Device<DeviceSessionType extends DeviceSession<?>> implements Comparable<Device<?>> {

    private static final int HASH_PRIME_1 = 7;
    private static final int HASH_PRIME_2 = 31;

    /**
     * Every descriptive field starts at an UNKNOWN or empty sentinel rather than null, so getters
     * return a value before anything has been read from the device; hasMacAddress, toString and
     * getProtocol call methods on these fields.
     */
    private UhfMacAddress uhfMacAddress = UhfMacAddress.UNKNOWN;
    private UhfAddress uhfAddress = UhfAddress.UNKNOWN;
    private ApCmdPhyLoc physicalLocation = ApCmdPhyLoc.UNKNOWN;
    private ApCmdChannelMask channelMask = ApCmdChannelMask.UNKNOWN;
    private ApCmdSecurityMode securityMode = ApCmdSecurityMode.UNKNOWN;
    private ApCmdRfIfcVersion rfifVersion = ApCmdRfIfcVersion.UNKNOWN;
    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, so a stored
     * parameter is never null and isParameterPresent agrees with a non-null getParameter.
     */
    private final Map<ParamId, Object> deviceParameterMap = new ConcurrentHashMap<>();
    private UhfLinkQuality uhfLinkStrength = UhfLinkQuality.UNKNOWN;
    private Set<ApCmdStatusBits> statusBits = Collections.emptySet();
    private RebootConfiguration rebootConfiguration = RebootConfiguration.UNKNOWN;

    public abstract Device<?> getConnectionDevice();

    public abstract String getShortNameTranslationKey();

    public abstract boolean isCompatibleWithFirmwareFile(FileExtension fileExtension, Collection<ApCmdFwMcuIdentifier> supportedMcuIds);

    public abstract RetrieveSystemInformationOperation<?, DeviceSessionType> createRetrieveSystemInformationOperation();

    public abstract RetrieveSystemInformationOperation<?, DeviceSessionType> createRetrieveWizardSystemInformationOperation();

    public abstract DeviceSessionType connect(SessionManager<?> sessionManager, AperioSecurityKeysWrapper customerKey, ListenerProxy listenerProxy) throws ServiceException;

    public abstract void disconnect(SessionManager<?> sessionManager, DeviceSession<?> oldDeviceSession) throws ServiceException;

    /**
     * The base implementation uses the JVM's default time zone, not one read from the device.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * A second call with the same ParamId replaces the earlier value; a null value throws
     * NullPointerException from the map.
     */
    public void addParameter(ParamId parameter, Object dataType) {
        deviceParameterMap.put(parameter, dataType);
    }

    public Object getParameter(ParamId parameter) {
        return deviceParameterMap.get(parameter);
    }

    /**
     * A missing parameter gives null, which clazz.cast passes through, so the result is empty; a
     * stored value of another type makes clazz.cast throw ClassCastException.
     */
    public <T> Optional<T> getParameter(ParamId paramId, Class<T> clazz) {
        return Optional.ofNullable(clazz.cast(getParameter(paramId)));
    }

    public boolean isParameterPresent(ParamId parameter) {
        return deviceParameterMap.containsKey(parameter);
    }

    public UhfAddress getUhfAddress() {
        return uhfAddress;
    }

    /**
     * Validate.notNull throws IllegalArgumentException on null, which keeps the non-null rule that
     * equals, hashCode and compareTo depend on.
     */
    public final void setUhfAddress(UhfAddress uhfAddress) {
        Validate.notNull(uhfAddress, "Given uhfAddress was null");
        this.uhfAddress = uhfAddress;
    }

    public UhfMacAddress getUhfMacAddress() {
        return uhfMacAddress;
    }

    /**
     * Rejects null for the same reason, since hasMacAddress and toString call methods on this
     * field.
     */
    public void setUhfMacAddress(UhfMacAddress uhfMacAddress) {
        Validate.notNull(uhfMacAddress, "Given uhfMacAddress was null");
        this.uhfMacAddress = uhfMacAddress;
    }

    public Set<ApCmdStatusBits> getStatusBits() {
        return Collections.unmodifiableSet(statusBits);
    }

    /**
     * unmodifiableSet returns a view, so later changes the caller makes to the passed set show
     * through getStatusBits; a null set throws NullPointerException.
     */
    public final void setStatusBits(Set<ApCmdStatusBits> statusBits) {
        this.statusBits = Collections.unmodifiableSet(statusBits);
    }

    public abstract boolean isPaired();

    /**
     * The base returns false; a subclass reports an enabled state only by overriding this.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * A MAC counts as present only when it is not the UNKNOWN sentinel; this decides the sort
     * group in compareTo, whether equals compares MACs and whether getName appends the MAC.
     */
    public boolean hasMacAddress() {
        return !uhfMacAddress.isUnknown();
    }

    public ApCmdPhyLoc getPhysicalLocation() {
        return physicalLocation;
    }

    public void setPhysicalLocation(ApCmdPhyLoc physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public ApCmdChannelMask getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(ApCmdChannelMask channelMask) {
        this.channelMask = channelMask;
    }

    @Override
    public int compareTo(Device<?> o) {
        // Devices with a known MAC sort first, in MAC order; the rest follow in UHF address
        // order, so this ordering can disagree with equals for mixed devices.
        if (hasMacAddress() != o.hasMacAddress()) {
            return hasMacAddress() ? -1 : 1;
        }
        if (hasMacAddress()) {
            return getUhfMacAddress().compareTo(o.getUhfMacAddress());
        }

        return getUhfAddress().compareTo(o.getUhfAddress());
    }

    /**
     * Only objects of the same concrete class can match, so an IPComHub never equals a plain
     * ComHub with the same addresses. MACs are compared only when both are known: two devices with
     * equal UHF addresses are equal if one MAC is UNKNOWN, and unequal if both MACs are known and
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Device<?> device = (Device) o;

        if (hasMacAddress() && device.hasMacAddress() && !uhfMacAddress.equals(device.uhfMacAddress)) {
            return false;
        }
        if (uhfAddress != null ? !uhfAddress.equals(device.uhfAddress) : device.uhfAddress != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = HASH_PRIME_1;
        // The MAC is left out, since devices where one lacks a MAC can still be equal.
        // Null check kept although the setter forbids null and the field starts at UNKNOWN.
        result = HASH_PRIME_2 * result + (uhfAddress != null ? uhfAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getDebugName() + " [MAC: " + uhfMacAddress.truncated() + ", UHF: " + uhfAddress + ", RFIF: " + rfifVersion + "]";
    }

    /**
     * Package-private and abstract, so only classes in this package can implement it and be
     * concrete subclasses.
     */
    abstract String getDebugName();

    public void setSecurityMode(ApCmdSecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public ApCmdSecurityMode getSecurityMode() {
        return securityMode;
    }

    public void setRfifVersion(ApCmdRfIfcVersion rfifVersion) {
        this.rfifVersion = rfifVersion;
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return rfifVersion;
    }

    /**
     * The answer depends on rfifVersion, so before setRfifVersion it is evaluated against the
     * UNKNOWN version.
     */
    public boolean supportsFeature(AperioFeature feature) {
        return feature.isSupportedBy(rfifVersion);
    }

    public final void setUhfLinkStrength(UhfLinkQuality uhfLinkStrength) {
        this.uhfLinkStrength = uhfLinkStrength;
    }

    public UhfLinkQuality getUhfLinkStrength() {
        return uhfLinkStrength;
    }

    public RebootConfiguration getRebootConfiguration() {
        return rebootConfiguration;
    }

    public void setRebootConfiguration(RebootConfiguration rebootConfiguration) {
        this.rebootConfiguration = rebootConfiguration;
    }

    /**
     * Resets to the UNKNOWN sentinel rather than null.
     */
    public void clearRebootConfiguration() {
        this.rebootConfiguration = RebootConfiguration.UNKNOWN;
    }

    /**
     * Final, so subclasses change the name only through getShortNameTranslationKey; the text comes
     * back in the translator's language.
     */
    public final String getShortName() {
        return ResourceBundlePAP.TRANSLATOR.translate(getShortNameTranslationKey());
    }

    public String getShortNameInLowerCase() {
        // Lower-cases with the translator's locale rather than the JVM default, so the casing
        // rules match the language of the text.
        return this.getShortName().toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale());
    }

    /**
     * Without a known MAC this is just the translated short name; with one it is the short name, a
     * space, and the truncated MAC passed through GlobalFunctions.addBrackets.
     */
    public String getName() {
        String name = this.getShortName();

        if (this.hasMacAddress()) {
            name = name + " " + this.getShortMacAddress();
        }

        return name;
    }

    public String getShortMacAddress() {
        return GlobalFunctions.addBrackets(this.getUhfMacAddress().truncated());
    }

    public DeviceCommunicationProtocol getProtocol() {
        // The datagram format follows the firmware interface version: versions older than V3 get
        // LEGACY, the rest EXTENDED.
        return rfifVersion.isOlderThanV3() ? DeviceCommunicationProtocol.LEGACY : DeviceCommunicationProtocol.EXTENDED;
    }
}

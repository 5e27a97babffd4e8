/*
 * Declares the read and write surface of one device's state. It has typed getters and setters for
 * radio addresses, association group, channel mask, firmware interface version, status flags and
 * radio config. It also has an open parameter store keyed by ParamId2, with Object and String
 * variants. Feature and firmware checks, readiness, lock and enable queries, refresh and reset sit
 * beside the accessors, and callers attach session callbacks through attachCallback. Extending
 * Comparable means every implementation must supply an ordering, so devices can be sorted or kept
 * in sorted collections.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import java.util.Collection;
import java.util.Set;
import java.util.TimeZone;

public interface DeviceInfo extends Comparable<DeviceInfo> {

    /**
     * Returns a DeviceInfo rather than the implementing type, so a caller holding a subtype gets
     * back only this contract.
     */
    DeviceInfo snapshot();

    String getTitleTranslationKey();

    boolean hasParam(ParamId2 paramId);

    /**
     * The generic store takes and returns Object, so whoever reads a value must know the type
     * stored under the same id and cast to it.
     */
    void setParam(ParamId2 id, Object param);

    Object getParam(ParamId2 id);

    ApCmdRfIfcVersion getRfIfcVersion();

    /**
     * Nothing in the contract makes isExcluded the negation of isSupported; both take the same
     * feature and are separate queries.
     */
    boolean isSupported(AperioFeature feature);

    boolean isExcluded(AperioFeature feature);

    void setRfIfcVersion(ApCmdRfIfcVersion version);

    ApCmdSecurityMode getState();

    void setState(ApCmdSecurityMode state);

    EncryptionType getPowerInfo();

    void setPowerInfo(EncryptionType powerInfo);

    boolean isConnected();

    UhfMacAddress getUhfMacAddress();

    void setUhfMacAddress(UhfMacAddress address);

    UhfAddress getUhfLink();

    void setUhfLink(UhfAddress shortAddress);

    ApCmdBleMacAddress getBleMacAddress();

    void setBleMacAddress(ApCmdBleMacAddress address);

    ApCmdAssociationGroup getAssociationGroup();

    void setAssociationGroup(ApCmdAssociationGroup group);

    UhfLinkQuality getLinkQuality();

    ApCmdChannelMask getChannelMask();

    void setChannelMask(ApCmdChannelMask channelMask);

    RebootConfiguration getRadioSession();

    void reset();

    ApCmdPhyLoc getPhyLocation();

    void setPhyLocation(ApCmdPhyLoc phyLoc);

    Set<ApCmdStatusBits> getFlags();

    void setFlags(Set<ApCmdStatusBits> flags);

    DeviceCommunicationProtocol getClockInfo();

    TimeZone getTimeZone();

    String getFirmwareName();

    String getHardwareName();

    DeviceState getRadioConfig();

    void setRadioConfig(DeviceState radioConfig);

    boolean isReady();

    /**
     * Takes the same arguments as CompatibilityCheck.isCompatible, yet DeviceInfo does not extend
     * that interface, so a device cannot be passed where a CompatibilityCheck is expected without
     * an adapter.
     */
    boolean checkFirmware(FileExtension fileType, Collection<ApCmdFwMcuIdentifier> firmwareInfo);

    boolean hasPendingUpdate();

    void attachCallback(AbstractSession<?> session, DeviceSession<?> callback);

    /**
     * String counterparts of setParam and getParam, keyed by the same ParamId2 type.
     */
    void setStringParam(ParamId2 id, String param);

    String getStringParam(ParamId2 id);

    boolean isParamSet(ParamId2 id);

    boolean isLocked();

    void refresh();

    String getDescription();

    boolean isEnabled();
}

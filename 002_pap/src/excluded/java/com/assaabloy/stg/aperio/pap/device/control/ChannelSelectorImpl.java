/*
 * Turns decimal channel strings into a channel mask and has the USB hub service apply it. The hub
 * record that comes back is kept in the offline lock holder. Every non-empty configuration
 * parameter of that record is returned as one XML string. commit unpairs through the service and
 * then clears the stored record, so it closes what a selectChannels call started. The parameter
 * order is fixed, with the six card-security entries placed between the site code and the office
 * times.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.webservice.XmlUtils;
import com.assaabloy.stg.aperio.pap.credentialcfg.CfgEntry;
import com.assaabloy.stg.aperio.pap.credentialcfg.CfgEntryPair;
import com.assaabloy.stg.aperio.pap.h.registry.OfflineLockHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelSelectorImpl implements ChannelSelector {

    /**
     * Sends channel configuration and unpair requests to the hub.
     */
    private final UsbComHubService service;
    /**
     * Holds the hub record from selectChannels until commit clears it.
     */
    private final OfflineLockHolder store;

    public ChannelSelectorImpl(final UsbComHubService usbComHubService, final OfflineLockHolder comHubHolder) {
        this.service = usbComHubService;
        this.store = comHubHolder;
    }

    @Override
    public String[] selectChannels(final String... channels) {

        // The mask is built before any service call. A non-numeric channel string makes
        // Long.parseLong throw NumberFormatException before the hub is contacted. For example,
        // ("11", "15") gives a mask of two channels in that order.
        final ComHub result = service.configureChannelMask(CompositeRadioListener.INSTANCE, buildChannelMask(channels));

        // Keeps the configured record in the holder; commit is the only method here that clears
        // it.
        store.setLock(result);

        return collectParams(result);
    }

    @Override
    public void commit() {
        // Unpairs before clearing, so the holder still has the record while the unpair call runs.
        service.unpairLock();
        store.clearLock();
    }

    /**
     * Calls addIfNotOk for 19 parameters in total, 13 directly and 6 through
     * collectSecurityParams. The array therefore holds between 0 and 19 XML strings, ordered as
     * listed here, with empty parameters skipped.
     */
    private static String[] collectParams(final ComHub record) {
        final Collection<String> ret = new ArrayList<>();
        addIfNotOk(ret, record.getUhfMacAddress(), ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        addIfNotOk(ret, record.getRfIfcVersion(), ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        addIfNotOk(ret, record.getDeviceInfo(), ParamId.APCMD_PARAMID_INFO_DEVICE);
        addIfNotOk(ret, record.getPhysicalLocation(), ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        addIfNotOk(ret, record.getDoorInfo(), ParamId.APCMD_PARAMID_DOOR_INFO);
        addIfNotOk(ret, record.getTimeZone(), ParamId.APCMD_PARAMID_TIMEZONE);
        addIfNotOk(ret, record.getDaylightSaving(), ParamId.APCMD_PARAMID_DAYLIGHT_SAVING);
        addIfNotOk(ret, record.getUhfChannelMask(), ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK);
        addIfNotOk(ret, record.getSiteCode(), ParamId.APCMD_PARAMID_SITE_CODE);
        collectSecurityParams(record, ret);
        addIfNotOk(ret, record.getOfficeTimes(), ParamId.APCMD_PARAMID_OFFICE_TIMES);
        addIfNotOk(ret, record.getScheduleNumber(), ParamId.APCMD_PARAMID_SCHEDULE_NUMBER);
        addIfNotOk(ret, record.getPermanentToggleMode(), ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE);
        addIfNotOk(ret, record.getUhfCurrentChannel(), ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL);
        return ret.toArray(new String[0]);
    }

    /**
     * Appends to the same collection as collectParams. The two legacy card setups use
     * ExtendedParamId rather than ParamId; both types pass through addIfNotOk the same way.
     */
    private static void collectSecurityParams(final ComHub comHub, final Collection<String> ret) {
        addIfNotOk(ret, comHub.getMifareSetSectors(), ParamId.APCMD_PARAMID_MIFARE_SET_SECTORS);
        addIfNotOk(ret, comHub.getDesfireCardSetup(), ParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP);
        addIfNotOk(ret, comHub.getSoaaMifareClassicCardSetup(), ParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP);
        addIfNotOk(ret, comHub.getSoaaDesfireCardSetup(), ParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP);
        addIfNotOk(ret, comHub.getSoaaLegicCardSetup(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP);
        addIfNotOk(ret, comHub.getSoaaLegicCardSetup2(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2);
    }

    // Adds the parameter as serialized xml unless it holds no value
    private static void addIfNotOk(final Collection<String> ret, final UnknownInterface record, final ParamIdType paramId) {
        if (!record.isEmpty()) {
            // The entry key combines the id type's key value with the numeric param id of its
            // inner parameter. This lets standard and extended ids share one serialization path.
            final CfgEntryPair paramType = new CfgEntryPair(paramId.getKey().getValue(), paramId.getParam().getParamId().getValue());
            ret.add(XmlUtils.toXml(new CfgEntry(paramType, record),
                "Failed to create xml data for WebServiceParameterData."));
        }
    }

    /**
     * Keeps the input order and any duplicates, one ApCmdChannel per string. For example, "20"
     * becomes ApCmdU8(20). An empty argument list yields an empty mask.
     */
    private static ApCmdChannelMask buildChannelMask(final String... channels) {
        final List<ApCmdChannel> ph = new ArrayList<>(channels.length);
        for (String channel : channels) {
            ph.add(ApCmdChannel.of(new ApCmdU8(Long.parseLong(channel))));
        }
        return new ApCmdChannelMask(ph);
    }
}

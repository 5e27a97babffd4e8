/*
 * Connects to a single offline lock over the USB radio on the channels a caller names, records it
 * in the shared OfflineLockCache and answers with the lock's known settings, each serialized as an
 * XML parameter string. The channel strings become an ApCmdChannelMask before the radio call; the
 * lock's values are then read one by one, skipping any still marked unknown. disconnect unpairs
 * offline locks on the radio and empties the cache, so connect and disconnect must alternate or
 * the cache's Validate checks throw IllegalArgumentException.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.WebServiceParameter;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.WebServiceParameterData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BasicOfflineLockOperationsImpl implements BasicOfflineLockOperations {

    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final OfflineLockCache offlineLockCache;

    public BasicOfflineLockOperationsImpl(
            final UsbRadioCommunicationService usbRadioCommunicationService,
            final OfflineLockCache offlineLockCache) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.offlineLockCache = offlineLockCache;
    }

    @Override
    public String[] connect(final String... radioChannels) throws ServiceException {
        // A non-numeric channel string makes Long.parseLong throw NumberFormatException here,
        // before any radio call.
        final OfflineLock offlineLock = usbRadioCommunicationService.connectToOfflineLock(
                ListenerProxy.NULL, convertToApCmdChannelMask(radioChannels));
        // The cache check runs after the radio connection, so a connect while another lock is
        // cached reaches the radio first and only then fails.
        offlineLockCache.update(offlineLock);
        return getAllDeviceParameters(offlineLock);
    }

    private String[] getAllDeviceParameters(final OfflineLock offlineLock) throws ServiceException {
        // The list fills in a fixed order of up to 19 entries, nine general settings, six card
        // setups and four more, and positions shift whenever a value is unknown and skipped.
        final Collection<String> parameters = new ArrayList<>();
        addSerializedXml(parameters, offlineLock.getUhfMacAddress(), LegacyParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        addSerializedXml(parameters, offlineLock.getRfifVersion(), LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        addSerializedXml(parameters, offlineLock.getDeviceInfo(), LegacyParamId.APCMD_PARAMID_INFO_DEVICE);
        addSerializedXml(parameters, offlineLock.getPhysicalLocation(),
                LegacyParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        addSerializedXml(parameters, offlineLock.getDoorInfo(), LegacyParamId.APCMD_PARAMID_DOOR_INFO);
        addSerializedXml(parameters, offlineLock.getApCmdTimeZone(), LegacyParamId.APCMD_PARAMID_TIMEZONE);
        addSerializedXml(parameters, offlineLock.getApCmdDaylightSaving(), LegacyParamId.APCMD_PARAMID_DAYLIGHT_SAVING);
        addSerializedXml(parameters, offlineLock.getChannelMask(), LegacyParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK);
        addSerializedXml(parameters, offlineLock.getApCmdSiteCode(), LegacyParamId.APCMD_PARAMID_SITE_CODE);
        addRfidsSerializedXml(offlineLock, parameters);
        addSerializedXml(parameters, offlineLock.getApCmdOfficeTimes(), LegacyParamId.APCMD_PARAMID_OFFICE_TIMES);
        addSerializedXml(parameters, offlineLock.getApCmdScheduleNumber(), LegacyParamId.APCMD_PARAMID_SCHEDULE_NUMBER);
        addSerializedXml(parameters, offlineLock.getApCmdPermanentToggleMode(),
                LegacyParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE);
        addSerializedXml(parameters, offlineLock.getActiveChannel(),
                LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL);
        return parameters.toArray(new String[parameters.size()]);
    }

    /**
     * Adds the six card setups in a fixed order, between the site code and the office times.
     */
    private void addRfidsSerializedXml(final OfflineLock offlineLock, final Collection<String> parameters)
            throws ServiceException {
        addSerializedXml(parameters, offlineLock.getApCmdMifareSectors(), LegacyParamId.APCMD_PARAMID_MIFARE_SET_SECTORS);
        addSerializedXml(parameters, offlineLock.getApCmdDesFireCardSetup(),
                LegacyParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP);
        addSerializedXml(parameters, offlineLock.getApCmdSoaaMifareClassicCfg(),
                LegacyParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP);
        addSerializedXml(parameters, offlineLock.getApCmdSoaaDESFireCfg(),
                LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP);
        // These two use extended parameter ids; the rest are legacy ids.
        addSerializedXml(parameters, offlineLock.getApCmdSoaaLegicCfg(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP);
        addSerializedXml(parameters, offlineLock.getApCmdSoaaLegicCfg2(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2);
    }

    private void addSerializedXml(final Collection<String> parameters, final UnknownInterface command,
            final ParamId paramId)
            throws ServiceException {
        // Values reporting isUnknown are left out entirely rather than sent as empty entries, so
        // the array length varies with what the lock reported.
        if (!command.isUnknown()) {
            // The parameter is identified by two longs, the id's own code and the code of its
            // category, so legacy and extended ids are described the same way.
            final WebServiceParameter webServiceParameter = new WebServiceParameter(paramId.getCode().toLong(),
                    paramId.getParameterCategory().getCode().toLong());
            // A ServiceException from serialization ends the whole connect answer, though by then
            // the lock is already connected and cached.
            parameters.add(SerializationUtils.serialize(new WebServiceParameterData(webServiceParameter, command),
                    "Failed to create xml data for WebServiceParameterData."));
        }
    }

    private ApCmdChannelMask convertToApCmdChannelMask(final String... radioChannels) {
        final List<ApCmdChannel> apCmdChannels = new ArrayList<>();
        // Each string is parsed as a decimal long and wrapped as an ApCmdU8 channel value, so
        // {"11", "15"} gives a mask built from channels 11 and 15; no channels give an empty mask.
        for (final String channel : radioChannels) {
            apCmdChannels.add(ApCmdChannel.valueOf(new ApCmdU8(Long.parseLong(channel))));
        }
        return new ApCmdChannelMask(apCmdChannels);
    }

    @Override
    public void disconnect() throws ServiceException {
        // The radio unpair runs before the cache is cleared, so if no lock is cached the unpair
        // still happens and clear then throws IllegalArgumentException.
        usbRadioCommunicationService.unpairAllOfflineLocks();
        offlineLockCache.clear();
    }
}

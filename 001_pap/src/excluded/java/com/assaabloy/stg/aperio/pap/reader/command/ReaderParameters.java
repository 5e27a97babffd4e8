/*
 * Reads an offline lock's parameters through ComHubService for the channels given as hex codes. It
 * records the lock in OfflineLockCache, then serializes each known parameter into its own string
 * with its id and value-type codes. resetParameters resets the service and then disconnects the
 * cache.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.webservice.SerializationUtils;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.paramregistry.ConfigMessage;
import com.assaabloy.stg.aperio.pap.paramregistry.ParameterPairCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReaderParameters implements FirmwareFeature {

    private final ComHubService service;
    private final OfflineLockCache recorder;

    public ReaderParameters(ComHubService service, OfflineLockCache recorder) {
        this.service = service;
        this.recorder = recorder;
    }

    /**
     * Output order is fixed: UHF MAC, device info, door and time settings, channel mask and site
     * code, then the card setups, then office times and channel state. Unknown parameters are
     * skipped, so the array length varies from lock to lock.
     */
    private static String[] collectParameters(OfflineLock lock) {
        Collection<String> list = new ArrayList<>();
        addParameter(list, lock.getUhfMacAddress(), ParamId.APCMD_PARAMID_CONF_UHF_MACADDR);
        addParameter(list, lock.getRfifVersion(), ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION);
        addParameter(list, lock.getDeviceInfo(), ParamId.APCMD_PARAMID_INFO_DEVICE);
        addParameter(list, lock.getPhysicalLocation(), ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
        addParameter(list, lock.getDoorInfo(), ParamId.APCMD_PARAMID_DOOR_INFO);
        addParameter(list, lock.getTimezone(), ParamId.APCMD_PARAMID_TIMEZONE);
        addParameter(list, lock.getDaylightSaving(), ParamId.APCMD_PARAMID_DAYLIGHT_SAVING);
        addParameter(list, lock.getChannelMask(), ParamId.APCMD_PARAMID_CONF_UHF_CHANNELMASK);
        addParameter(list, lock.getSiteCode(), ParamId.APCMD_PARAMID_SITE_CODE);
        collectExtendedParameters(lock, list);
        addParameter(list, lock.getOfficeTimes(), ParamId.APCMD_PARAMID_OFFICE_TIMES);
        addParameter(list, lock.getScheduleNumber(), ParamId.APCMD_PARAMID_SCHEDULE_NUMBER);
        addParameter(list, lock.getPermanentToggleMode(), ParamId.APCMD_PARAMID_PARMANENT_TOGGLE_MODE);
        addParameter(list, lock.getCurrentUhfChannel(), ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_CHANNEL);
        return list.toArray(new String[0]);
    }

    /**
     * Adds the card setup parameters of the lock to the given collection.
     */
    private static void collectExtendedParameters(OfflineLock lock, Collection<String> list) {
        addParameter(list, lock.getMifareSectors(), ParamId.APCMD_PARAMID_MIFARE_SET_SECTORS);
        addParameter(list, lock.getDesfireCardSetup(), ParamId.APCMD_PARAMID_CONF_DESFIRE_CARD_SETUP);
        addParameter(list, lock.getSoaaMifareClassicCardSetup(), ParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP);
        addParameter(list, lock.getSoaaDesfireCardSetup(), ParamId.APCMD_PARAMID_SOAA_DESFIRE_CARD_SETUP);
        // The two Legic setups use ExtendedParamId ids rather than ParamId.
        addParameter(list, lock.getSoaaLegicCardSetup(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP);
        addParameter(list, lock.getSoaaLegicCardSetup2(), ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2);
    }

    private static void addParameter(Collection<String> list, UnknownInterface parameter, ParamIdType id) {
        // A parameter reporting itself unknown adds nothing, so an all-unknown lock yields an
        // empty array.
        if (!parameter.isUnknown()) {
            // The pair carries both the parameter id code and its value-type code, so a reader can
            // decode the value.
            ParameterPairCache pairData = new ParameterPairCache(id.getCode().getValue(),
                    id.getValueType().getCode().getValue());
            // The second argument is the message used if serialization fails.
            String jsonData = SerializationUtils.serialize(new ConfigMessage(pairData, parameter),
                    "Failed to create xml data for WebServiceParameterData.");
            list.add(jsonData);
        }
    }

    @Override
    public String[] readParameters(String... addrHexs) {
        OfflineLock lock = service.readParameters(ListenerProxy.EMPTY, toChannelMask(addrHexs));
        // The lock is recorded before its parameters are serialized.
        recorder.connect(lock);
        return collectParameters(lock);
    }

    private static ApCmdChannelMask toChannelMask(String... addrHexs) {
        // Each hex string is parsed as an ApCmdU8 channel code. No arguments produce an empty
        // mask.
        List<ApCmdChannel> addrHexsChannel = new ArrayList<>(addrHexs.length);
        for (String addrHex : addrHexs) {
            addrHexsChannel.add(ApCmdChannel.fromCode(ApCmdU8.parse(addrHex)));
        }
        return new ApCmdChannelMask(addrHexsChannel);
    }

    @Override
    public void resetParameters() {
        // The service reset happens before the cache is disconnected.
        service.resetParameters();
        recorder.disconnect();
    }
}

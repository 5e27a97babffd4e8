/*
 * Builds the table of parameter IDs a set request may write, pairing each ParamId with the set of
 * ApCmd classes accepted as its value. createMap copies every shared entry as a one-class set,
 * then adds set-specific IDs, and the result goes to the ParamIdToApCmdMap constructor. A set lets
 * one ID accept several payload types, as the RFID configuration ID does with five credential-type
 * classes.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.parameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class SupportedSetParametersMapping extends ParamIdToApCmdMap<Set<Class<?>>> {
    SupportedSetParametersMapping() {
        super(createMap());
    }

    /**
     * This is static because it runs inside the super(...) call, before the instance exists, where
     * instance methods cannot be called. The explicit puts after the copy replace, rather than
     * merge with, any shared entry under the same ID.
     */
    private static Map<ParamId, Set<Class<?>>> createMap() {
        Map<ParamId, Set<Class<?>>> map = new LinkedHashMap<>();
        // Each shared value is a single Class, passed through the varargs helper so it becomes a
        // one-element set.
        getAllReadableAndWritableParameters().entrySet()
            .forEach(entrySet -> put(map, entrySet.getKey(), entrySet.getValue()));
        put(map, LegacyParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval.class);
        // LinkedHashSet keeps these five in the order written, so iteration over the accepted
        // classes sees DESFire, LEGIC, Ultralight, low-frequency, then Picopass.
        put(map, LegacyParamId.APCMD_PARAMID_CONF_RFID, ApCmdParamMifareDesfireCfg.class,
            ApCmdParamLegicCfg.class,
            ApCmdMifareUltralightCfg.class,
            ApCmdParamLowFrequencyCfg.class,
            ApCmdPicopassCfg.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_CHANNELCHANGES_TRESHOLD, ApCmdSingleU32Parameter.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, ApCmdReadKeyCfg.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD, ApCmdParamKeyPadCfg.class);
        put(map, LegacyParamId.APCMD_PARAMID_MIFARE_KEY, ApCmdMifareKey.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_NET_MASK, ApCmdNetworkMask.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY, ApCmdDefaultGateway.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, ApCmdACUIPAddress.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE, ApCmdTlsEnable.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder.class);
        put(map, LegacyParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents.class);
        put(map, LegacyParamId.APCMD_PARAMID_SOAA_DESFIRE_KEY, ApCmdSoaaDESFireKey.class);

        return map;
    }

    /**
     * Wraps the varargs in a LinkedHashSet, which keeps argument order and drops repeats: (A, B,
     * A) gives {A, B}. Called with no classes, the ID maps to an empty set. Any existing value for
     * the ID is overwritten, not extended.
     */
    private static void put(Map<ParamId, Set<Class<?>>> map,
                            ParamId paramId,
                            Class<?>... apCmdClasses) {
        map.put(paramId, new LinkedHashSet<>(Arrays.asList(apCmdClasses)));
    }
}

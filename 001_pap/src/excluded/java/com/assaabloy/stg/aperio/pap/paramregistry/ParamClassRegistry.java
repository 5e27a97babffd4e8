/*
 * Builds a fixed table of which payload classes are acceptable for each parameter identifier and
 * hands it to the ParamRegistry base through the constructor. The table starts with the entries
 * returned by getParamClasses and then adds explicit entries. These entries mix ParamId and
 * ExtendedParamId constants under the common ParamIdentifier key type. Each entry stores its
 * classes in argument order without duplicates, and every constructor call builds a new table.
 */
package com.assaabloy.stg.aperio.pap.paramregistry;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamBleDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdParamISO14443BCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdParamLowFrequencyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdParamStidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight.ApCmdMifareUltralightCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorGroupReadSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class ParamClassRegistry extends ParamRegistry<Set<Class<?>>> {

    /**
     * The table comes from a static method because it is passed to the superclass constructor, and
     * at that point no instance method or field may be used yet.
     */
    ParamClassRegistry() {
        super(buildParamClassMap());
    }

    /**
     * LinkedHashMap keeps identifiers in the order they were first put. Putting an identifier
     * again replaces its class set but keeps its original position, so an explicit entry below
     * overrides a same-key entry from getParamClasses without reordering the table.
     */
    private static Map<ParamIdentifier, Set<Class<?>>> buildParamClassMap() {
        Map<ParamIdentifier, Set<Class<?>>> paramClassMap = new LinkedHashMap<>();
        // These entries go in first, so any of them whose key is repeated by an explicit call
        // below loses its classes to that later set instead of being merged with it.
        getParamClasses().entrySet().forEach(entry -> putParamClasses(paramClassMap, entry.getKey(), entry.getValue()));
        // The RFID configuration identifier is the only key here with more than one class. It
        // accepts sixteen card configuration classes, so one identifier carries payloads for many
        // card types, kept in the listed order. MultiRfidConfigManager identifies these payloads
        // by testing for the RfidConfig type.
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_RFID, ApCmdParamMifareDesfireCfg.class, ApCmdParamLegicCfg.class,
            ApCmdMifareUltralightCfg.class, ApCmdParamLowFrequencyCfg.class, ApCmdPicopassCfg.class,
            ApCmdParamMifareClassicCfg.class, ApCmdSoaaLegicCfg2.class, ApCmdParamMifarePlusSL3Cfg.class,
            ApCmdParamISO14443BCfg.class, ApCmdParamMifarePlusSL3CfgWithKeyDiversification.class,
            ApCmdParamAppleWalletEcpCfg.class, ApCmdParamMobileMifare2GODesfireCfg.class,
            ApCmdParamAppleWalletPrivCfg.class, ApCmdParamAppleWalletDesfireCfg.class,
            ApCmdParamBleDesfireCfg.class, ApCmdParamStidCfg.class);
        // Each entry from here on maps its identifier to exactly one class, giving a set of size
        // one.
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_CHANNELCHANGES_TRESHOLD, ApCmdSingleU32Parameter.class);
        // The read-key identifier accepts ApCmdReadKeyCfg, the same payload class that
        // MultiRfidConfigManager sorts into its read-key list.
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_RFID_READ_KEY, ApCmdReadKeyCfg.class);
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_KEY_PAD, ApCmdParamKeyPadCfg.class);
        // The MIFARE key and SOAA DESFire key identifiers each take their own key class from the
        // standalone-lock credentials package.
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_MIFARE_KEY, ApCmdMifareKey.class);
        // The network mask, default gateway and ACU IP address identifiers are registered one
        // after another, each with its own class from the iphub package.
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_NET_MASK, ApCmdNetworkMask.class);
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY, ApCmdDefaultGateway.class);
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, ApCmdACUIPAddress.class);
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents.class);
        putParamClasses(paramClassMap,
            ParamId.APCMD_PARAMID_SOAA_DESFIRE_KEY, ApCmdSoaaDESFireKey.class);
        // From here on the keys are ExtendedParamId constants. They share the map with the ParamId
        // keys above because both are used through ParamIdentifier.
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_CONF_SECURE_LOCK_BODY_TYPE, ApCmdConfSecureLockBodyType.class);
        putParamClasses(paramClassMap,
            ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_GROUP_READ_SETUP, ApCmdSoaaDoorGroupReadSetup.class);
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_CONF_MIFARE_PLUS_DIVERSIFICATION,
            ApCmdExtendedParamMifarePlusDiversificationCfg.class);
        // The multi-RFID active index identifier accepts ApCmdMultiRfidActiveIndex as its only
        // class.
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, ApCmdMultiRfidActiveIndex.class);
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS,
            ApCmdExtendedConfEscapeAndReturnOnIngress.class);
        // ApCmdDesfireKeyDiversification is also the payload type that MultiRfidConfigManager
        // collects into its key-diversification list.
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, ApCmdDesfireKeyDiversification.class);
        // This entry is put last, so it comes last in the table's order unless getParamClasses
        // already supplied the same key, in which case it keeps that earlier position.
        putParamClasses(paramClassMap,
            ExtendedParamId.EXTENDED_CONF_MIFARE_MASTER_KEY, ApCmdExtendedMifareMasterKey.class);

        return paramClassMap;
    }

    /**
     * The varargs are copied into a new LinkedHashSet. Repeated classes in one call collapse to
     * one, order follows the arguments, and a call with no classes stores an empty set.
     */
    private static void putParamClasses(Map<ParamIdentifier, Set<Class<?>>> paramClassMap,
                                        ParamIdentifier paramId, Class<?>... classes) {
        // put replaces any set already stored for paramId rather than adding to it, so for a given
        // key the last call decides its classes.
        paramClassMap.put(paramId, new LinkedHashSet<>(Arrays.asList(classes)));
    }
}

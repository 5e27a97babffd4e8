/*
 * Maps each credential type to the factory that reads it, then reads a credential by looking that
 * factory up. The constructor fills the map once, and createCredential only reads from it. A type
 * with no entry falls back to UNKNOWN. Each map key is the type the factory itself reports through
 * getCredentialType, not a key chosen here.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire.OfflineDesFireCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic.OfflineMifareClassicCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos.SeosCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.StidCredentialFactory;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass.ApCmdIClassCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.CommonLegicCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdLowFrequencyCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.CommonMifareCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumberCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos.CommonSeosCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio.ApCmdSioCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.ApCmdSoaaDesFireCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.ApCmdSoaaLegicCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic.ApCmdSoaaMifareClassicCredentialFactory;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Picks the factory of a credential type and reads that credential from the command.
 */
public class ApCmdCredentialFactoryImpl {

    /**
     * Used only to warn when a type has no factory.
     */
    private static final Log LOGGER = LogFactory.getLog(ApCmdCredentialFactoryImpl.class);

    /**
     * An EnumMap keyed by credential type: each type holds at most one factory, and lookups go by
     * the enum's ordinal. It is written only in the constructor and read afterwards.
     */
    private final Map<ApCmdCredType, ApCmdCredentialFactory> factories = new EnumMap<>(ApCmdCredType.class);

    /**
     * Registers one factory per supported type. Any type not registered here makes
     * createCredential return UNKNOWN.
     */
    public ApCmdCredentialFactoryImpl() {
        // The shared Mifare classes are constructed once for each type passed in, so one class
        // fills several entries; the Seos, Legic, Sio and Stid factories below follow the same
        // pattern.
        register(new CommonMifareCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_1K));
        register(new CommonMifareCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_4K));
        register(new CommonMifareCredentialFactory(ApCmdCredType.MIFARE_PLUS_SL3));
        register(new CommonMifareCredentialFactory(ApCmdCredType.MIFARE_ULTRALIGHT));
        // Factories built with no arguments are keyed by whatever type their own getCredentialType
        // reports.
        register(new ApCmdMifareDesfireCredentialFactory());
        register(new ApCmdMifareDesfireUidLengthFactory());
        register(new ApCmdIClassCredentialFactory());
        register(new ApCmdPicopassCredentialFactory());
        register(new ApCmdPinNumberCredentialFactory());
        register(new ApCmdISO14443BUidCredentialFactory());
        register(new ApCmdISO14443BCredentialFactory());
        register(new ApCmdLowFrequencyCredentialFactory());
        register(new CommonSeosCredentialFactory(ApCmdCredType.SEOS_14443A));
        register(new CommonSeosCredentialFactory(ApCmdCredType.SEOS_14443B));
        // Seven Legic types, LEGIC_UNKNOWN among them, each get their own instance of the same
        // factory class.
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_UNKNOWN));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_PRIME));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_15693));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_14443A));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_14443B));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_INSIDE_SECURE));
        register(new CommonLegicCredentialFactory(ApCmdCredType.LEGIC_FELICA_SUBSET));
        // The three Soaa factories take no type argument, so their keys come from the factories
        // themselves.
        register(new ApCmdSoaaDesFireCredentialFactory());
        register(new ApCmdSoaaMifareClassicCredentialFactory());
        register(new ApCmdSoaaLegicCredentialFactory());
        // One Sio factory class serves the two SE types.
        register(new ApCmdSioCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_SE));
        register(new ApCmdSioCredentialFactory(ApCmdCredType.MIFARE_DESFIRE_SE));
        register(new OfflineMifareClassicCredentialFactory());
        register(new OfflineDesFireCredentialFactory());
        // One Stid factory class serves both the NFC and the BLE type.
        register(new StidCredentialFactory(ApCmdCredType.STID_NFC));
        register(new StidCredentialFactory(ApCmdCredType.STID_BLE));
        // Registered last; if two factories reported the same type, the one registered later would
        // replace the earlier one.
        register(new SeosCredentialFactory());
    }

    /**
     * put replaces any factory already stored under the same key, so for duplicate types the
     * registration order decides which factory is used.
     */
    private void register(ApCmdCredentialFactory factory) {
        factories.put(factory.getCredentialType(), factory);
    }

    /**
     * A type without a factory gives {@link ApCmdCredential#UNKNOWN}; the bytes of the command are
     * then left unread.
     */
    public ApCmdCredential<?> createCredential(ApCmdCredType credentialType, ReadAperioCommand readAperioCommand) throws ServiceException {
        // A null credentialType also yields null here, because EnumMap.get returns null for a null
        // key, so that case ends in UNKNOWN too.
        ApCmdCredentialFactory factory = factories.get(credentialType);
        if (factory == null) {
            // The message includes the type's toString, so the log names the unsupported type.
            LOGGER.warn("No credential factory found for " + credentialType + ". Returning UNKNOWN credential");
            // Returns the shared constant instead of throwing.
            return ApCmdCredential.UNKNOWN;
        }
        // The chosen factory reads the credential from the command; any ServiceException it throws
        // passes to the caller unchanged.
        return factory.createCredential(readAperioCommand);
    }
}

/*
 * Maps each wire credential type to the factory that decodes a read command into a credential. The
 * constructor fills the map with one factory per type, and createCredential looks up the factory
 * for the given type, falling back to the shared NULL_CREDENTIAL when none is registered or the
 * factory rejects the data with IllegalArgumentException. Each registry builds its own factory
 * instances, and the map is not changed after construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass.ApCmdIClassCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.LegicCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdLowFrequencyCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumberCredentialFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.tinylog.Logger;

public class CredentialRegistry {

    /**
     * Keyed by each factory's own getType result; ConcurrentHashMap rejects null keys, so a lookup
     * with a null type throws NullPointerException instead of reaching the fallback.
     */
    private final Map<ApCmdCredType, ApCmdCredentialFactory> factories = new ConcurrentHashMap<>();

    public CredentialRegistry() {
        // Order matters only if two factories report the same type, since the later put replaces
        // the earlier one.
        register(new UnknownCredentialFactory());
        // The parameterised factories take their type as an argument, so one class serves several
        // keys; MifareCredentialFactory here covers Classic 1K, Classic 4K, Plus SL3 and
        // Ultralight.
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_1K));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_4K));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareCredentialFactory(ApCmdCredType.MIFARE_PLUS_SL3));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareCredentialFactory(ApCmdCredType.MIFARE_ULTRALIGHT));
        register(new ApCmdMifareDesfireCredentialFactory());
        register(new ApCmdMifareDesfireUidLengthCredentialFactory());
        register(new ApCmdIClassCredentialFactory());
        register(new PicopassCredentialFactory());
        register(new ApCmdPinNumberCredentialFactory());
        register(new ApCmdISO14443BUidCredentialFactory());
        register(new ApCmdISO14443BCredentialFactory());
        register(new ApCmdLowFrequencyCredentialFactory());
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos.SeosCredentialFactory(ApCmdCredType.SEOS_14443A));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos.SeosCredentialFactory(ApCmdCredType.SEOS_14443B));
        // Seven instances of the same class, one per LEGIC variant, each stored under its own key.
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_UNKNOWN));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_PRIME));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_15693));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_14443A));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_14443B));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_FELICA_SUBSET));
        register(new LegicCredentialFactory(ApCmdCredType.LEGIC_INSIDE_SECURE));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic.OfflineMifareClassicCredentialFactory());
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire.OfflineDesFireCredentialFactory());
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire.DesFireCredentialFactory());
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic.MifareClassicCredentialFactory());
        // Fully qualified because the imported type.legic LegicCredentialFactory already uses the
        // simple name.
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic.LegicCredentialFactory());
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio.SioCredentialFactory(ApCmdCredType.MIFARE_CLASSIC_SE));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio.SioCredentialFactory(ApCmdCredType.MIFARE_DESFIRE_SE));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.StidCredentialFactory(ApCmdCredType.STID_NFC));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.StidCredentialFactory(ApCmdCredType.STID_BLE));
        register(new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos.SeosCredentialFactory());
    }

    /**
     * Private and called only from the constructor, so the set of handled types is fixed once the
     * registry exists.
     */
    private void register(final ApCmdCredentialFactory factory) {
        this.factories.put(factory.getType(), factory);
    }

    /**
     * Only IllegalArgumentException is turned into NULL_CREDENTIAL; a ServiceException or any
     * other exception from the factory reaches the caller.
     */
    public ApCmdCredential createCredential(final ApCmdCredType type, final ReadAperioCommand command) throws ServiceException{

        final ApCmdCredentialFactory factory = this.factories.get(type);

        // A type with no registered factory is logged as a warning rather than thrown, so callers
        // must expect NULL_CREDENTIAL as a normal result.
        if (null == factory) {
            // The message is built inside a supplier, so its text is assembled only when tinylog
            // emits the warning.
            Logger.warn(() -> new StringBuilder()
                    .append("No applicable Credential factory found for ").append(type)
                    .append(". Returning UNKNOWN credential").toString());
            return ApCmdCredential.NULL_CREDENTIAL;
        }

        try {
            return factory.createCredential(command);
        } catch (final IllegalArgumentException e) {
            // The exception is logged with its stack trace and the failing type, then swallowed.
            Logger.error(e, "Failed to create credential for " + type + ". Returning UNKNOWN credential");
            return ApCmdCredential.NULL_CREDENTIAL;
        }
    }

}

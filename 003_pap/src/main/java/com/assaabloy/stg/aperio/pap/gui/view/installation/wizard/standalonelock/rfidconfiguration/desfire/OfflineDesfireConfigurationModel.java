/*
 * Holds the offline DESFire configuration for a standalone lock, which pairs a card setup with a
 * reader key configuration. The static factory builds both parts from raw wizard values. It nests
 * the key type and the parsed key number in a key-info object and wraps that with the key string.
 * The one-argument constructor instead sets the key to the UNKNOWN constant. The door-group check
 * compares lock group slot counts. Value pairs merge both parts and drop the key part when it is
 * unknown. Static helpers list the supported data store and key types and check the key length.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderKeyConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * OfflineDesfireConfigurationModel is a Composite which contains {@link ApCmdDesFireCardSetup} and
 * {@link ApCmdReadKeyCfg} and used to hold abstract data related to the DESFire configuration
 */
public class OfflineDesfireConfigurationModel extends OfflineRfidConfigurationModel<ApCmdDesFireCardSetup, ApCmdReadKeyCfg>
{
    /**
     * Data store types offered for offline DESFire setup. Callers only get copies of this array.
     */
    private static final DataStoreType[] OFFLINE_SUPPORTED_DESFIRE_DATA_STORE_TYPES =
            new DataStoreType[] {
                DataStoreType.MAC_DATA, DataStoreType.ENCRYPTED
    };
    
    private static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] OFFLINE_SUPPORTED_DESFIRE_KEY_TYPES =
            new ApCmdDESFireReadKeyInfo.KEY_TYPE[] {
                ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K,
                ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128
    };
    
    private final ApCmdDesFireCardSetup apCmdDesFireCardSetup;
    private final ApCmdReadKeyCfg apCmdReadKeyCfg;
    
    public OfflineDesfireConfigurationModel(ApCmdDesFireCardSetup apCmdDesFireCardSetup)
    {
        // Builds a model with a card setup and no key. The key is UNKNOWN, so getValuePairs leaves
        // the key pairs out.
        this(apCmdDesFireCardSetup, ApCmdReadKeyCfg.UNKNOWN);
    }
    
    /**
     * Package-private. The factory calls it once both parts are built.
     */
    OfflineDesfireConfigurationModel(ApCmdDesFireCardSetup apCmdDesFireCardSetup, ApCmdReadKeyCfg apCmdReadKeyCfg)
    {
        this.apCmdDesFireCardSetup = apCmdDesFireCardSetup;
        this.apCmdReadKeyCfg = apCmdReadKeyCfg;
    }
    
    static DataStoreType[] getSupportedDataStoreTypes()
    {
        // The clone gives each caller its own array, so edits to the result leave the shared
        // constant unchanged; the same holds for the key types below.
        return OFFLINE_SUPPORTED_DESFIRE_DATA_STORE_TYPES.clone();
    }
    
    static ApCmdDESFireReadKeyInfo.KEY_TYPE[] getSupportedKeyTypes()
    {
        return OFFLINE_SUPPORTED_DESFIRE_KEY_TYPES.clone();
    }

    /**
     * Builds the card setup from the application id, the data store type and the alarm,
     * schedule-open and lock group slot counts. It then tags the reader key config as a DESFire
     * key config, so the model always has a key.
     */
    public static OfflineDesfireConfigurationModel createDesfireConfigurationDataModel(
        ApCmdU32 apCmdApplicationId, DataStoreType apCmdDataStoreType, ApCmdU16 numberOfAlarmSlots,
        ApCmdU16 numberOfScheduleOpenSlots, ApCmdU16 numberOfLockGroupSlots, ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
        String desfireKeyNumber, String keyString)
    {
        // Create ApCmdDesFireCardSetup
        ApCmdDesFireCardSetup apCmdDesFireCardSetup =
            new ApCmdDesFireCardSetup(apCmdApplicationId, apCmdDataStoreType, numberOfAlarmSlots,
                numberOfScheduleOpenSlots, numberOfLockGroupSlots);

        // Create ApCmdReadKeyCfg
        ApCmdReadKeyCfg apCmdReadKeyCfg =
            new ApCmdReadKeyCfg(ApCmdReaderKeyConfigType.APCMD_MIFARE_DESFIRE_KEY_CFG,
                getApCmdDESFireReadKeyCfg(keyType, desfireKeyNumber, keyString));

        return new OfflineDesfireConfigurationModel(apCmdDesFireCardSetup, apCmdReadKeyCfg);
    }
    
    private static ApCmdDESFireReadKeyCfg getApCmdDESFireReadKeyCfg(ApCmdDESFireReadKeyInfo.KEY_TYPE keyType,
            String desfireKeyNumber, String keyString)
    {
        ApCmdDESFireReadKeyCfg apCmdDESFireReadKeyCfg =
        new ApCmdDESFireReadKeyCfg(new ApCmdDESFireReadKeyInfo(keyType,
            ApCmdDESFireReadKeyInfo.convertKeyStringToApCmdDESFireReadKeyInfo(desfireKeyNumber)),
            keyString
        );
        
        return apCmdDESFireReadKeyCfg;
    }
    
    /**
     * An empty string is rejected here before the per-type length check is delegated to
     * ApCmdDESFireReadKeyCfg. A null keyString throws on isEmpty.
     */
    static boolean isValidKeyLength(final String keyString, final ApCmdDESFireReadKeyInfo.KEY_TYPE keyTypeObject)
    {
        if(keyString.isEmpty())
        {
            return false;
        }
        return ApCmdDESFireReadKeyCfg.isValidKeyLength(keyString, keyTypeObject);
    }
    
    @Override
    public ApCmdDesFireCardSetup getCardSetup()
    {
        return apCmdDesFireCardSetup;
    }
    
    @Override
    public ApCmdReadKeyCfg getKey()
    {
        return apCmdReadKeyCfg;
    }
    
    @Override
    public boolean isCardSetupCompatibleWithDoorGroup(ApCmdU16 configuredNumberOfLockGroupSlots)
    {
        // An unknown or non-positive configured count sets no limit. For example, 0 returns true
        // whatever the setup holds, and 4 configured against 8 setup slots gives 8 >= 4, which is
        // true.
        if((configuredNumberOfLockGroupSlots.isUnknown()) || (configuredNumberOfLockGroupSlots.toLong() <= 0))
        {
            return true;
        }
        else
        {
            return apCmdDesFireCardSetup.getNumberOfLockGroupSlots().toLong() >=
                    configuredNumberOfLockGroupSlots.toLong();
        }
    }
    
    @Override
    public List<ValuePair> getValuePairs()
    {
        // Copying into a new list keeps addAll from altering the list the card setup returned.
        // Card setup pairs come first and key pairs are appended after them.
        List<ValuePair> valuePairList = new ArrayList<>(apCmdDesFireCardSetup.getValuePairs());
        if(!apCmdReadKeyCfg.isUnknown())
        {
            valuePairList.addAll(apCmdReadKeyCfg.getValuePairs());
        }
        
        return valuePairList;
    }
}

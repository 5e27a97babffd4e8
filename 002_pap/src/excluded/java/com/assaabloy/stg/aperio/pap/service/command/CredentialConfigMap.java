/*
 * Static lookup from a concrete credential command class to the extended RFID configuration it
 * targets. Twelve command classes map onto four configurations: offline standard Classic, offline
 * standard DESFire, SOAA Classic and SOAA DESFire. Each family has three command classes, for the
 * plain update, the card setup and the key. The table is filled once in a static initializer and
 * never changes afterwards. Any class not listed gets NONE.
 */
package com.assaabloy.stg.aperio.pap.service.command;


import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;

import java.util.HashMap;
import java.util.Map;

public class CredentialConfigMap {

    /**
     * Keys are exact runtime classes; HashMap lookup does not walk the class hierarchy, so a
     * subclass of a listed command is not found.
     */
    private static final Map<Class<? extends UpdateCommand>, ApCmdExtendedRfidConfigurations.Configuration> CONFIG_BY_COMMAND = new HashMap<>();

    static {
        // Offline standard Classic family: the plain update, card setup and key commands all share
        // OFFLINE_STD_CLASSIC.
        CONFIG_BY_COMMAND.put(UpdateOfflineMifareCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_CLASSIC);
        CONFIG_BY_COMMAND.put(UpdateOfflineMifareCardSetupCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_CLASSIC);
        CONFIG_BY_COMMAND.put(UpdateOfflineMifareKeyCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_CLASSIC);
        // Offline standard DESFire family, all three commands mapped to OFFLINE_STD_DESFIRE.
        CONFIG_BY_COMMAND.put(UpdateOfflineDesfireCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_DESFIRE);
        CONFIG_BY_COMMAND.put(UpdateOfflineDesfireCardSetupCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_DESFIRE);
        CONFIG_BY_COMMAND.put(UpdateOfflineDesfireKeyCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_STD_DESFIRE);
        // SOAA Mifare Classic family, all three commands mapped to OFFLINE_MIFARE_CLASSIC_SOAA.
        CONFIG_BY_COMMAND.put(UpdateSoaaMifareClassicCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_CLASSIC_SOAA);
        CONFIG_BY_COMMAND.put(UpdateSoaaMifareClassicCardSetupCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_CLASSIC_SOAA);
        CONFIG_BY_COMMAND.put(UpdateSoaaMifareClassicKeyCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_CLASSIC_SOAA);
        // SOAA DESFire family, all three commands mapped to OFFLINE_MIFARE_DESFIRE_SOAA.
        CONFIG_BY_COMMAND.put(UpdateSoaaDesFireCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_DESFIRE_SOAA);
        CONFIG_BY_COMMAND.put(UpdateSoaaDesFireCardSetupCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_DESFIRE_SOAA);
        CONFIG_BY_COMMAND.put(UpdateSoaaDesFireKeyCommand.class, ApCmdExtendedRfidConfigurations.Configuration.OFFLINE_MIFARE_DESFIRE_SOAA);
    }

    private CredentialConfigMap() {
        //No instances
    }

    /**
     * Never returns null for a missing key: an unlisted class, or a null argument, yields NONE.
     * For example, UpdateOfflineDesfireKeyCommand.class yields OFFLINE_STD_DESFIRE, while a
     * subclass of it yields NONE.
     */
    public static ApCmdExtendedRfidConfigurations.Configuration getConfig(Class<? extends UpdateCommand> commandClass) {
        return CONFIG_BY_COMMAND.getOrDefault(commandClass, ApCmdExtendedRfidConfigurations.Configuration.NONE);
    }
}

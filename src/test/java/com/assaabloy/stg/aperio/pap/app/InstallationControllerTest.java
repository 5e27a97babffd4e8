/*
 * Runs the installation lifecycle through shared singletons: createInstallation from a key file,
 * loadInstallation with a password, an upgrade after a refused load, and a save between loads,
 * with results read back through StorageService and Repository. InstallationController.INSTANCE
 * and the storage singletons keep their state between tests, and the installation is stored under
 * a fixed name. For that reason each test creates the installation afresh and the cleanup deletes
 * it. The key file is written unsigned into a temporary folder; creation accepts it, but
 * KeyFileValidator refuses it.
 */
package com.assaabloy.stg.aperio.pap.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.KeyFileValidator;
import com.assaabloy.stg.aperio.pap.exception.service.UpgradeNeededException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage.CredentialState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.persistence.InvalidPasswordException;
import com.assaabloy.stg.aperio.pap.persistence.Repository;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creating an installation and opening it again, as the main window does once the key file has
 * passed its check. The key file check itself needs the maker's signature, which nothing here can
 * verify, so an unsigned key file is refused.
 */
class InstallationControllerTest {

    /**
     * Every test uses this one name, which is why deleteInstallation must run after each test,
     * before the next createInstallation.
     */
    private static final String NAME = "installationControllerTest";
    private static final String PASSWORD = "Create1Open";
    /**
     * These hex strings are written into the key file and must come back, in the same upper-case
     * form, from the loaded security keys.
     */
    private static final String ENK = "00112233445566778899AABBCCDDEEFF";
    private static final String SID = "A1B2C3D4E5F6";

    @TempDir
    Path tempDir;

    @AfterEach
    void deleteInstallation() throws Exception {
        // The check lets anUnsignedKeyFileIsRefused, which never creates the installation, pass
        // through cleanup untouched.
        if (InstallationController.INSTANCE.getInstallationNames().contains(NAME)) {
            InstallationController.INSTANCE.deleteInstallation(NAME);
        }
        // The program keeps its installations below the working directory.
        new File("aperioinstallations").delete();
    }

    @Test
    void anInstallationOpensWithItsPasswordOnly() throws Exception {
        // Creation takes the unsigned key file without a signature check; only KeyFileValidator
        // enforces one.
        InstallationController.INSTANCE.createInstallation(NAME, PASSWORD, writeKeyFile());

        InstallationController.INSTANCE.loadInstallation(NAME, PASSWORD);
        assertTrue(InstallationController.INSTANCE.isInstallationLoaded());
        // The keys are read from the state the successful load leaves in StorageService, and their
        // ApCmd hex form must equal what the key file held.
        AperioSecurityKeysWrapper keys = StorageService.getInstance().getCustomerSecurityKeys();
        assertEquals(ENK, keys.getEncryptionKey().toApCmd().toHex());
        assertEquals(SID, keys.getSecureIdentifier().toApCmd().toHex());

        InvalidPasswordException refused = assertThrows(InvalidPasswordException.class,
                () -> InstallationController.INSTANCE.loadInstallation(NAME, "Wrong1Password"));
        assertEquals("The password is incorrect.", refused.getLocalizedMessage());
    }

    /**
     * A device configuration as the other version stored it: an SOAA MIFARE Classic key without the
     * RFID configuration command, and an Apple Wallet configuration under one-letter tags.
     */
    @Test
    void anInstallationStoredByTheOtherVersionOpensUpgraded() throws Exception {
        InstallationController.INSTANCE.createInstallation(NAME, PASSWORD, writeKeyFile());
        // Saved as raw XML straight into the repository, so no domain class writes it; its name
        // element, old, is what loadDeviceConfiguration looks up after the upgrade.
        Repository.getInstance().save("update.device.export_old", "<deviceconfiguration>"
                + "<command class=\"UpdateSoaaMifareClassicKeyCommand\"><apCmdMifareKey><keyType>APCMD_MIFARE_KEY_A</keyType>"
                + "<key>AQIDBAUG</key></apCmdMifareKey></command>"
                + "<command class=\"UpdateMultipleRfidCommand\"><indexCommand><activeIndex>7</activeIndex></indexCommand>"
                + "<rfidCommand class=\"UpdateMobileCredentialCommand\"><appleWalletDesfireConfiguration>"
                + "<a><readerType>APCMD_APPLE_WALLET_ECP</readerType></a>"
                + "<b><applicationIdentification>u7uz</applicationIdentification><active>APCMD_CFG_ACTIVE</active></b>"
                + "<c><keyDiversificationType>CMAC</keyDiversificationType></c><d>NXP</d>"
                + "</appleWalletDesfireConfiguration><mifare2GoDesfireConfiguration><e><applicationIdentification>AAAA</applicationIdentification>"
                + "<active>APCMD_CFG_NO_ACTIVE</active></e><f>NONE</f></mifare2GoDesfireConfiguration>"
                + "<mobileCredentialCardProvider>TRANSACT</mobileCredentialCardProvider>"
                + "</rfidCommand></command><name>old</name></deviceconfiguration>");

        // The refused load still leaves the installation current, which lets
        // upgradeCurrentlyLoadedInstallation act on it without a second load.
        assertThrows(UpgradeNeededException.class, () -> InstallationController.INSTANCE.loadInstallation(NAME, PASSWORD));
        // as the main window goes on once the user agrees to the upgrade
        InstallationController.INSTANCE.upgradeCurrentlyLoadedInstallation();

        List<UpdateCommand> commands = StorageService.getInstance().loadDeviceConfiguration("old").getSelectedUpdateCommands();
        // Two stored commands become three. Index 1 is the multiple-RFID command, whose
        // one-letter-tag configuration is read back as the added credential state. Index 2 is the
        // added RFID configuration command, listing the SOAA classic type as configured.
        assertEquals(3, commands.size());
        assertEquals(CredentialState.APPLE_WALLET_ADDED,
                ((UpdateMultipleRfidCommand) commands.get(1)).getCredentialState().get());
        assertEquals(List.of(ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_CLASSIC_SOAA),
                ((ApCmdExtendedRfidConfigurations) commands.get(2).getExtendedDescription().get(0)).getConfigured());
    }

    @Test
    void aRefusedPasswordIsNotTheOneTheNextSaveUses() throws Exception {
        InstallationController.INSTANCE.createInstallation(NAME, PASSWORD, writeKeyFile());
        // The failed attempt must not replace the password kept from creation, so the save below
        // still writes under the correct one.
        assertThrows(InvalidPasswordException.class,
                () -> InstallationController.INSTANCE.loadInstallation(NAME, "Wrong1Password"));
        StorageService.getInstance().saveInstallationSettings(InstallationSettings.DEFAULT);

        InstallationController.INSTANCE.loadInstallation(NAME, PASSWORD);
        // Equality with DEFAULT shows that the settings saved between the two loads are readable
        // with the creation password.
        assertEquals(InstallationSettings.DEFAULT, StorageService.getInstance().getInstallationSettings());
    }

    @Test
    void anUnsignedKeyFileIsRefused() throws Exception {
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> KeyFileValidator.INSTANCE.validateKeyFile(writeKeyFile()));
        assertEquals("The source signature array may not be empty.", refused.getMessage());
    }

    private File writeKeyFile() throws IOException {
        // The same file name on every call, so a second call in one test overwrites the first
        // file.
        Path keyFile = tempDir.resolve("keys.xml");
        Files.write(keyFile, ("<aperioInstallation><systemNumber>42</systemNumber><encryptionKeys>"
                + "<sid>" + SID + "</sid><enk>" + ENK + "</enk></encryptionKeys></aperioInstallation>")
                .getBytes(StandardCharsets.UTF_8));
        return keyFile.toFile();
    }
}

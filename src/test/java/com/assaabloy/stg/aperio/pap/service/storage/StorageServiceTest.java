/*
 * Checks that installation settings and device configurations survive being saved and read back
 * from an installation file opened with a password in a temporary directory. Before each test,
 * openInstallation creates a new installation file and adds the SerialLines keys to the
 * StorageService singleton. Most tests save through StorageService or the ConfigurationController
 * singleton, then call createOrLoadInstallation again on the same file and password before reading
 * back. Assertions compare the stored objects by equality, or by the failure message a reloaded
 * command gives.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.exception.service.ImportConfigurationAlreadyExistException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.persistence.Repository;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfBatteryCommand;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the installation settings dialogs and the Manage configurations dialog store, in an
 * installation opened as the program opens one.
 */
class StorageServiceTest {

    /**
     * Every open and reopen in these tests passes this same password for the installation file.
     */
    private static final String PASSWORD = "Passw0rd1";

    /**
     * JUnit gives each test a new directory here, so each test starts from its own installation
     * file.
     */
    @TempDir
    Path tempDir;

    /**
     * Kept so a test can reopen the very file that openInstallation created.
     */
    private File installation;

    @BeforeEach
    void openInstallation() throws Exception {
        installation = tempDir.resolve("installation.pap").toFile();
        Repository.getInstance().createOrLoadInstallation(installation, PASSWORD);
        // The keys are added once per test, after the installation has been opened.
        StorageService.getInstance().addSecurityKeys(SerialLines.keys());
    }

    @Test
    void installationSettingsAreThereAfterReopening() throws Exception {
        // The channel mask as the offline settings dialog's channel panel makes it, from a list.
        InstallationSettings settings = new InstallationSettings(
                InstallationSettings.DEFAULT.getOnlineCredentialFormatter(), InstallationSettings.DEFAULT.getOfflineCredentialFormatter(),
                false, new ApCmdChannelMask(Arrays.asList(ApCmdChannel.CH_11, ApCmdChannel.CH_20)));
        // Settings go through StorageService, and the test reads them back only after reopening
        // the file.
        StorageService.getInstance().saveInstallationSettings(settings);

        Repository.getInstance().createOrLoadInstallation(installation, PASSWORD);
        // After reopening, the test loads the settings before reading them, so
        // getInstallationSettings is compared as it stands after this load.
        StorageService.getInstance().loadInstallationSettings();
        assertEquals(settings, StorageService.getInstance().getInstallationSettings());
    }

    @Test
    void aConfigurationIsExportedDeletedAndImportedBack() throws Exception {
        ConfigurationController controller = ConfigurationController.INSTANCE;
        DeviceConfiguration night = new DeviceConfiguration(Collections.singletonList(new UpdateDeviceChannelMaskCommand(
                new ApCmdChannelMask(Arrays.asList(ApCmdChannel.CH_15, ApCmdChannel.CH_25)))), "Night");
        controller.saveDeviceConfiguration(night);
        File export = tempDir.resolve("night.xml").toFile();

        // The export file gets its own password, which differs from the installation's and is
        // needed again for the import below.
        controller.exportDeviceConfigurationToFile("Night", export, "Export1pw");
        controller.deleteDeviceConfiguration("Night");
        // An empty name list shows that the delete removed "Night" and that the new installation
        // holds no other configuration.
        assertEquals(Collections.emptyList(), controller.getAllDeviceConfigurationNames());

        controller.importDeviceConfigurationFromFile(export, "Export1pw", false);
        assertEquals(Collections.singletonList("Night"), controller.getAllDeviceConfigurationNames());
        // The imported configuration must equal the one first saved, including its channel mask
        // command.
        assertEquals(night, controller.loadDeviceConfiguration("Night"));
        // A second import of the same file while "Night" exists throws instead of adding a
        // duplicate name.
        assertThrows(ImportConfigurationAlreadyExistException.class,
                () -> controller.importDeviceConfigurationFromFile(export, "Export1pw", false));
    }

    @Test
    void aStoredBatteryThresholdCommandLoadsBack() throws Exception {
        // a command type that the storage's class list does not name, as the lock body type page adds it
        ConfigurationController controller = ConfigurationController.INSTANCE;
        DeviceConfiguration battery = new DeviceConfiguration(Collections.singletonList(new UpdateExtendedConfBatteryCommand(
                new ApCmdExtendedConfBattery(new ApCmdU16(7000), new ApCmdU16(6500), new ApCmdU16(6000), new ApCmdU16(5000),
                        new ApCmdU16(5555), new ApCmdS16(0)))), "Battery");
        controller.saveDeviceConfiguration(battery);

        // As in the settings test, the installation is reopened between saving and loading the
        // configuration.
        Repository.getInstance().createOrLoadInstallation(installation, PASSWORD);
        assertEquals(battery, controller.loadDeviceConfiguration("Battery"));
    }

    @Test
    void aStoredSecurityModeCommandStillGivesItsFailureMessage() throws Exception {
        ConfigurationController controller = ConfigurationController.INSTANCE;
        UpdateSecurityModeCommand command = new UpdateSecurityModeCommand(ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER);
        controller.saveDeviceConfiguration(new DeviceConfiguration(Collections.singletonList(command), "Customer"));

        Repository.getInstance().createOrLoadInstallation(installation, PASSWORD);
        // The configuration holds one command, so get(0) is the command stored from the line
        // above.
        UpdateCommand stored = controller.loadDeviceConfiguration("Customer").getSelectedUpdateCommands().get(0);
        // the message a failed apply of the stored command shows
        assertEquals(command.getTranslatedFailureMessage(), stored.getTranslatedFailureMessage());
    }
}

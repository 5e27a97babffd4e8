/*
 * Checks which update commands the extended BLE page adds for a target setting against what a lock
 * holds. commandsSent builds a lock carrying a service code type, a DESFire status model over that
 * lock, and a page whose in-lock model has BLE on with fixed settings. It then lets the page add
 * commands for a target model into an empty device update and returns their classes in send order.
 * The three cases differ only in service code type and target BLE status.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode.ServiceCodeType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleLockServiceCodeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleSettingsCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The commands the extended BLE page sends: BLE off sends the switch alone, BLE on the settings too,
 * and the lock service code only while no Gallagher DESFire setup takes care of it.
 */
class ExtendedBleConfigPageTest {

    /**
     * Fixed settings used for both the in-lock and the target model, so only the BLE status and
     * the service code type differ between cases.
     */
    private static final ApCmdExtendedBleSettings SETTINGS = new ApCmdExtendedBleSettings(new ApCmdU16(30),
            new ApCmdU8(1), new ApCmdS8(-60), new ApCmdS8(-50), new ApCmdS8(-70), new ApCmdS8(-65), new ApCmdS8(4));

    @Test
    void sendsTheCommandsOfTheChosenSettings() throws Exception {
        // HID with BLE on: the switch, the settings and the service code, in that send order.
        assertEquals(Arrays.asList(UpdateBleEnableCommand.class, UpdateExtendedBleSettingsCommand.class,
                UpdateExtendedBleLockServiceCodeCommand.class), commandsSent(ServiceCodeType.HID, BleStatus.ENABLED));
        // Gallagher with BLE on: the same, but with no service code command.
        assertEquals(Arrays.asList(UpdateBleEnableCommand.class, UpdateExtendedBleSettingsCommand.class),
                commandsSent(ServiceCodeType.GALLAGHER, BleStatus.ENABLED));
        // BLE off: only the switch, although the in-lock model has BLE on.
        assertEquals(Collections.singletonList(UpdateBleEnableCommand.class),
                commandsSent(ServiceCodeType.HID, BleStatus.DISABLED));
    }

    private static List<Class<?>> commandsSent(ServiceCodeType serviceCode, BleStatus bleStatus) throws Exception {
        OnlineLock lock = new OnlineLock(new UnknownLock(new UsbDeviceIdentifier(null, "1")));
        lock.addParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, new ApCmdExtendedBleLockServiceCode(serviceCode));
        // One status model, over the lock with the chosen service code type, is shared by the page
        // and both settings models.
        GallagherDesfireStatusModel desfireStatus = new GallagherDesfireStatusModel(lock);
        // What the lock holds now: BLE on, with the same settings and service code type as the
        // target.
        ExtendedBleSettingsModel inLock = ExtendedBleSettingsModel.create(BleStatus.ENABLED, SETTINGS, serviceCode, desfireStatus);
        ExtendedBleConfigPage page = new ExtendedBleConfigPage(desfireStatus, new ExtendedBleConfigPanel(), inLock);

        // A fresh update for this device alone, so it holds only what the page adds.
        DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();
        // Settings and service code are the same in both models, yet their commands are still
        // expected, so which commands appear follows the BLE status and service code type, not
        // whether a value changed.
        page.addCommands(deviceUpdate, ExtendedBleSettingsModel.create(bleStatus, SETTINGS, serviceCode, desfireStatus));
        // Only the classes, in send order, so the assertions check which commands appear and their
        // sequence, not their values.
        return deviceUpdate.getAllUpdateCommandsSortedBySendOrder().stream()
                .map(UpdateCommand::getClass).collect(Collectors.toList());
    }
}

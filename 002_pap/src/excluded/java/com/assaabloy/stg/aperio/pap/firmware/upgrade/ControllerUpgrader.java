/*
 * Upgrades controller firmware by resolving the target device from its MAC address in the UHF
 * registry and passing it to the shared upgradeFile flow, with or without a password for the file.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.h.registry.UhfMacLockRegistry;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

class ControllerUpgrader extends FirmwareUpgradeHandler<UsbLockService>
        implements SimpleUpgradeApi {

    private final UhfMacLockRegistry controllerRegistry;

    ControllerUpgrader(UsbLockService service, UhfMacLockRegistry controllerRegistry) {
        super(service);
        this.controllerRegistry = controllerRegistry;
    }

    @Override
    public void upgradeFirmware(String macAddress, String filePath, String password, int fwType) {

        // The lookup result goes to upgradeFile as is; this class adds no checks of its own.
        Device lock = this.controllerRegistry.getLock(macAddress);
        super.upgradeFile(lock, filePath, password, fwType);
    }

    @Override
    public void upgradeFirmware(String macAddress, String filePath, int fwType) {

        Device lock = this.controllerRegistry.getLock(macAddress);
        super.upgradeFile(lock, filePath, fwType);
    }
}

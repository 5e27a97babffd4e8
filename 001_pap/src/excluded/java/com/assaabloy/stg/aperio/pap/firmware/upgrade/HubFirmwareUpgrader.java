/*
 * Upgrades communication hubs, found by PAN id in ComHubCache or, for the "default" methods, by
 * the value from OfflineLockCache.getLock() used as the PAN id. The plain methods branch on the
 * file extension. A FIRMWARE file gets the APERIO_HUB_3 validator and the shared pipeline; any
 * other file gets the APERIO_HUB_4 validator and must be an IP hub firmware file. The
 * paired-device methods skip that branch and always use the shared pipeline.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware.compatibility.FirmwareCheckFactory;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;

import java.io.File;

class HubFirmwareUpgrader extends AbstractFirmwareUpgrader<ComHubService>
        implements HubFirmwareUpgradeService {
    /**
     * Resolves hubs by PAN id, and by PAN id plus pairing id for the paired variants.
     */
    private final ComHubCache hubLookup;
    /**
     * Only its getLock() result is used, as the PAN id of the default hub.
     */
    private final OfflineLockCache hubSource;

    HubFirmwareUpgrader(ComHubService service, ComHubCache hubLookup, OfflineLockCache hubSource) {
        super(service);
        this.hubLookup = hubLookup;
        this.hubSource = hubSource;
    }

    @Override
    public void upgradeHub(long panId, String filePath, String password, int typeId) {
        File file = new File(filePath);
        ComHub hub = hubLookup.getDevice(panId);
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            // The validator is set on the hub before parsing, so it matches the branch chosen by
            // the extension.
            hub.setFirmwareFileValidator(FirmwareCheckFactory.create(ApCmdPcbId.APERIO_HUB_3));
            upgradeFromParsedFile(hub, file, parseEncryptedFirmware(file, password), typeId);
        } else {
            hub.setFirmwareFileValidator(FirmwareCheckFactory.create(ApCmdPcbId.APERIO_HUB_4));
            // In this branch the password and typeId are not used; the identifier comes from
            // upgradeComHub.
            upgradeComHub(hub, file);
        }
    }

    @Override
    public void upgradeHubFirmware(long panId, String filePath, int typeId) {
        File file = new File(filePath);
        ComHub hub = hubLookup.getDevice(panId);
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            hub.setFirmwareFileValidator(FirmwareCheckFactory.create(ApCmdPcbId.APERIO_HUB_3));
            upgradeFromParsedFile(hub, file, parseFirmware(file), typeId);
        } else {
            hub.setFirmwareFileValidator(FirmwareCheckFactory.create(ApCmdPcbId.APERIO_HUB_4));
            upgradeComHub(hub, file);
        }
    }

    /**
     * Needs an IPComHub, or the cast throws ClassCastException. The UpgradeContext carries the
     * file, its header version from loadFirmware and the fixed IP ComHub identifier. Any other
     * extension is rejected with ApplicationException.
     */
    private void upgradeComHub(DeviceInfo device, File file) {
        if (FileExtension.IP_HUB_FIRMWARE.hasExtension(file)) {
            getService().buildHubCommands(((IPComHub) device),
                    BaseDeviceOperation.INSTANCE,
                    new UpgradeContext(file, loadFirmware(file), ApCmdFwMcuIdentifier.APCMD_FW_MCU_IP_COMHUB));
        } else {
            throw new ApplicationException("Invalid comhub firmware upgrade file: " + file.getPath(),
                    "service-exception.firmware.invalid.file");
        }
    }

    @Override
    public void upgradeHubWithKey(long panId, String filePath, String password, int typeId, String pairingId) {
        upgradeFromFileAndVersion(hubLookup.getPairedDevice(panId, pairingId), filePath, password, typeId);
    }

    @Override
    public void upgradeDefaultHub(String filePath, String password, int typeId) {
        upgradeHub(hubSource.getLock(), filePath, password, typeId);
    }

    @Override
    public void upgradeHubWithKeyVersion(long panId, String filePath, int typeId, String pairingId) {
        // Same as upgradeHubWithKey but uses the unprotected loader.
        upgradeFromFile(hubLookup.getPairedDevice(panId, pairingId), filePath, typeId);
    }

    @Override
    public void upgradeDefaultHubVersion(String filePath, int typeId) {
        upgradeHubFirmware(hubSource.getLock(), filePath, typeId);
    }
}

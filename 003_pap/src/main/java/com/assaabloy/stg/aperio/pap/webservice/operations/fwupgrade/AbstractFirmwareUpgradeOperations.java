/*
 * Shared firmware upgrade flow for devices. Both entry methods turn a file path into a File, build
 * an AfwFileParser (encrypted with a password, or plain) and pass it to upgradeFirmware. That
 * method resolves the requested MCU identifier and checks that the MCU identifiers listed in the
 * file fit the device hierarchy. Only after that check passes does it give the image for that one
 * identifier to the communication service. The communication service is set once at construction
 * and reaches subclasses through the getter.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.FirmwareFileParserFactory;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFileValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.io.File;
import java.util.Collection;

/**
 * The type parameter lets a subclass get its concrete service type back from
 * getCommunicationService without a cast, for example to reach calls that only
 * UsbRadioCommunicationService offers.
 */
class AbstractFirmwareUpgradeOperations<CommunicationServiceType extends CommunicationService<?>> {

    private final CommunicationServiceType communicationService;

    AbstractFirmwareUpgradeOperations(CommunicationServiceType communicationService) {
        this.communicationService = communicationService;
    }

    CommunicationServiceType getCommunicationService() {
        return communicationService;
    }

    /**
     * The password is used only to create the parser. After that the flow is the same as for the
     * plain variant, and the same File object goes on to validation and the error message.
     */
    void upgradeFirmwareWithEncryptedFirmwareFile(Device<?> device,
                                                  String firmwareFilePath,
                                                  String firmwareFilePassword,
                                                  int mcuIdentifierCode) throws ServiceException {

        File firmwareFile = new File(firmwareFilePath);

        AfwFileParser afwFileParser = createAfwFileParserForEncryptedFiles(firmwareFile, firmwareFilePassword);

        upgradeFirmware(device, firmwareFile, afwFileParser, mcuIdentifierCode);
    }

    void upgradeFirmwareWithPlainFirmwareFile(Device<?> device,
                                              String firmwareFilePath,
                                              int mcuIdentifierCode) throws ServiceException {

        File firmwareFile = new File(firmwareFilePath);

        AfwFileParser afwFileParser = createAfwFileParserForPlainFiles(firmwareFile);

        upgradeFirmware(device, firmwareFile, afwFileParser, mcuIdentifierCode);
    }

    void upgradeFirmware(Device<?> device,
                         File firmwareFile,
                         AfwFileParser afwFileParser,
                         int mcuIdentifierCode) throws ServiceException {

        // The MCU code is converted before validation. The compatibility check below uses every
        // identifier listed in the file, not only this requested one.
        ApCmdFwMcuIdentifier mcuIdentifier = ApCmdFwMcuIdentifier.valueOf(mcuIdentifierCode);

        // Validation runs before any image is sent, so an incompatible file throws
        // ServiceException and the communication service is never called.
        validateFirmwareFileCompatibilityWithDevice(device, afwFileParser.getAllFwMcuIdentifiers(), firmwareFile);

        // Only the image for the requested MCU is passed, with ListenerProxy.NULL as the listener
        // argument.
        communicationService.upgradeFirmware(device, afwFileParser.getImage(mcuIdentifier), ListenerProxy.NULL);
    }

    private void validateFirmwareFileCompatibilityWithDevice(Device<?> device,
                                                             Collection<ApCmdFwMcuIdentifier> mcuIds,
                                                             File firmwareFileName) throws ServiceException {

        // FileExtension.FIRMWARE is always passed. On failure, the exception carries a log text
        // plus a message key whose arguments are the file and the device name.
        if (!FirmwareUpgradeFileValidator.isFirmwareFileCompatibleWithDeviceHierarchy(device, FileExtension.FIRMWARE, mcuIds)) {
            throw new ServiceException("Incompatible firmware file. Device: " + device + ", firmware file: " + firmwareFileName,
                    "incompatible.firmware.file.exception.message", firmwareFileName, device.getName());
        }
    }

    /**
     * These factory methods are package-private and non-final, so subclasses can call or replace
     * them. Each call creates a new FirmwareFileParserFactory.
     */
    AfwFileParser createAfwFileParserForEncryptedFiles(File firmwareFile,
                                                       String firmwareFilePassword) throws ServiceException {

        return new FirmwareFileParserFactory().createAfwFileParserFromEncryptedFile(firmwareFile, firmwareFilePassword);
    }

    AfwFileParser createAfwFileParserForPlainFiles(File firmwareFile) throws ServiceException {

        return new FirmwareFileParserFactory().createAfwFileParserFromPlainFile(firmwareFile);
    }
}

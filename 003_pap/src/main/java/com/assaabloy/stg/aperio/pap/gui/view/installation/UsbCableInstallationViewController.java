package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareFileReader;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;

/**
 * Installation view controller for the USB cable communication mode.
 * It adds nothing to the common controller superclass.
 */
public class UsbCableInstallationViewController extends InstallationViewController<UsbCableCommunicationService> {

    /**
     * Only passes the communication service, firmware reader and window utilities to the common
     * controller.
     */
    public UsbCableInstallationViewController(UsbCableCommunicationService usbCableCommunicationService,
                                              FirmwareFileReader firmwareFileReader,
                                              UsefulWindowUtils usefulWindowUtils) {
        super(usbCableCommunicationService, firmwareFileReader, usefulWindowUtils);
    }
}

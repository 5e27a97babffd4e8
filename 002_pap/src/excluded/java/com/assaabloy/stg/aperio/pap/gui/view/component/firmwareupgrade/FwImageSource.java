package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;


/**
 * Minimal view of an image: its firmware type and binary name.
 */
public interface FwImageSource {
    /**
     * Returns the firmware type identifier of this binary.
     */
    McuFirmwareType getMcuIdentifier();

    /**
     * Returns the name of the binary.
     */
    String getBinaryName();
}

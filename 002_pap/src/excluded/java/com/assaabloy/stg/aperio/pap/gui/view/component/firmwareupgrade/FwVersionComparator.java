package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;


import java.util.Comparator;

/**
 * Comparator of firmware types.
 */
public interface FwVersionComparator extends Comparator<McuFirmwareType> {

}

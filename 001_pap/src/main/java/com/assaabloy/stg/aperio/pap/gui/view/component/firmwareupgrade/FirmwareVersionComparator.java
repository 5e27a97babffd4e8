/*
 * Names a comparator over MCU identifiers; it adds no methods of its own.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import java.util.Comparator;

public interface FirmwareVersionComparator extends Comparator<ApCmdFwMcuIdentifier> {
}

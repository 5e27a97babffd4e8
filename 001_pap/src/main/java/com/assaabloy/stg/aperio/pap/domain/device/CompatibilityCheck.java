/*
 * Single-method contract asking whether firmware of a given file type and MCU identifiers suits
 * the implementer.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import java.util.Collection;

public interface CompatibilityCheck {


    boolean isCompatible(FileExtension fileType, Collection<ApCmdFwMcuIdentifier> firmwareInfo);
}

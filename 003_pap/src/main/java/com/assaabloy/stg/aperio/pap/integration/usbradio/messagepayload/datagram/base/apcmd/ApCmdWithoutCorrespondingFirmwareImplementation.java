package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

/**
 * This interface marks the classes that doesn't exist as one {@link ApCmd}.
 */
public interface ApCmdWithoutCorrespondingFirmwareImplementation {

}

/*
 * Read-only view of a MIFARE key as U8 values or as a hex string.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public interface MifareReadKey {
	ApCmdU8[] getKey();

	String getKeyInHexString();
}

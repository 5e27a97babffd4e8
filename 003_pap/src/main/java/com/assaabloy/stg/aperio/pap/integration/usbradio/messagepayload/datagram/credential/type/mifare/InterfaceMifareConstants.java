/*
 * Contract for per-card-family key settings: key length, maximum length and validation of key
 * values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public interface InterfaceMifareConstants {
	int getMifareKeyLength();

	int getMaxLength();

	void validateKeyValueLength(ApCmdU8... mifareReadKey);
}

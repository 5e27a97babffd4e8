/*
 * MIFARE Classic read key whose base class is given a new MifareClassicConstants, so six-value key
 * rules apply.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class MifareClassicReadKey extends AbstractMifareReadKey {
	public MifareClassicReadKey() {
		super(new MifareClassicConstants());
	}

	public MifareClassicReadKey(ApCmdU8... mifareReadKey) {
		super(new MifareClassicConstants(), mifareReadKey);
	}
}

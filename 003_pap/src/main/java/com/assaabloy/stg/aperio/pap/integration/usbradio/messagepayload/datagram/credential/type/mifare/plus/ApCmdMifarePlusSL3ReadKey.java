/*
 * MIFARE Plus SL3 read key for command payloads, holding its key value as a MifarePlusReadKey
 * alongside the key type kept by the base class.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareReadKey;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdMifarePlusSL3ReadKey")
public class ApCmdMifarePlusSL3ReadKey extends AbstractApCmdMifareReadKey {
	@XStreamAlias("keyValue")
	private final MifarePlusReadKey keyValue;

	/**
	 * Uses the implicit no-argument super constructor, so no key type is set here.
	 */
	public ApCmdMifarePlusSL3ReadKey() {
		keyValue = new MifarePlusReadKey();
	}

	public ApCmdMifarePlusSL3ReadKey(ApCmdMifareKeyType mifareKeyType, final ApCmdU8... mifareReadKey) {
		super(mifareKeyType);
		// Cloning keeps later writes to the caller's array out of the key, though the U8 elements
		// are still shared. A null array throws NullPointerException.
		keyValue = new MifarePlusReadKey(mifareReadKey.clone());
	}

	@Override
	public MifareReadKey getKeyValue() {
		return keyValue;
	}
}

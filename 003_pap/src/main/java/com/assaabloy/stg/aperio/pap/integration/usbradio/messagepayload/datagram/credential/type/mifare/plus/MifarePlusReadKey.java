/*
 * MIFARE Plus read key whose base class is given a new MifarePlusConstants, so sixteen-value key
 * rules apply.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareReadKey;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("mifarePlusReadKey")
public class MifarePlusReadKey extends AbstractMifareReadKey {
	public MifarePlusReadKey() {
		super(new MifarePlusConstants());
	}

	/**
	 * Takes the key as U8 values and passes them on with the plus constants.
	 */
	public MifarePlusReadKey(final ApCmdU8... mifareReadKeyHexString) {
		super(new MifarePlusConstants(), mifareReadKeyHexString);
	}
}

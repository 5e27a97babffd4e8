/*
 * Binds the generic Mifare read-key base to a new MifarePlusKey, so every read key built here,
 * whether empty or from given values, uses the 16-unit length; XStream stores it under the alias
 * mifarePlusReadKey.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractMifareReadKey;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("mifarePlusReadKey")
public class MifarePlusReadKey extends AbstractMifareReadKey {

	private static final long serialVersionUID = 631951437039151783L;

	public MifarePlusReadKey() {
		super(new MifarePlusKey());
	}

	public MifarePlusReadKey(ApCmdU8... values) {
		super(new MifarePlusKey(), values);
	}
}

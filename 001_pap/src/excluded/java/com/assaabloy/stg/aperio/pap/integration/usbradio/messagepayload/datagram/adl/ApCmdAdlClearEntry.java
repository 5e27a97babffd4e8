/*
 * Request datagram that encodes only a UHF MAC address: its payload is exactly the MAC's own
 * encoded values, with no header or length added.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

public class ApCmdAdlClearEntry extends ApCmdDatagram implements Encodable {
	private static final long serialVersionUID = -1370839416303700254L;
	private final UhfMacAddress mac;

	public ApCmdAdlClearEntry(UhfMacAddress mac) {
		this.mac = mac;
	}

	@Override
	public ApCmdPayload toBytes() {
		// The MAC is passed as an Encodable, so its toBytes() values are copied into a fresh
		// payload.
		return ApCmdPayload.fromDatagrams(mac);
	}
}

package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Request for the connection quality data at an index.
 */
public class ApCmdConnQualityGet extends AbstractDatagram implements ApCmdPayload {

	private static final long serialVersionUID = -2739846972738997909L;

	private final ApCmdU8 index;

	/**
	 * Constructor.
	 *
	 * @param index Index.
	 */
	public ApCmdConnQualityGet(int index) {
		// The index is sent as one unsigned byte; how out-of-range values are handled is up to
		// ApCmdU8.of.
		this.index = ApCmdU8.of(index);
	}

	/**
	 * Returns a single 8 bit value.
	 *
	 * @return Generated datagram carrying values.
	 */
	@Override
	public ApCmdDatagram toPayload() {
		return ApCmdDatagram.of(index);
	}

}

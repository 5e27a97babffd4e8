/*
 * Text field for unsigned 16-bit values that produces ApCmdU16 objects. The no-argument
 * constructor allows the full range from 0 to 65535.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class U16TextField extends UBaseTextField<ApCmdU16> {

	public U16TextField() {
		this(0, 65535);
	}
	public U16TextField(final long minValue, final long maxValue) {
		super(minValue, maxValue);
	}

	@Override
	protected long getTypeMaxValue() {
		return 65535L;
	}

	@Override
	protected ApCmdU16 createUBase(final long value) {
		return new ApCmdU16(value);
	}
}

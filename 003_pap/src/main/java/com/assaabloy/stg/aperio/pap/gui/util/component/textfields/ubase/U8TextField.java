package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Text field for unsigned 8-bit values that produces ApCmdU8 objects. The no-argument constructor
 * allows the full range from 0 to 255.
 */
public class U8TextField extends UBaseTextField<ApCmdU8> {

	public U8TextField() {
		this(0, 255);
	}

	public U8TextField(final long minValue, final long maxValue) {
		super(minValue, maxValue);
	}

	@Override
	protected long getTypeMaxValue() {
		return 255L;
	}

	@Override
	protected ApCmdU8 createUBase(final long value) {
		return new ApCmdU8(value);
	}
}

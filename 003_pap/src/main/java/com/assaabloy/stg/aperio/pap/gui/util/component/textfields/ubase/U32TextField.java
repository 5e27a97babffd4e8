package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

/**
 * Text field for unsigned 32-bit values that produces ApCmdU32 objects. The no-argument
 * constructor allows the full range from 0 to 4294967295.
 */
public class U32TextField extends UBaseTextField<ApCmdU32> {

	public U32TextField() {
		this(0, 4294967295L);
	}

	public U32TextField(final long minValue, final long maxValue) {
		super(minValue, maxValue);
	}

	@Override
	protected long getTypeMaxValue() {
		return 4294967295L;
	}

	@Override
	protected ApCmdU32 createUBase(final long value) {
		return new ApCmdU32(value);
	}
}

/*
 * Base for factories that turn a bit size into an ApCmd unsigned value, holding a
 * ValueFactoryConfiguration that supplies count, size and limit. The U16 and U8 subclasses differ
 * only in their last constructor argument and in how encode uses the limit.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public abstract class ApCmdValueFactory {

	public static final int MAX_COUNT = 1000;

	public static final int MAX_SIZE_8 = 90;

	public static final int FIELD_SIZE = 43;

	public static final int FIELD_COUNT = 11;

	private final ValueFactoryConfiguration configuration;

	protected ApCmdValueFactory(ValueFactoryConfiguration configuration) {
		this.configuration = configuration;
	}

	public abstract ApCmdUBaseValue encode(int sizeBits);

	public int getCount() {
		return this.configuration.getCount();
	}

	public int getSize() {
		return this.configuration.getSize();
	}

	/**
	 * Package-private; the subclasses' encode methods read it.
	 */
	int getLimit() {
		return this.configuration.getLimit();
	}
}

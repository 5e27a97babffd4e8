/*
 * Wraps a LockBodyType so it can be sent as command data and shown as a display row. getCode and
 * toApCmd both take lockBodyType.getId(), a 16-bit value, so the code reported to callers matches
 * the code that is encoded. getValuePairs shows the lock body type's string form as a single value
 * under the lock-body-type title. The wrapped value is final and is fixed at construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfSecureLockBodyType")
public class ApCmdConfSecureLockBodyType extends ApCmd implements ApCmdDataType, Presentable {

	private static final long serialVersionUID = 1L;

	private final LockBodyType lockBodyType;

	/**
	 * lockBodyType must not be null, because getCode, toApCmd and getValuePairs all call methods
	 * on it.
	 */
	public ApCmdConfSecureLockBodyType(final LockBodyType lockBodyType) {
		this.lockBodyType = lockBodyType;
	}
	
	public ApCmdU16 getCode() {
		return lockBodyType.getId();
	}
	
	@Override
	public ConvertToApCmd toApCmd() {
		// The id is the only element, so the command data holds one 16-bit value.
		return ConvertToApCmd.create(new ApCmdUBaseValue[] {lockBodyType.getId()});
	}

	@Override
	public String getTitleTranslationKey() {
		return "lock-body-type.title";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(ValuePairFactory.createSingleValuePair(lockBodyType.toString()));
	}

	@Override
	public boolean isUnknown() {
		return false;
	}
}

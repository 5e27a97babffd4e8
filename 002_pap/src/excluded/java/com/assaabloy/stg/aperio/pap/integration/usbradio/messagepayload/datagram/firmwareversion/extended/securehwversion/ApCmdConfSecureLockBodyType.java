/*
 * Wraps one lock body type so it can be sent as a command payload and also shown as a read-only
 * display item. toDatagram sends the type's 16-bit code as the only datagram value. getProperties
 * shows the type's description as a single display entry under a fixed title key. The wrapped type
 * is fixed at construction. A null argument is accepted there, but it fails with a
 * NullPointerException at the first call to the getter, toDatagram or getProperties.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfSecureLockBodyType")
public class ApCmdConfSecureLockBodyType
		extends BaseDatagram implements Describable, ApCmdPayload
{
	private static final long serialVersionUID = 1L;

	/**
	 * Source of both the wire code and the displayed text, so the sent value and the shown value
	 * cannot drift apart.
	 */
	private final LockBodyType lockBodyType;

	public ApCmdConfSecureLockBodyType(LockBodyType lockBodyType)
	{
		this.lockBodyType = lockBodyType;
	}

	public ApCmdU16 getLockBodyTypeId()
	{
		return lockBodyType.getCode();
	}

	@Override
	public ApCmdDatagram toDatagram()
	{
		// The datagram holds exactly one 16-bit value, the lock body type code, with nothing
		// before or after it.
		return ApCmdDatagram.of(new ApCmdBaseValue[]{lockBodyType.getCode()});
	}

	@Override
	public String getTitleKey()
	{
		return "lock-body-type.title";
	}

	@Override
	public List<ConfigProperty> getProperties()
	{
		// One entry only, the type's description from toString, for example "82277" for the
		// built-in code 3.
		return Collections.singletonList(
			DisplayEntryFactory.create(lockBodyType.toString()));
	}
	
	@Override
	public boolean isEditable()
	{
		// Read-only because the value shown comes from the wrapped type, not from user input.
		return false;
	}
}

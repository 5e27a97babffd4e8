/*
 * Wraps one battery configuration payload as a lock command. execute hands the payload to the lock
 * service's sendParameter under the EXTENDED_CONF_BATTERY id, while getDescription and
 * getMessageGroups expose the same payload for display, so all three methods read the single final
 * field set by the constructor.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedConfBatteryCommand")
public class UpdateExtendedConfBatteryCommand extends AbstractLockCommand {

	private static final long serialVersionUID = 873143318204583291L;

	@XStreamAlias("ApCmdExtendedConfBattery")
	private final ApCmdExtendedConfBattery apCmdExtendedConfBattery;



	public UpdateExtendedConfBatteryCommand(ApCmdExtendedConfBattery apCmdExtendedConfBattery2) {
		this.apCmdExtendedConfBattery = apCmdExtendedConfBattery2;
	}

	@Override
	public void execute(AbstractLockService<?> lockService) {
		lockService.sendParameter(ExtendedParamId.EXTENDED_CONF_BATTERY, apCmdExtendedConfBattery);
	}

	@Override
	public String getDescription() {
		return apCmdExtendedConfBattery.getLabel();
	}

	@Override
	public List<MessageGroup> getMessageGroups() {
		// The payload itself is the only message group, so the returned list holds exactly one
		// element and cannot be modified.
		return Collections.singletonList(apCmdExtendedConfBattery);
	}

	
}

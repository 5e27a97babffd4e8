/*
 * Sets a device's clock to the host's current local time, for both locks and a paired ComHub. Both
 * entry points share sendDeviceTime, which reads the clock at the moment of sending. A command
 * created earlier and executed later therefore sends the execution time, not the creation time.
 * The command carries no state, and its title and description come from fixed translation keys.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateDeviceTimeCommand")
public final class UpdateDeviceTimeCommand extends UpdateCommand {

	private static final long serialVersionUID = -2753292924062177557L;

	@Override
	public void executeOnLock(AbstractLockService<?> lockService) {
		sendDeviceTime(lockService);
	}

	@Override
	public void executeOnPairing(PairingService pairingService) {
		sendDeviceTime(pairingService);
	}

	private void sendDeviceTime(AbstractDeviceSession<?> session) {
		// Read once and reused for the log and the payload, so both show the same instant.
		Calendar params = getCurrentCalendar();
		Logger.debug(() -> "Updating time in " + session.getDevice() + " to: " + params.getTime());
		session.updateParameter(ParamId.APCMD_PARAMID_TIME, new ApCmdTimeStamp(params));
	}

	private static Calendar getCurrentCalendar() {
		return Calendar.getInstance(); // Device time shall always be in local time.
	}

	@Override
	public String getTitleTranslationKey() {
		return "command.time-sync";
	}

	@Override
	public List<ValuePairProvider> getValuePairs() {
		// Builds a single entry from the extended time-sync message, formatted with no arguments
		// and wrapped by skipTitle, then groups it for display.
		return MessageStrings.toGroups(Collections.singletonList(ResourceBundlePAP.skipTitle(ValuePairFactory.INSTANCE.getMessage("command.time-sync.extended", new Object[0]))));
	}
}

/*
 * Sends a fixed time zone value, given at construction, to the lock as the legacy time zone
 * parameter, then records it on the device object in place of whatever was there. The same value
 * also supplies the command's title and its single extended description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command for changing time zone in lock. This command overwrites any previous time zone in lock.
 */
@XStreamAlias("UpdateDeviceTimeZoneCommand")
public final class UpdateDeviceTimeZoneCommand extends AbstractOfflineCommand {

	private static final Log LOGGER = LogFactory.getLog(UpdateDeviceTimeZoneCommand.class);
	
	private final ApCmdTimeZone newTimeZone;

	/**
	 * Changing time zone in lock.
	 *
	 * @param newTimeZone new time zone.
	 */
	public UpdateDeviceTimeZoneCommand(final ApCmdTimeZone newTimeZone) {
		// Rejected here with an IllegalArgumentException, so the later calls on the value cannot
		// meet null.
		Validate.notNull(newTimeZone, "Time zone may not be null.");
		this.newTimeZone = newTimeZone;
	}

	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		// The check avoids building the log string from the time zone when info logging is off.
		if(LOGGER.isInfoEnabled()) {
			LOGGER.info("Updating time zone in lock to " + newTimeZone);
		}
		offlineLockSession.send(LegacyParamId.APCMD_PARAMID_TIMEZONE, newTimeZone);
		// Recorded only after send returns; if send throws, the device keeps its old time zone.
		offlineLockSession.getDevice().setApCmdTimeZone(newTimeZone);
	}

	@Override
	public SendOrder getSendOrder() {
		return SendOrder.TIME_ZONE;
	}

	@Override
	public String getTitleTranslationKey() {
		return newTimeZone.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The time zone itself is the one value pair provider shown.
		return Collections.singletonList((ValuePairProvider) newTimeZone);
	}

}

/*
 * Holds the sensor events setting, which is a mode followed by a 32-bit unlock time threshold, in
 * that order on the wire as well. The value constructor forces the threshold to ApCmdU32.ZERO
 * whenever the mode is APCMD_SENSOR_EV_MODE_ENABLED. The command constructor, by contrast, keeps
 * whatever threshold it reads. describeMode builds the single label. An enabled mode shows itself.
 * A mode disabled at unlock shows either an "always" text, when the threshold is zero, or a text
 * with the threshold filled in. Any other mode gives an empty string. isEmpty is always false.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.FormattedNumber;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TextBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sensor event mode with its unlock time threshold; the threshold is forced to zero when the mode is enabled.
 */
@XStreamAlias("ApCmdConfSensorEvents")
public class ApCmdConfSensorEvents extends AbstractDatagram implements Describable, ApCmdPayload {

	private static final long serialVersionUID = 1L;
	public static final SensorEventMode DEFAULT_MODE = SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED;
	/**
	 * Default threshold of 3600, stored as an unsigned 32-bit value.
	 */
	public static final ApCmdU32 DEFAULT_UNLOCK_TIME_THRESHOLD = ApCmdU32.of(3600);

	private final SensorEventMode mode;
	private final ApCmdU32 unlockTimeThreshold;

	/**
	 * Constructor.
	 *
	 * @param mode                  Sensor event mode.
	 * @param unlockTimeThreshold   Door unlock time threshold, ignored when the mode is enabled.
	 */
	public ApCmdConfSensorEvents(SensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
		this.mode = mode;
		// An enabled mode ignores the threshold the caller passes and stores zero instead.
		if (mode == SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED) {
			this.unlockTimeThreshold = ApCmdU32.ZERO;
		} else {
			this.unlockTimeThreshold = unlockTimeThreshold;
		}
	}

	/**
	 * Constructor.
	 *
	 * @param cmd Command.
	 */
	public ApCmdConfSensorEvents(ReadAperioCommand cmd) {
		// The mode must be read first and the four-byte threshold second, to match the order
		// toPayload writes; here the threshold is not forced to zero.
		this.mode = SensorEventMode.fromCommand(cmd);
		this.unlockTimeThreshold = cmd.readU32();
	}

	@Override
	public ApCmdDatagram toPayload() {
		// Writes the mode first, then the threshold, the same order the command constructor reads
		// them.
		return ApCmdDatagram.of(mode, unlockTimeThreshold);
	}

	public String describeMode() {
		TextBuilder heading = new TextBuilder();
		if (SensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED == mode) {
			heading.append(mode);
		} else if (SensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK == mode) {
			// A zero threshold means the mode is disabled at every unlock, so no time is shown.
			if (unlockTimeThreshold.getWireValue() == 0) {
				heading.append(Messages.UnitTracker.translate("sensor-events.mode.disabled.always"));
			} else {
				// The raw wire value is cast to double for FormattedNumber; a threshold of 3600 is
				// passed as FormattedNumber.of(3600.0) and then filled into the translated text.
				heading.append(Messages.UnitTracker.translate("sensor-events.mode.disabled.with.time",
						FormattedNumber.of((double) unlockTimeThreshold.getWireValue()).toDisplayString()));
			}
		}
		// Any mode other than the two tested above leaves the builder empty, so this returns an
		// empty string.
		return heading.toString();
	}

	public SensorEventMode getMode() {
		return mode;
	}

	public ApCmdU32 getUnlockTimeThreshold() {
		return unlockTimeThreshold;
	}

	@Override
	public String getTitle() {
		return titleKey();
	}

	public static String titleKey() {
		return "wizard.sensor-events.header";
	}

	@Override
	public List<ConfigProperty> toLabels() {
		return Collections.singletonList(DisplayEntryFactory.create(describeMode()));
	}

	@Override
	public boolean isEmpty() {
		// Every instance counts as real data, even when its label text is empty.
		return false;
	}
}

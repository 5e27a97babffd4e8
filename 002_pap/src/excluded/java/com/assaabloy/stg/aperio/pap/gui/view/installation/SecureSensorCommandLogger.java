/*
 * Turns a list of update commands into rich text for display. Each enabled command gets its
 * translated name as a title, followed by its dependency lines in either detailed or summary form.
 * A run of eight secure sensor commands starting with the sensor 1 command is merged into one
 * title and one line listing the configured sensors. Every logging call clears the builder first,
 * so the text reflects only the latest list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.ConfigText;
import com.assaabloy.stg.aperio.pap.gui.util.component.text.RichText;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor1Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor2Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor3Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor4Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor5Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor6Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor7Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor8Command;

import java.util.List;
import java.util.Map;

public class SecureSensorCommandLogger extends RichText.Builder {

	/**
	 * Length of a sensor group; logSensorGroup reads exactly this many consecutive commands.
	 */
	private static final int SENSOR_GROUP_SIZE = 8;

	/**
	 * Decides, for each command, how its sub text is written, so logCommands and logAllCommands
	 * can share one loop.
	 */
	private interface SubTextAppender {

		void appendSubText(UpdateCommand command);
	}

	public void logCommands(final List<UpdateCommand> commands, final Map<Class<? extends UpdateCommand>, Boolean> aliasMap) {
		// Classes mapped to true get detailed lines; classes mapped to false or missing from the
		// map get summary lines.
		logCommandsWith(commands, command -> logCommand(command, aliasMap.getOrDefault(command.getClass(), Boolean.FALSE)));
	}

	public void logAllCommands(final List<UpdateCommand> commands) {
		logCommandsWith(commands, command -> logCommand(command, true));
	}

	private void logCommandsWith(final List<UpdateCommand> commands, final SubTextAppender subTextAppender) {
		clear();

		for (int commandIndex = 0, commandCount = commands.size(); commandIndex < commandCount; commandIndex++) {
			final UpdateCommand command = commands.get(commandIndex);

			// A sensor group is logged whether or not its commands are enabled, because this check
			// comes before isEnabled. The seven commands after sensor 1 must be sensors 2 to 8 in
			// that order, or the casts in logSensorGroup fail; a list that ends before the eighth
			// one fails on the index.
			if (command instanceof UpdateConfSecureSensor1Command) {
				// Example: for [A, S1..S8, B] the index is 1 at S1, is set to 1 + 8 - 1 = 8, and
				// the loop increment moves it to 9, so B is the next command read.
				logSensorGroup(commands, commandIndex);

				// the loop increment adds the last step of the group
				commandIndex = commandIndex + SENSOR_GROUP_SIZE - 1;
			} else if (command.isEnabled()) {
				final String commandName = ResourceBundlePAP.TRANSLATOR.translate(command.getName());

				addTitle(commandName);
				subTextAppender.appendSubText(command);
			}
		}
	}

	private void logCommand(final UpdateCommand command, final boolean showSubText) {
		for (final String subLine : selectLines(command, showSubText)) {
			addLine(subLine);
		}
	}

	private static Iterable<String> selectLines(final UpdateCommand command, final boolean showSubText) {
		final List subText = command.getDependencies();

		return showSubText ? ConfigText.detailedLines(subText) : ConfigText.summaryLines(subText);
	}

	private void logSensorGroup(final List<UpdateCommand> commands, final int groupBeginning) {
		final UpdateConfSecureSensor1Command configSensor1 = (UpdateConfSecureSensor1Command) commands.get(groupBeginning);
		final UpdateConfSecureSensor2Command configSensor2 = (UpdateConfSecureSensor2Command) commands.get(groupBeginning + 1);
		final UpdateConfSecureSensor3Command configSensor3 = (UpdateConfSecureSensor3Command) commands.get(groupBeginning + 2);
		final UpdateConfSecureSensor4Command configSensor4 = (UpdateConfSecureSensor4Command) commands.get(groupBeginning + 3);
		final UpdateConfSecureSensor5Command configSensor5 = (UpdateConfSecureSensor5Command) commands.get(groupBeginning + 4);
		final UpdateConfSecureSensor6Command configSensor6 = (UpdateConfSecureSensor6Command) commands.get(groupBeginning + 5);
		final UpdateConfSecureSensor7Command configSensor7 = (UpdateConfSecureSensor7Command) commands.get(groupBeginning + 6);
		final UpdateConfSecureSensor8Command configSensor8 = (UpdateConfSecureSensor8Command) commands.get(groupBeginning + 7);

		final String commandName = ResourceBundlePAP.TRANSLATOR.translate(configSensor1.getName());
		addTitle(commandName);

		final PapStringBuilder subText = new PapStringBuilder();

		appendSensor(subText, configSensor1.getSensor());
		appendSensor(subText, configSensor2.getSensor());
		appendSensor(subText, configSensor3.getSensor());
		appendSensor(subText, configSensor4.getSensor());
		appendSensor(subText, configSensor5.getSensor());
		appendSensor(subText, configSensor6.getSensor());
		appendSensor(subText, configSensor7.getSensor());
		appendSensor(subText, configSensor8.getSensor());

		addLine(subText.toString());
	}

	private static void appendSensor(final PapStringBuilder builder, final ApCmdConfSecureSensor configSensor) {
		// Unconfigured sensors are left out, so the line lists only configured ones, each preceded
		// by a separator.
		if (configSensor.isUnconfigured()) {
			return;
		}

		builder.addSeparator();
		builder.append(configSensor);
	}
}

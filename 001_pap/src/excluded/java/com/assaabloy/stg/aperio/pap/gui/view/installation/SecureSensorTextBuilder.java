/*
 * Builds a command description: each described update command contributes a translated title plus
 * its text groups, while a run of eight secure sensor commands is merged into one title and one
 * line listing the enabled sensors. appendTexts chooses safe or plain strings per command class
 * from a map; appendAllTexts uses safe strings for every command. Both go through processCommands,
 * which clears earlier content and walks the list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.StringGroups;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.text.CommandDescription;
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

public class SecureSensorTextBuilder extends CommandDescription.Builder {
    /**
     * Number of consecutive sensor commands, sensor 1 through sensor 8, folded into one entry.
     */
    private static final int SENSOR_GROUP_SIZE = 8;

    public void appendTexts(final List<UpdateCommand> cmds, final Map<Class<? extends UpdateCommand>, Boolean> safeClasses) {
        // Classes missing from the map default to false, so they get plain rather than safe
        // strings.
        processCommands(cmds, command -> appendCommandTexts(command, safeClasses.getOrDefault(command.getClass(), Boolean.FALSE)));
    }

    public void appendAllTexts(final List<UpdateCommand> cmds) {
        processCommands(cmds, command -> appendCommandTexts(command, true));
    }

    private void processCommands(final List<UpdateCommand> cmds, final SubTextAppender subTextAppender) {
        // Clearing first makes each call replace, not extend, the builder's content.
        clear();
        final int nbrOfCommands = cmds.size();
        int i = 0;
        while (i < nbrOfCommands) {
            final UpdateCommand command = cmds.get(i);
            if (command instanceof UpdateConfSecureSensor1Command) {
                // Precondition: sensor 1 must be followed directly by sensors 2 to 8 in order;
                // otherwise a cast in appendSensorGroup fails or the index runs past the end of
                // the list.
                appendSensorGroup(cmds, i);
                i += SENSOR_GROUP_SIZE;
            } else if (!command.hasDescription()) {
                i += 1;
            } else {
                appendTitle(ResourceBundlePAP.TRANSLATOR.translate(command.getMessageKey()));
                // The safe or plain choice applies only here; sensor groups never reach the
                // sub-text appender.
                subTextAppender.appendSubText(command);
                i += 1;
            }
        }
    }

    private void appendCommandTexts(final UpdateCommand command, final boolean useSafeStrings) {
        for (final String text : selectTexts(command, useSafeStrings)) {
            appendText(text);
        }
    }

    private static Iterable<String> selectTexts(final UpdateCommand command, final boolean useSafeStrings) {
        final List<List<String>> groupsToStrings = command.getTextGroups();
        // Both branches flatten the same text groups; only the string form differs.
        return useSafeStrings
                ? StringGroups.groupsToSafeStrings(groupsToStrings)
                : StringGroups.groupsToStrings(groupsToStrings);
    }

    private void appendSensorGroup(final List<UpdateCommand> cmds, final int first) {
        final UpdateConfSecureSensor1Command cmd1 = (UpdateConfSecureSensor1Command) cmds.get(first);
        final UpdateConfSecureSensor2Command cmd2 = (UpdateConfSecureSensor2Command) cmds.get(first + 1);
        final UpdateConfSecureSensor3Command cmd3 = (UpdateConfSecureSensor3Command) cmds.get(first + 2);
        final UpdateConfSecureSensor4Command cmd4 = (UpdateConfSecureSensor4Command) cmds.get(first + 3);
        final UpdateConfSecureSensor5Command cmd5 = (UpdateConfSecureSensor5Command) cmds.get(first + 4);
        final UpdateConfSecureSensor6Command cmd6 = (UpdateConfSecureSensor6Command) cmds.get(first + 5);
        final UpdateConfSecureSensor7Command cmd7 = (UpdateConfSecureSensor7Command) cmds.get(first + 6);
        final UpdateConfSecureSensor8Command cmd8 = (UpdateConfSecureSensor8Command) cmds.get(first + 7);

        // The whole group takes its title from sensor 1's message key.
        appendTitle(ResourceBundlePAP.TRANSLATOR.translate(cmd1.getMessageKey()));

        final PapStringBuilder sb = new PapStringBuilder();
        // Example: with only sensors 1 and 3 enabled the line reads sensor 1, a separator, sensor
        // 3; with none enabled an empty text is still appended.
        appendSensor(sb, cmd1.getSensorConfig());
        appendSensor(sb, cmd2.getSensorConfig());
        appendSensor(sb, cmd3.getSensorConfig());
        appendSensor(sb, cmd4.getSensorConfig());
        appendSensor(sb, cmd5.getSensorConfig());
        appendSensor(sb, cmd6.getSensorConfig());
        appendSensor(sb, cmd7.getSensorConfig());
        appendSensor(sb, cmd8.getSensorConfig());

        appendText(sb.toString());
    }

    private static void appendSensor(final PapStringBuilder sb, final ApCmdConfSecureSensor cfg) {
        if (!cfg.isDisabled()) {
            // A separator is written only between entries, never before the first.
            sb.appendSeparatorIfNotEmpty();
            sb.append(cfg);
        }
    }

    private interface SubTextAppender {
        void appendSubText(UpdateCommand command);
    }
}

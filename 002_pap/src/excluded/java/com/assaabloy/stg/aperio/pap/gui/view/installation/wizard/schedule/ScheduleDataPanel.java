/*
 * Renders parsed schedule data as a read-only, scrollable list of labels inside a panel with a
 * fixed preferred size. Each call to display throws away the previous content. When data is given,
 * it builds a fresh inner panel with a heading and the schedule number, followed by three optional
 * sections: exception dates grouped by year, week information entries, and intervals grouped by
 * schedule key and day. A section is left out when its map is null or empty, and only margins are
 * shown unless the schedule number has a value. Nesting is shown by leading spaces, with more
 * spaces at each deeper level.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule;

import com.assaabloy.stg.aperio.pap.gui.util.LabelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.parser.model.ScheduleKey;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScheduleDataPanel extends JPanel {
    private static final Dimension PANEL_SIZE = new Dimension(400, 20);

    public ScheduleDataPanel() {
        setPreferredSize(PANEL_SIZE);
    }

    /**
     * Replaces the whole content, so repeated uploads never stack labels. With null data the panel
     * is still finished and validated, which clears whatever was shown before.
     */
    public void display(ScheduleData scheduleData) {
        removeAll();

        PanelBuilder builder = new PanelBuilder(this);

        if (scheduleData != null) {
            JScrollPane panel = buildScrollPane(scheduleData);

            builder.add(panel).growboth();
        }

        builder.finish();
        // Components were added after the panel may already be visible, so validate is needed to
        // lay out the new scroll pane right away.
        validate();
    }

    /**
     * Final, so the call from the constructor can never reach a subclass override.
     */
    @Override
    public final void setPreferredSize(Dimension dim) {
        super.setPreferredSize(dim);
    }

    /**
     * Builds a new inner panel on every call and wraps it in a scroll pane, so a long schedule
     * scrolls inside the fixed-size area.
     */
    private static JScrollPane buildScrollPane(ScheduleData scheduleData) {
        JPanel scrollPanel = new JPanel();
        scrollPanel.setName("scheduleXMLDataDisplayPanel");

        PanelBuilder sb = new PanelBuilder(scrollPanel);
        sb.addMargin();
        sb.newLine();
        sb.addMargin();

        // Everything below depends on the schedule number having a value. Without one, only the
        // margins are added and the scroll pane stays empty, even when the maps hold entries.
        if (scheduleData.getScheduleNumber().hasValue()) {
            String message = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.heading.text");

            sb.add(LabelFactory.createNamedHtmlLabel(message, "htmlLabel"));
            sb.newLine();

            sb.addLabel(Messages.LOCALE_HOLDER
                    .get("uploaded.schedule.data.label.schedule.number", scheduleData.getScheduleNumber()));
            sb.newLine();

            // Sections appear in the same order the converter encodes them: exceptions, week
            // information, schedule data.
            addExceptions(sb, scheduleData);
            sb.newLine();
            addWeekInfo(sb, scheduleData);
            sb.newLine();
            addScheduleData(sb, scheduleData);
        }

        sb.finish();

        return new PapScrollPane(scrollPanel);
    }

    /**
     * Writes one header, then a line for each year key made of the year and a translated suffix,
     * followed by that year's dates. Years appear in the map's iteration order.
     */
    private static void addExceptions(PanelBuilder builder, ScheduleData scheduleData) {
        if (hasEntries(scheduleData.getExceptions())) {
            Map<Integer, Set<ExceptionEntry>> exceptionData = scheduleData.getExceptions();

            String exceptionHeaderText = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.label.exception.data");

            builder.add(LabelFactory.createHtmlLabel(" " + exceptionHeaderText));

            for (Map.Entry<Integer, Set<ExceptionEntry>> e : exceptionData.entrySet()) {
                builder.newLine();

                String exceptionYear = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.label.exception.date");

                builder.addLabel("  " + e.getKey() + " " + exceptionYear);

                addExceptionDates(builder, e);
            }
        }
    }

    /**
     * A year whose date set is null or empty still gets its year line but no dates. Each date is
     * shown through its toString, indented four spaces.
     */
    private static void addExceptionDates(PanelBuilder builder, Map.Entry<Integer, Set<ExceptionEntry>> e) {
        if (e.getValue() != null && !e.getValue().isEmpty()) {
            Set<ExceptionEntry> defs = e.getValue();

            for (ExceptionEntry def : defs) {
                builder.newLine();
                builder.addLabel("    " + def);
            }
        }
    }

    /**
     * Writes one line per map entry, filling the message template with the key and its value.
     * Entries appear in the map's iteration order.
     */
    private static void addWeekInfo(PanelBuilder builder, ScheduleData scheduleData) {
        if (hasEntries(scheduleData.getWeekInfo())) {
            String weekInfoHeaderText = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.week.information");

            builder.add(LabelFactory.createHtmlLabel(" " + weekInfoHeaderText));
            builder.newLine();

            Map<Integer, Integer> weekInfo = scheduleData.getWeekInfo();

            for (Map.Entry<Integer, Integer> weekInfoEntry : weekInfo.entrySet()) {
                builder.newLine();

                String scheduleNumberLabelText = Messages.LOCALE_HOLDER
                        .get("uploaded.schedule.data.week.information.entry", weekInfoEntry.getKey(),
                                weekInfoEntry.getValue());

                builder.addLabel("  " + scheduleNumberLabelText);
            }
        }
    }

    /**
     * For each schedule key, shows its number and its type on two separate lines, then hands the
     * key's days and intervals to addScheduleTypeEntry.
     */
    private static void addScheduleData(
            PanelBuilder sb, ScheduleData scheduleData) {
        if (hasEntries(scheduleData.getScheduleTypes())) {
            String scheduleDataText = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.data");

            sb.add(LabelFactory.createHtmlLabel(" " + scheduleDataText));
            sb.newLine();

            // iterate over every schedule key, day entry, interval list
            Map<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> schedule =
                    scheduleData.getScheduleTypes();

            for (Map.Entry<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> scheduleKeyEntry : schedule
                    .entrySet()) {
                String numberText = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.number",
                        scheduleKeyEntry.getKey().getNumber());
                sb.addLabel("  " + numberText);
                sb.newLine();

                String typeText = ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.type",
                        scheduleKeyEntry.getKey().getType());
                sb.addLabel("  " + typeText);
                sb.newLine();

                addScheduleTypeEntry(sb, scheduleKeyEntry);
            }
        }
    }

    /**
     * Each day key is shown through the day-type template, followed by one line per interval using
     * its toString. Intervals are indented one space deeper than their day.
     */
    private static void addScheduleTypeEntry(PanelBuilder sb,
            Map.Entry<ScheduleKey, Map<Integer, Set<ScheduleInterval>>> scheduleKeyEntry) {
        Map<Integer, Set<ScheduleInterval>> scheduleTypeEntry =
                scheduleKeyEntry.getValue();

        for (Map.Entry<Integer, Set<ScheduleInterval>> dayEntry : scheduleTypeEntry
                .entrySet()) {
            sb.addLabel("    " + ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.day.type", dayEntry.getKey()));
            sb.newLine();
            for (ScheduleInterval interval : dayEntry.getValue()) {
                sb.addLabel("     " + interval);
                sb.newLine();
            }
        }
    }

    /**
     * Shared null-and-empty test, so a missing map and an empty map both hide their section.
     */
    private static boolean hasEntries(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}

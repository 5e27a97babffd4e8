/*
 * Displays a parsed ScheduleData as indented text labels inside a scroll pane. showSchedule clears
 * the panel and rebuilds it, and passing null leaves it empty. Content appears only when the
 * schedule number is valid, in this order: heading, number, exceptions, week information, then
 * schedules per type and day type. Any section whose map is null or empty is skipped, and entries
 * follow the maps' own iteration order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.upload;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.LabelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.ScrollablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleType;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScheduleDataPanel extends JPanel {

    /**
     * A fixed preferred size of 400 by 20 is applied in the constructor, so the parent layout
     * decides the real height.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(400, 20);

    public ScheduleDataPanel() {
        setPreferredSize(PREFERRED_SIZE);
    }

    public void showSchedule(final ScheduleData scheduleData) {
        // Clearing first means each call replaces the previous display instead of appending to it.
        removeAll();
        final PanelBuilder builder = new PanelBuilder(this);

        if (scheduleData != null) {
            builder.add(buildDataPane(scheduleData)).growboth();
        }
        builder.finish();
        // Revalidates so the rebuilt child components are laid out at once.
        validate();
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private static JScrollPane buildDataPane(ScheduleData scheduleData) {
        final JPanel dataPane = new JPanel();
        dataPane.setName("scheduleXMLDataDisplayPanel");
        final PanelBuilder b = new PanelBuilder(dataPane);
        b.addMargin();
        b.newLine();
        b.addMargin();
        // With an invalid number the scroll pane holds only margins, and nothing from the data is
        // shown.
        if (scheduleData.getScheduleNumber().isValid()) {
            b.add(LabelFactory.namedLabel(
                    ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.heading.text"), "htmlLabel"));
            b.newLine();
            b.addLabel(ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.label.schedule.number", scheduleData.getScheduleNumber()));
            b.newLine();
            addExceptions(b, scheduleData);
            b.newLine();
            addWeekInfo(b, scheduleData);
            b.newLine();
            addScheduleEntries(b, scheduleData);
        }
        b.finish();

        return new ScrollablePanel(dataPane);
    }

    private static void addExceptions(PanelBuilder b, ScheduleData scheduleData) {
        if (isNotEmpty(scheduleData.getExceptions())) {
            final Map<Integer, Set<ExceptionEntry>> exceptionMap = scheduleData.getExceptions();

            // Leading spaces set the nesting depth: one space for section headings, two for
            // entries and four or five for their items.
            b.add(LabelFactory.label(" " + ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.label.exception.data")));

            for (Entry<Integer, Set<ExceptionEntry>> exceptionEntry : exceptionMap.entrySet()) {

                b.newLine();
                // Each exception key is followed by its dates from addExceptionDates, one per
                // line.
                b.addLabel("  " + exceptionEntry.getKey() + " " + ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.label.exception.date"));
                addExceptionDates(b, exceptionEntry);
            }
        }
    }

    private static void addExceptionDates(PanelBuilder b, final Entry<Integer, Set<ExceptionEntry>> exceptionEntry) {
        // A null or empty date set leaves the key line without any dates under it.
        if (exceptionEntry.getValue() != null && !exceptionEntry.getValue().isEmpty()) {
            for (ExceptionEntry date : exceptionEntry.getValue()) {
                b.newLine();
                // Each date is rendered through the entry's toString.
                b.addLabel("    " + date);
            }
        }
    }

    private static void addWeekInfo(PanelBuilder b, ScheduleData scheduleData) {
        if (isNotEmpty(scheduleData.getWeeks())) {
            b.add(LabelFactory.label(" " + ResourceBundlePAP.TRANSLATOR.translate(
                    "uploaded.schedule.data.week.information")));
            b.newLine();

            for (Entry<Integer, Integer> week : scheduleData.getWeeks().entrySet()) {
                b.newLine();
                // Each row passes the week key and its value to one translated template.
                b.addLabel("  " + ResourceBundlePAP.TRANSLATOR.translate(
                        "uploaded.schedule.data.week.information.entry", week.getKey(), week.getValue()));
            }
        }
    }

    private static void addScheduleEntries(PanelBuilder b, ScheduleData scheduleData) {
        if (isNotEmpty(scheduleData.getSchedules())) {
            b.add(LabelFactory.label(" " + ResourceBundlePAP.TRANSLATOR.translate(
                    "uploaded.schedule.data.schedule.data")));
            b.newLine();

            for (Entry<ScheduleType, Map<Integer, Set<ScheduleInterval>>> entry : scheduleData.getSchedules().entrySet()) {
                // A heading per schedule type shows its id and then its type, followed by that
                // type's day entries.
                b.addLabel("  " + ResourceBundlePAP.TRANSLATOR.translate(
                        "uploaded.schedule.data.schedule.number", entry.getKey().getId()));
                b.newLine();
                b.addLabel("  " + ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.type", entry.getKey().getType()));
                b.newLine();
                addDayTypes(b, entry);
            }
        }
    }

    private static void addDayTypes(PanelBuilder b, final Entry<ScheduleType,
            Map<Integer, Set<ScheduleInterval>>> entry) {
        // For each day type, a heading is followed by one line per interval, rendered through
        // toString.
        for (Entry<Integer, Set<ScheduleInterval>> dayEntry : entry.getValue().entrySet()) {
            b.addLabel("    " + ResourceBundlePAP.TRANSLATOR.translate(
                "uploaded.schedule.data.schedule.day.type", dayEntry.getKey()));
            b.newLine();
            for (ScheduleInterval interval : dayEntry.getValue()) {
                b.addLabel("     " + interval);
                b.newLine();
            }
        }
    }

    /**
     * Treats null the same as empty, so a missing map simply hides its section.
     */
    private static boolean isNotEmpty(Map<?, ?> map) {
            return map != null && !map.isEmpty();
    }
}

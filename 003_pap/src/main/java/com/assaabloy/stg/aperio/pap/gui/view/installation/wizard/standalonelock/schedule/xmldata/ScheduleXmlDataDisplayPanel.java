/*
 * Renders parsed ScheduleData as rows of translated labels inside a scroll pane. Each call to
 * update clears the panel and rebuilds it; a null argument leaves it empty. The scroll pane holds
 * a heading and the serial number, followed by exception dates, week information and schedules, in
 * that order. Nothing is shown when the serial number is zero. Each section is skipped when its
 * map is null or empty, and nested entries are indented with more leading spaces at each level.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata;

import static com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils.getHtmlLabel;
import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleHeader;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleInterval;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for displaying xml data
 */
public class ScheduleXmlDataDisplayPanel extends JPanel {
    /**
     * Initial preferred size, applied once through the final setPreferredSize override.
     */
    private static final Dimension SCHEDULE_XML_DATA_DISPLAY_PANEL_DIMENSION = new Dimension(400, 20);

    /**
     * Default Constructor
     */
    public ScheduleXmlDataDisplayPanel() {
        super();

        setPreferredSize(SCHEDULE_XML_DATA_DISPLAY_PANEL_DIMENSION);
    }

    /**
     * @param scheduleData updated schedule data
     */
    public void update(final ScheduleData scheduleData) {
        // Removes the previous scroll pane first, so a new upload replaces the old display instead
        // of appending to it.
        removeAll();
        final PanelBuilder panelBuilder = new PanelBuilder(this);
        if (scheduleData != null) {
            panelBuilder.add(getDataDisplayScrollPane(scheduleData)).growboth();
        }
        panelBuilder.finish();
        // Lays out the newly added components, which may be added while the panel is already on
        // screen.
        validate();
    }

    /**
     * @param preferredSize the new size to set
     * @prj.javaBuilder.ignored Properties
     */
    @Override
    public final void setPreferredSize(final Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private JScrollPane getDataDisplayScrollPane(final ScheduleData scheduleData) {
        JPanel jPanel = new JPanel();
        jPanel.setName("scheduleXMLDataDisplayPanel");
        PanelBuilder builder = new PanelBuilder(jPanel);
        builder.addMargin();
        builder.newLine();
        builder.addMargin();

        // A zero serial number produces a scroll pane that holds only the margins.
        if (!scheduleData.getScheduleSerialNumber().isZero()) {
            builder.add(getHtmlLabel(TRANSLATOR.translate("uploaded.schedule.heading.text"), "htmlLabel"));
            builder.newLine();
            builder.addLabel(TRANSLATOR.translate("uploaded.schedule.data.label.schedule.number", scheduleData.getScheduleSerialNumber()));
            builder.newLine();
            updateExceptionDataDescription(builder, scheduleData);
            builder.newLine();
            updateWeekInfoDescription(builder, scheduleData);
            builder.newLine();
            updateScheduleDescription(builder, scheduleData);
        }

        builder.finish();
        return new PapScrollPane(jPanel);
    }

    private void updateExceptionDataDescription(PanelBuilder builder, final ScheduleData scheduleData) {
        // The heading and date rows appear only when the map is non-null and non-empty.
        if (hasData(scheduleData.getExceptionInfoMap())) {
            Map<Integer, Set<ExceptionEntry>> setMap = scheduleData.getExceptionInfoMap();
            builder.add(getHtmlLabel(" " + TRANSLATOR.translate("uploaded.schedule.data.label.exception.data")));
            for (final Map.Entry<Integer, Set<ExceptionEntry>> entry : setMap.entrySet()) {
                builder.newLine();
                // For example, key 3 gives the row "  3 " plus the translated date label, and its
                // entries follow, each indented four spaces.
                builder.addLabel("  " + entry.getKey() + " " + TRANSLATOR.translate("uploaded.schedule.data.label.exception.date"));
                // A null or empty entry set prints the date row alone.
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    for (final ExceptionEntry exceptionEntry : entry.getValue()) {
                        builder.newLine();
                        builder.addLabel("    " + exceptionEntry.toString());
                    }
                }
            }
        }
    }

    private void updateWeekInfoDescription(PanelBuilder builder, final ScheduleData scheduleData) {
        if (hasData(scheduleData.getWeekInfoMap())) {
            // The week heading is followed by an extra newLine, and then one row per key/value
            // pair, both values passed to a single translation.
            builder.add(getHtmlLabel(" " + TRANSLATOR.translate("uploaded.schedule.data.week.information")));
            builder.newLine();
            for (final Map.Entry<Integer, Integer> entry : scheduleData.getWeekInfoMap().entrySet()) {
                builder.newLine();
                builder.addLabel("  " + TRANSLATOR.translate("uploaded.schedule.data.week.information.entry", entry.getKey(), entry.getValue()));
            }
        }
    }

    private void updateScheduleDescription(PanelBuilder builder, final ScheduleData scheduleData) {
        if (hasData(scheduleData.getScheduleMap())) {
            builder.add(getHtmlLabel(" " + TRANSLATOR.translate("uploaded.schedule.data.schedule.data")));
            builder.newLine();
            for (final Map.Entry<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> mapEntry : scheduleData.getScheduleMap().entrySet()) {
                // Each schedule header prints its number and type rows, then a day-type row for
                // each inner key, with that day's intervals indented one level deeper.
                builder.addLabel("  " + TRANSLATOR.translate("uploaded.schedule.data.schedule.number", mapEntry.getKey().getScheduleNumber()));
                builder.newLine();
                builder.addLabel("  " + TRANSLATOR.translate("uploaded.schedule.data.schedule.type", mapEntry.getKey().getScheduleType()));
                builder.newLine();
                for (final Map.Entry<Integer, Set<ScheduleInterval>> entry : mapEntry.getValue().entrySet()) {
                    builder.addLabel("    " + TRANSLATOR.translate("uploaded.schedule.data.schedule.day.type", entry.getKey()));
                    builder.newLine();
                    // Row order follows the iteration order of the maps and sets supplied by
                    // ScheduleData.
                    for (final ScheduleInterval interval : entry.getValue()) {
                        builder.addLabel("     " + interval.toString());
                        builder.newLine();
                    }
                }
            }
        }
    }

    /**
     * Shared guard for all three sections: treats null and empty maps the same.
     */
    private boolean hasData(final Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}

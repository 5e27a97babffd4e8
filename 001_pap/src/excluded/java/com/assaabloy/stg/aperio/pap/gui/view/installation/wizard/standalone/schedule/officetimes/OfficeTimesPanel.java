/*
 * Lets the user pick an office start time and end time of day, each as an hour from 0 to 23 plus a
 * minute of 0, 15, 30 or 45. Each pair is packed into a count of quarter hours and the two counts
 * are wrapped in an ApCmdOfficeTimes. The four combo boxes are created lazily by their getters and
 * share one selection listener that calls updateState. The host wizard reads the page through
 * getValue and fills it through setValue. isChanged reports true only while the two packed times
 * differ.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.officetimes;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.QuarterTime;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class OfficeTimesPanel extends AbstractPage {

    /**
     * One array backs both minute boxes. Every entry is a multiple of 15, so the division by 15 in
     * toTimeValue is exact.
     */
    private static final Integer[] minuteOptions = {0, 15, 30, 45};

    private NonNullComboBox<Integer> startHourBox;
    private NonNullComboBox<Integer> startMinuteBox;
    private NonNullComboBox<Integer> endHourBox;
    private NonNullComboBox<Integer> endMinuteBox;
    private JPanel                   timePanel;
    /**
     * A single listener instance is attached to all four combos, so any selection change re-runs
     * updateState.
     */
    private final ActionListener     changeListener = event -> updateState();

    public OfficeTimesPanel() {
        super(HelpIDKey.SCHEDULED_OPEN);
    }

    @Override
    public void initLayout() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createTimePanel());
        builder.newLine();
        builder.add(getFooterPanel()).south().growx();
        builder.finish();

        // Runs once after layout so the page state reflects the combos' initial selections before
        // the user changes anything.
        updateState();
        validate();
    }

    /**
     * Built on first call and cached, so repeated layout passes reuse the same panel and the same
     * combo instances instead of adding duplicates.
     */
    private JPanel createTimePanel() {
        if (timePanel == null) {
            timePanel = new JPanel();

            final PanelBuilder builder = new PanelBuilder(timePanel);
            // Each row reads label, hour field, a centred colon, minute label, minute field; the
            // end-time row below mirrors this layout.
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.start.time.label")).west();

            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.hour.field.label")).west();
            builder.addField(getStartHourBox()).west();
            builder.addLabel(":").hcenter();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.minute.field.label")).east();
            builder.addField(getStartMinuteBox()).east();
            builder.newLine();

            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.end.time.label")).west();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.hour.field.label")).west();
            builder.addField(getEndHourBox()).west();
            builder.addLabel(":").hcenter();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.minute.field.label")).east();
            builder.addField(getEndMinuteBox()).east();

            builder.finish();
        }
        return timePanel;
    }

    /**
     * The null check keeps one box per field, so the listener is attached exactly once however
     * often the getter is called.
     */
    private NonNullComboBox<Integer> getStartHourBox() {
        if (startHourBox == null) {
            startHourBox = createHourBox();
            startHourBox.setComboName("startHourComboBox");
            startHourBox.addSelectionListener(changeListener);
        }
        return startHourBox;
    }

    private NonNullComboBox<Integer> getStartMinuteBox() {
        if (startMinuteBox == null) {
            startMinuteBox = new NonNullComboBox<>(minuteOptions);
            startMinuteBox.setComboName("startMinuteComboBox");
            startMinuteBox.addSelectionListener(changeListener);
        }
        return startMinuteBox;
    }

    private NonNullComboBox<Integer> getEndHourBox() {
        if (endHourBox == null) {
            endHourBox = createHourBox();
            endHourBox.setComboName("endHourComboBox");
            endHourBox.addSelectionListener(changeListener);
        }
        return endHourBox;
    }

    private NonNullComboBox<Integer> getEndMinuteBox() {
        if (endMinuteBox == null) {
            endMinuteBox = new NonNullComboBox<>(minuteOptions);
            endMinuteBox.setComboName("endMinuteComboBox");
            endMinuteBox.addSelectionListener(changeListener);
        }
        return endMinuteBox;
    }

    public ApCmdOfficeTimes getOfficeTimes() {
        return new ApCmdOfficeTimes(getStartTime(), getEndTime());
    }

    @Override
    public boolean isChanged() {
        // With an unknown value loaded, all four combos are set to zero, so both times pack to 0
        // and the page reports no change.
        return !getStartTime().equals(getEndTime());
    }

    /**
     * Reads the current combo selections, so the result always matches what is shown rather than
     * any value loaded earlier.
     */
    private ApCmdU8 getStartTime() {
        final Integer hour = getStartHourBox().getSelected();
        final Integer minute = getStartMinuteBox().getSelected();
        return toTimeValue(hour, minute);
    }

    private ApCmdU8 getEndTime() {
        final Integer hour = getEndHourBox().getSelected();
        final Integer minute = getEndMinuteBox().getSelected();
        return toTimeValue(hour, minute);
    }

    /**
     * Worked example: 8:45 gives 8 * 4 + 45 / 15 = 32 + 3 = 35, and the latest choice, 23:45,
     * gives 95.
     */
    ApCmdU8 toTimeValue(int hours, int minutes) {
        // Time of day as a count of quarter hours since midnight
        return new ApCmdU8(hours * 4 + minutes / 15);
    }

    /**
     * The parameter order is start hour, end minute, start minute, end hour; callers must pass
     * values in this same mixed order.
     */
    private void setValues(int startHours, int endMinutes, int startMinutes, int endHours) {
        getStartHourBox().setSelected(startHours);
        getStartMinuteBox().setSelected(startMinutes);
        getEndHourBox().setSelected(endHours);
        getEndMinuteBox().setSelected(endMinutes);
    }

    /**
     * Fills the array with every integer from min to max inclusive, so rangeOf(0, 23) yields 24
     * values. When max equals min - 1 the array is empty, and a smaller max makes the array size
     * negative and throws.
     */
    private static Integer[] rangeOf(int min, int max) {
        final Integer[] values = new Integer[max - min + 1];
        for (int i = min, j = 0; i <= max; ++i, ++j) {
            values[j] = i;
        }
        return values;
    }

    protected void setOfficeTimes(ApCmdOfficeTimes officeTimes) {
        // An unknown value resets both times to 0:00 instead of reading hours and minutes from it.
        if (officeTimes.isUnknown()) {
            setValues(0, 0, 0, 0);
        }
        else {
            final QuarterTime start = new QuarterTime(officeTimes.getStartTime());
            final QuarterTime end = new QuarterTime(officeTimes.getEndTime());
            // The arguments follow setValues' mixed order, so the end minute comes second and the
            // end hour last.
            setValues(start.getHour(), end.getMinute(), start.getMinute(), end.getHour());
        }
    }

    private static NonNullComboBox<Integer> createHourBox() {
        return new NonNullComboBox<>(rangeOf(0, 23));
    }

    @Override
    public String getTitleKey() {
        return "wizard.mifare.configuration.schedule.open.setting";
    }

    @Override
    protected void setValue(Object initialValue) {
        // The cast throws ClassCastException if the wizard passes anything other than an
        // ApCmdOfficeTimes.
        setOfficeTimes((ApCmdOfficeTimes) initialValue);
    }

    @Override
    public Object getValue() {
        return getOfficeTimes();
    }
}

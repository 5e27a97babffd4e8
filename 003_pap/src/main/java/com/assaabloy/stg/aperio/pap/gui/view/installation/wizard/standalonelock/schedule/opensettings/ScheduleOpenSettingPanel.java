/*
 * Lets the user pick a daily open period as start and end times from four combo boxes, with hours
 * 0 to 23 and minutes in quarter-hour steps. Each time is turned into a quarter-of-day index
 * packed in an ApCmdU8. updateFields fills the boxes from an existing ApCmdOfficeTimes, every box
 * change re-runs updateOkButton through one shared listener, and getResult builds a new
 * ApCmdOfficeTimes from the current selections. The boxes are created lazily by their getters, so
 * layout, conversion and field updates all work on the same instances. A result counts as valid
 * only when start and end fall in different quarters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.opensettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.CalculateHourAndMinuteFields;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class ScheduleOpenSettingPanel
        extends SetableConfigureButtonPanel<ApCmdOfficeTimes> {

    /**
     * All four values are multiples of 15, so the division in convertQuarterOfTheDayToU8 yields 0
     * to 3 with no remainder lost.
     */
    private static final Integer[] MIN_FIELD_OPTIONS = new Integer[]{0, 15, 30, 45};

    private ComboBoxWithDefaultItem<Integer> startHourComboBox;
    private ComboBoxWithDefaultItem<Integer> startMinuteComboBox;
    private ComboBoxWithDefaultItem<Integer> endHourComboBox;
    private ComboBoxWithDefaultItem<Integer> endMinuteComboBox;

    private JPanel contentPanel;

    public ScheduleOpenSettingPanel() {
        super(HelpIDKey.SCHEDULED_OPEN);
    }

    @Override
    public void buildPanel() {
        // Places the time rows at the top and the button panel south, stretched horizontally
        // across the width.
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(getContentPanel());
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        // Evaluates the OK button once after layout, because no selection change has fired yet to
        // do it.
        updateOkButton();
        super.validate();
    }

    private JPanel getContentPanel() {
        // Built once as two rows, start then end, each with a label, hour box, colon and minute
        // box.
        if (contentPanel == null) {
            contentPanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(contentPanel);
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.start.time.label")).west();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.hour.field.label")).west();
            builder.addField(getStartHourComboBox()).west();
            builder.addLabel(":").hcenter();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.minute.field.label")).east();
            builder.addField(getStartMinuteComboBox()).east();
            builder.newLine();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.end.time.label")).west();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.hour.field.label")).west();
            builder.addField(getEndHourComboBox()).west();
            builder.addLabel(":").hcenter();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.schedule.open.minute.field.label")).east();
            builder.addField(getEndMinuteComboBox()).east();
            builder.finish();

        }
        return contentPanel;
    }


    private ComboBoxWithDefaultItem<Integer> getStartHourComboBox() {
        if (startHourComboBox == null) {
            startHourComboBox = createNewHourComboBox();
            startHourComboBox.setComboBoxName("startHourComboBox");
            // Every selection change re-checks the OK button state through the shared listener.
            startHourComboBox.addActionListener(customActionListener);
        }
        return startHourComboBox;
    }

    private ComboBoxWithDefaultItem<Integer> getStartMinuteComboBox() {
        if (startMinuteComboBox == null) {
            startMinuteComboBox = new ComboBoxWithDefaultItem<>(MIN_FIELD_OPTIONS);
            startMinuteComboBox.setComboBoxName("startMinuteComboBox");
            startMinuteComboBox.addActionListener(customActionListener);
        }
        return startMinuteComboBox;
    }

    private ComboBoxWithDefaultItem<Integer> getEndHourComboBox() {
        if (endHourComboBox == null) {
            endHourComboBox = createNewHourComboBox();
            endHourComboBox.setComboBoxName("endHourComboBox");
            endHourComboBox.addActionListener(customActionListener);
        }
        return endHourComboBox;
    }


    private ComboBoxWithDefaultItem<Integer> getEndMinuteComboBox() {
        if (endMinuteComboBox == null) {
            endMinuteComboBox = new ComboBoxWithDefaultItem<>(MIN_FIELD_OPTIONS);
            endMinuteComboBox.setComboBoxName("endMinuteComboBox");
            endMinuteComboBox.addActionListener(customActionListener);
        }
        return endMinuteComboBox;
    }

    @Override
    public ApCmdOfficeTimes getResult() {
        // Reads the boxes at call time, so each call reflects the current selections and returns a
        // new object.
        return new ApCmdOfficeTimes(convertStartToU8(), convertEndToU8());
    }

    @Override
    protected boolean isResultValid() {
        // Only equality is checked: 08:00 to 08:00 (both quarter 32) is rejected, while 22:00 to
        // 06:00 (88 and 24) is accepted.
        return !convertStartToU8().equals(convertEndToU8());
    }

    private ApCmdU8 convertStartToU8() {
        return convertQuarterOfTheDayToU8(getStartHourComboBox().getSelectedItem(),
                getStartMinuteComboBox().getSelectedItem());
    }

    private ApCmdU8 convertEndToU8() {
        return convertQuarterOfTheDayToU8(getEndHourComboBox().getSelectedItem(),
                getEndMinuteComboBox().getSelectedItem());
    }

    /**
     * Calculations to determine which quarter of the day the time belongs to.
     *
     * @param hourField    value representing hour
     * @param minuteField value representing minute
     *
     * @return hour and minute combined to one single value
     */
    protected ApCmdU8 convertQuarterOfTheDayToU8(int hourField, int minuteField) {
        // For example, 17:45 gives 4*17 + 45/15 = 68 + 3 = 71; with hours 0 to 23 and the four
        // minute options, the result runs from 0 (00:00) to 95 (23:45).
        return new ApCmdU8(4 * hourField + minuteField / 15);
    }

    /**
     * Parameters come in the order start hour, end minute, start minute, end hour, and both calls
     * in updateFields pass values in this order, so keep them in step when changing either.
     */
    private void setStartAndEndTimeComboBox(int startHourField, int endMinuteField, int startMinuteField, int endHourField) {
        getStartHourComboBox().setSelectedItem(startHourField);
        getStartMinuteComboBox().setSelectedItem(startMinuteField);
        getEndHourComboBox().setSelectedItem(endHourField);
        getEndMinuteComboBox().setSelectedItem(endMinuteField);
    }

    private static Integer[] getHourOptions(final int MIN, final int MAX) {
        // Fills an array with every integer from MIN to MAX inclusive, so 0 and 23 give 24
        // entries.
        Integer[] optionList = new Integer[MAX - MIN + 1];
        int j = 0;
        for (int i = MIN; i <= MAX; i++) {
            optionList[j] = i;
            j++;
        }
        return optionList;
    }

    @Override
    protected void updateFields(ApCmdOfficeTimes apCmdOfficeTimes) {
        // An unknown value resets both times to 00:00, which isResultValid rejects because both
        // map to quarter 0.
        if (apCmdOfficeTimes.isUnknown()) {
            setStartAndEndTimeComboBox(0, 0, 0, 0);
        } else {
            // Each stored quarter value is split back into hour and minute fields for the boxes.
            CalculateHourAndMinuteFields calculateStartFields = new CalculateHourAndMinuteFields(apCmdOfficeTimes.getStartTime());
            CalculateHourAndMinuteFields calculateEndFields = new CalculateHourAndMinuteFields(apCmdOfficeTimes.getEndTime());

            setStartAndEndTimeComboBox(calculateStartFields.getTimeHours(), calculateEndFields.getTimeMinutes(), calculateStartFields.getTimeMinutes(), calculateEndFields.getTimeHours());
        }
    }

    /**
     * Held as a single field so all four boxes share one listener; transient keeps it out of the
     * panel's serialized state.
     */
    private final transient ActionListener customActionListener = e -> updateOkButton();

    private ComboBoxWithDefaultItem<Integer> createNewHourComboBox() {
        // Offers every hour from 0 to 23, the range the quarter-of-day conversion assumes.
        return new ComboBoxWithDefaultItem<>(getHourOptions(0, 23));
    }

    @Override
    public String getTitleTranslationKey() {
        // Resource key for this panel's title.
        return "wizard.mifare.configuration.schedule.open.setting";
    }
}

/*
 * Lets the user enter a duration as whole hours and whole minutes in two range-checked text
 * fields, and converts it to and from a count of seconds held in an unsigned protocol value of
 * type T. A subclass passes the largest value its type can hold. The hour limit is derived from it
 * so that that many hours plus 59 minutes still fit, and the subclass builds T from
 * getDurationInSeconds. Every key release in either field rechecks the whole duration and marks
 * both fields through GUIPolicy. The caller's own key listener is attached to both fields too.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.PositiveLongTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

/** This component is used to edit a duration in hours and minutes. */
public abstract class DurationInHoursAndMinutesPanel<T extends ApCmdUBaseValue> extends JPanel {

    static final int MIN_NUMBER_OF_MINUTES = 0;

    static final int MAX_NUMBER_OF_MINUTES = 59;

    static final long MIN_NUMBER_OF_HOURS_LIMIT = 0L;

    private static final int NUMBER_OF_TEXT_FIELD_COLUMNS = 4;

    /**
     * One listener instance is shared by both fields. It rechecks validity after each key release,
     * so the marks follow what was typed.
     */
    private final transient KeyListener fieldDecoratorUpdater = new KeyAdapter() {

        @Override
        public void keyReleased(final KeyEvent e) {
            updateFieldDecorators();
        }
    };

    private final PositiveLongTextField hourField;

    private final PositiveLongTextField minuteField;

    /**
     * Largest hour count the data type can hold with 59 minutes added; setDuration clamps to it.
     */
    private final long typeMaxHours;

    /**
     * Assigned in buildPanel rather than at declaration, so setEnabled depends on the constructor
     * having run buildPanel.
     */
    private JLabel hourLabel;

    private JLabel minuteLabel;

    /**
     * Creates and returns a new instance.
     * @param keyListener - Reference to listener.
     * @param typeMaxValue - The maximum value of the type that the duration will be stored in, 65535 for {@link ApCmdU16} and
     *            4294967295 for {@link ApCmdU32}
     */
    public DurationInHoursAndMinutesPanel(final KeyListener keyListener, final long typeMaxValue) {
        this(MIN_NUMBER_OF_HOURS_LIMIT, getMaxNumberOfHoursLimit(typeMaxValue), keyListener, typeMaxValue);
    }

    /**
     * @param maxNumberOfHours the maximum number of hours allowed, at most the hour limit of the data type
     * @param typeMaxValue the maximum number of seconds that fit in the data type, (65535 for U16, 4294967295 for U32)
     */
    public DurationInHoursAndMinutesPanel(final long minNumberOfHours, final long maxNumberOfHours, final KeyListener keyListener, final long typeMaxValue) {
        // The type limit is computed before the check, so a maxNumberOfHours above it fails here
        // with an exception from Validate. minNumberOfHours is not checked against anything.
        this.typeMaxHours = getMaxNumberOfHoursLimit(typeMaxValue);

        Validate.isTrue(maxNumberOfHours <= typeMaxHours, "maxNumberOfHours must be below or equal to " + typeMaxHours);

        // Both fields must exist before buildPanel, which adds them to the layout.
        hourField = createPositiveLongTextField(minNumberOfHours, maxNumberOfHours, "hourField", keyListener);
        minuteField = createPositiveLongTextField(MIN_NUMBER_OF_MINUTES, MAX_NUMBER_OF_MINUTES, "minuteField", keyListener);

        buildPanel();
    }

    /**
     * The caller's listener is added before the decorator updater, so it is registered first on
     * each field.
     */
    private PositiveLongTextField createPositiveLongTextField(final long minValue, final long maxValue, final String name, final KeyListener keyListener) {
        final PositiveLongTextField textField = new PositiveLongTextField(minValue, maxValue);

        textField.setName(name);
        textField.setColumns(NUMBER_OF_TEXT_FIELD_COLUMNS);
        textField.addKeyListener(keyListener);
        textField.addKeyListener(fieldDecoratorUpdater);

        return textField;
    }

    private void buildPanel() {
        final PanelBuilder panelBuilder = new PanelBuilder(this);

        panelBuilder.add(hourField);
        // The hour label carries the translated word for joining the two parts, so the row reads
        // as hours, then "and", then minutes.
        hourLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("duration.hours") + " " + ResourceBundlePAP.TRANSLATOR.translate("text.and"));
        panelBuilder.add(hourLabel);

        panelBuilder.add(minuteField);
        minuteLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("duration.minutes"));
        panelBuilder.add(minuteLabel);

        panelBuilder.finish();
    }

    /**
     * Converts the two field values to one total; for example 2 h and 30 min gives 7200 + 1800 =
     * 9000 seconds.
     */
    long getDurationInSeconds() {
        final long hourFieldInSeconds = hourField.getValue() * 3600;
        final long minuteFieldInSeconds = minuteField.getValue() * 60;

        return hourFieldInSeconds + minuteFieldInSeconds;
    }

    /**
     * Subclasses may override this, and updateFieldDecorators calls the overridden version, so
     * extra rules there also drive the field marks.
     */
    public boolean hasValidDuration() {
        return hourField.hasValidValue() && minuteField.hasValidValue();
    }

    /**
     * Leftover seconds are dropped. For example, 3725 s becomes 62 min, which is 1 h and 2 min.
     */
    public void setDuration(final T durationInSeconds) {
        long durationInMinutes = durationInSeconds.toLong() / 60;
        long wholeHours = durationInMinutes / 60;
        long wholeMinutes = durationInMinutes % 60;
        // A value with more hours than the type allows is shown as the largest entry instead. For
        // U16, 65535 s gives 18 h, so it is clamped to 17 h 59 min.
        if (wholeHours > typeMaxHours) {
            wholeHours = typeMaxHours;
            wholeMinutes = MAX_NUMBER_OF_MINUTES;
        }
        hourField.setValue(wholeHours);
        // The minute field is only updated when the hour field reports a valid value. An hour
        // count outside the field's own range leaves the minutes as they were.
        if (hourField.hasValidValue()) {
            minuteField.setValue(wholeMinutes);
        }
    }

    public abstract T getSelectedDurationInSeconds();

    /**
     * Passes the flag to both fields and both labels, so the whole row greys out together.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        hourField.setEnabled(enabled);
        minuteField.setEnabled(enabled);
        hourLabel.setEnabled(enabled);
        minuteLabel.setEnabled(enabled);
    }

    /**
     * Keeps room for 59 minutes (3540 s) before dividing into whole hours. For 65535: (65535 −
     * 3540) / 3600 = 17. For 4294967295 the result is 1193045.
     */
    private static long getMaxNumberOfHoursLimit(final long typeMaxValue) {
        return (typeMaxValue - MAX_NUMBER_OF_MINUTES * 60) / 3600;
    }

    /**
     * Both fields get the same combined flag, so one invalid field marks both.
     */
    private void updateFieldDecorators() {
        final boolean hasValidDuration = hasValidDuration();

        GUIPolicy.markField(hourField, hasValidDuration);
        GUIPolicy.markField(minuteField, hasValidDuration);
    }
}

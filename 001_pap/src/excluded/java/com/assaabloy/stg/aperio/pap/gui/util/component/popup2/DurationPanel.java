package com.assaabloy.stg.aperio.pap.gui.util.component.popup2;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.DurationInputField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Duration widget composed of hour and minute fields with changeable limits.
 *
 * @param <T> The type of the underlying value this field works with.
 */
public abstract class DurationPanel<T extends ApCmdUBaseValue> extends JPanel
{
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final long ZERO_DURATION = 0;
    private static final int FIELD_COLUMNS = 9;

    private final long limitHours;
    private final long minHours;
    private final long maxHours;

    private final KeyListener keyListener;

    /**
     * Each field is marked with the combined validity of both fields, so an invalid minute entry
     * also marks the hour field.
     */
    private final KeyListener releaseListener = new KeyAdapter()
    {
        @Override
        public void keyReleased(final KeyEvent event)
        {
            refreshFieldStates();
        }

        /**
         * Updates the state of hour and minute fields depending on the
         * validity of all fields.
         */
        private void refreshFieldStates()
        {
            final boolean valid = isInputValid();

            ComponentEnabler.enable(getHourField(), valid);
            ComponentEnabler.enable(getMinuteField(), valid);
        }
    };

    private DurationInputField hourField;
    private DurationInputField minuteField;
    private JLabel hourLabel;
    private JLabel minuteLabel;

    /**
     * Creates a duration field for the default minimum duration and a maximum
     * duration derived from the given limit.
     *
     * @param keyListener Key Listener activated each time keys are typed,
     *            pressed or released.
     * @param limitSeconds The maximum value in seconds for the creation of the
     *            fields.
     */
    public DurationPanel(final KeyListener keyListener, final long limitSeconds)
    {
        this(ZERO_DURATION, maxHoursFor(limitSeconds), keyListener, limitSeconds);
    }

    /**
     * Creates a duration field for the given minimum and maximum duration.
     *
     * @param minNumberOfHours The minimum number of hours for the duration field.
     * @param maxNumberOfHours The maximum number of hours for the duration field.
     * @param keyListener Key Listener activated each time keys are typed,
     *            pressed or released.
     * @param limitSeconds The maximum value in seconds for the creation of the
     *            fields.
     */
    public DurationPanel(final long minNumberOfHours, final long maxNumberOfHours, final KeyListener keyListener,
            final long limitSeconds)
    {
        // The limit is kept separately from maxHours because setValue clamps to it, not to
        // maxHours.
        limitHours = maxHoursFor(limitSeconds);

        // The requested hour maximum may not exceed the derived limit. The one-argument
        // constructor passes exactly that limit.
        Validate.isTrue(maxNumberOfHours <= limitHours,
                "maxNumberOfHours must be below or equal to " + limitHours);

        minHours = minNumberOfHours;
        maxHours = maxNumberOfHours;

        this.keyListener = keyListener;

        buildLayout();
    }

    private DurationInputField createField(final long min, final long max, final String name,
            final KeyListener keyListener)
    {

        final DurationInputField field = new DurationInputField(name, min, max);
        field.setColumns(FIELD_COLUMNS);
        field.addKeyListener(keyListener);
        field.addKeyListener(releaseListener);

        return field;
    }

    private void buildLayout()
    {
        final PanelBuilder builder = new PanelBuilder(this);

        builder.add(getHourField());
        hourLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("duration.hours", new Object[0]) + " "
                + ResourceBundlePAP.TRANSLATOR.translate("text.and", new Object[0]));
        hourLabel.setLabelFor(getHourField());
        builder.add(hourLabel);

        builder.add(getMinuteField());
        minuteLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("duration.minutes", new Object[0]));
        minuteLabel.setLabelFor(getMinuteField());
        builder.add(minuteLabel);

        builder.finish();
    }

    /**
     * Creates a duration in seconds of all fields.
     *
     * @return The duration in seconds.
     */
    long totalSeconds()
    {
        // Each field value is widened to long before multiplying. Example: 2 h 30 min gives 7200 +
        // 1800 = 9000. The call throws IllegalStateException if either field holds invalid text.
        return ((long) getHourField().getCurrentValue() * 60 * 60) + ((long) minuteField.getCurrentValue() * 60);
    }

    /**
     * Checks the validity of all fields.
     *
     * @return <b>true</b> if all fields are valid, otherwise <b>false</b>.
     */
    public boolean isInputValid()
    {
        return getHourField().hasValidValue() && getMinuteField().hasValidValue();
    }

    /**
     * Set the value of the duration fields in the given underlying value to
     * this field. Values beyond supported limits will be cut.
     *
     * @param value The value to be modified.
     */
    public void setValue(final T value)
    {
        // Seconds below a whole minute are dropped. Example: 3725 s is 62 min, shown as 1 h 2 min.
        long totalMinutes = value.toLong() / 60;

        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;

        // A value above the limit is shown as the limit hours plus 59 minutes. If maxHours is
        // below limitHours, the hour field still rejects a larger hour value and keeps its old
        // text.
        if (hours > limitHours)
        {
            hours = limitHours;
            minutes = MAX_MINUTE;
        }

        getHourField().setValue(hours);
        // Minutes are written only while the hour field's current text is valid, which may be its
        // previous text if the new hour was rejected.
        if (getHourField().hasValidValue())
        {
            getMinuteField().setValue(minutes);
        }
    }

    /**
     * The value of the duration fields in the modified underlying value from
     * this field.
     *
     * @return modified underlying value with the value of this duration fields.
     */
    public abstract T getValue();

    /**
     * Enables or disables the widget and its fields based on the given
     * argument.
     *
     * @param isEnabled whether the fields to be enabled or not.
     */
    @Override
    public void setEnabled(final boolean isEnabled)
    {
        super.setEnabled(isEnabled);
        getHourField().setEnabled(isEnabled);
        getMinuteField().setEnabled(isEnabled);

        // The labels exist only after buildLayout, which the constructors always run.
        hourLabel.setEnabled(isEnabled);
        minuteLabel.setEnabled(isEnabled);
    }

    private static long maxHoursFor(final long limitSeconds)
    {
        // Subtracting 59 minutes ensures the largest entry, maximum hours plus 59 minutes, stays
        // within the limit. Example: 7200 s gives (7200 - 3540) / 3600 = 1, and 1 h 59 min is 7140
        // s, which is at most 7200.
        return (limitSeconds - 59 * 60) / 3600;
    }

    /**
     * The first field for the hours.
     */
    protected DurationInputField getHourField()
    {
        // The fields are created lazily because buildLayout calls these getters from the
        // constructor. minHours, maxHours and keyListener must be assigned before buildLayout
        // runs, and releaseListener is already set by its field initializer.
        if (hourField == null)
        {
            hourField = createField(minHours, maxHours, "hourField", keyListener);
        }
        return hourField;
    }

    /**
     * The second field for the minutes.
     */
    protected DurationInputField getMinuteField()
    {
        if (minuteField == null)
        {
            minuteField = createField(MIN_MINUTE, MAX_MINUTE, "minuteField", keyListener);
        }
        return minuteField;
    }
}

/*
 * Swing wizard panel that edits a lock's sensor-event settings and turns them into a
 * SensorEventsDataModel. updateFields pushes a model into the checkboxes and the duration panel.
 * The checkbox action listeners then keep the dependent controls enabled or disabled. getResult
 * reads the controls back into a mode, an unlock-time threshold and, when the lock has a handle
 * sensor, a handle flag. Each control is created lazily by its getter, so the builder, the
 * listeners and the update code share one instance. The master and handle-detection checkboxes are
 * only created when the constructor gets handleSensorSupported true; otherwise their getters
 * return an empty Optional.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.U32DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED;
import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

public class SensorEventsConfigurationPanel extends SetableConfigureButtonPanel<SensorEventsDataModel> {

    private JCheckBox enableSensorEventsMasterCheckBox;
    private JCheckBox enableDurationCheckBox;
    private U32DurationInHoursAndMinutesPanel durationPanel;
    private JCheckBox enableHandleDetectionCheckBox;
    /**
     * Fixed at construction; it decides whether the master and handle-detection checkboxes are
     * ever created and whether getResult reports handle data.
     */
    private final boolean handleSensorSupported;

    public SensorEventsConfigurationPanel(boolean handleSensorSupported) {
        super(HelpIDKey.SENSOR_EVENTS);
        this.handleSensorSupported = handleSensorSupported;
    }

    @Override
    public void buildPanel() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.add(new InformationBanner(TRANSLATOR.translate("wizard.sensor-events.header"),
                TRANSLATOR.translate("sensor-events.information"))).growboth();
        builder.newLine();
        // An empty Optional adds nothing here, so a lock without a handle sensor shows only the
        // duration checkbox and duration panel.
        getEnableSensorEventsMasterCheckBox().ifPresent(builder::addField);
        builder.addField(getEnableDurationCheckBox());
        builder.addField(getDurationPanel());
        getEnableHandleDetectionCheckBox().ifPresent(builder::addField);
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public void updateFields(SensorEventsDataModel sensorEventsDataModel) {
        // Duration controls are set first, for every lock; in the handle branch below, the master
        // refresh then overrides their enabled state.
        updateFieldsInDurationPanel(sensorEventsDataModel);
        if (isHandleSensorSupported()) {
            Optional<JCheckBox> enableHandleDetection = getEnableHandleDetectionCheckBox();
            // get() cannot throw here, because the getter returns a present Optional whenever
            // handle sensor support is set.
            enableHandleDetection.get().setSelected(sensorEventsDataModel.isHandleSensorEnabled());

            // Master checkbox is off only when sensor events are enabled but the handle sensor is not
            if ((sensorEventsDataModel.getMode() == APCMD_SENSOR_EV_MODE_ENABLED) && !sensorEventsDataModel.isHandleSensorEnabled()) {
                // Example: mode ENABLED with the handle sensor off clears the master, and the
                // refresh then disables the duration checkbox, the duration panel and the handle
                // checkbox.
                getEnableSensorEventsMasterCheckBox().get().setSelected(false);
                updateAllComponentsBasedOnEnableSensorEventsCheckBox();
            } else {
                // Ticking the master needs the same refresh, so dependent controls disabled by an
                // earlier update are enabled again.
                getEnableSensorEventsMasterCheckBox().get().setSelected(true);
                updateAllComponentsBasedOnEnableSensorEventsCheckBox();
            }
        }
    }

    @Override
    public SensorEventsDataModel getResult() {
        // The mode is worked out from the master and duration checkboxes; see
        // getApCmdSensorEventMode for the rule.
        ApCmdSensorEventMode apCmdSensorEventMode = getApCmdSensorEventMode();

        if (getEnableHandleDetectionCheckBox().isPresent()) {
            // Handle detection only counts while the master is ticked, so a handle box left ticked
            // under an unticked master is reported as false.
            boolean handleSensorEnabled = isMasterSensorEventsEnabled() && getEnableHandleDetectionCheckBox().get().isSelected();
            return SensorEventsDataModel.createModelWithHandleSensor(apCmdSensorEventMode, getDurationInSeconds(),
                    handleSensorEnabled);
        } else {
            // The resulting model has handleSensorSupported false, so its value pairs carry no
            // handle row.
            return SensorEventsDataModel.createModelWithHandleSensorNotSupported(apCmdSensorEventMode, getDurationInSeconds());
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.sensor-events.title";
    }

    /**
     * Creates the checkbox on the first call and returns that same instance afterwards; it never
     * creates one when handle sensors are unsupported.
     */
    private Optional<JCheckBox> getEnableHandleDetectionCheckBox() {
        if (isHandleSensorSupported()) {
            if (enableHandleDetectionCheckBox == null) {
                enableHandleDetectionCheckBox = new JCheckBox(TRANSLATOR.translate("enable.handle.detection"));
                enableHandleDetectionCheckBox.setName("enableHandleDetectionCheckBox");
            }
            return Optional.of(enableHandleDetectionCheckBox);
        } else {
            return Optional.empty();
        }
    }

    @Override
    protected final boolean isResultValid() {
        // Only the duration panel's input is checked, whether or not the duration checkbox is
        // ticked.
        return getDurationPanel().hasValidDuration();
    }

    /**
     * With the master on, the duration panel follows the duration checkbox rather than being
     * enabled outright, so an unticked duration stays greyed out. isMasterSensorEventsEnabled is
     * false without handle support, and this method is reached only from updateFields' supported
     * branch and from the master's own listener.
     */
    private void updateAllComponentsBasedOnEnableSensorEventsCheckBox() {
        boolean isSensorEventsEnabled = isMasterSensorEventsEnabled();

        getEnableDurationCheckBox().setEnabled(isSensorEventsEnabled);
        if (isSensorEventsEnabled) {
            updateDurationPanel();
        } else {
            getDurationPanel().setEnabled(false);
        }

        if (isHandleSensorSupported()) {
            Optional<JCheckBox> enableHandleDetection = getEnableHandleDetectionCheckBox();
            enableHandleDetection.ifPresent(i -> i.setEnabled(isSensorEventsEnabled));
        }
    }

    private KeyListener createKeyListener() {
        return new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Each key release in the duration fields re-evaluates the OK button through the
                // inherited updateOkButton while the user types.
                updateOkButton();
            }
        };
    }

    private U32DurationInHoursAndMinutesPanel getDurationPanel() {
        if (durationPanel == null) {
            durationPanel = new U32DurationInHoursAndMinutesPanel(createKeyListener());
            // This must run after the field is assigned, because addMarginAroundTheComponent reads
            // durationPanel directly; the 30-pixel left inset sets the panel in from the other
            // fields.
            addMarginAroundTheComponent();
        }
        return durationPanel;
    }

    private void addMarginAroundTheComponent() {
        durationPanel.setBorder(new EmptyBorder(0, 30, 10, 10));
    }

    private void updateDurationPanel() {
        getDurationPanel().setEnabled(isDurationEnabled());
    }

    private boolean isDurationEnabled() {
        return getEnableDurationCheckBox().isSelected();
    }

    private ApCmdU32 getDurationInSeconds() {
        // An unticked duration checkbox yields a zero threshold rather than the value still shown
        // in the panel.
        return isDurationEnabled() ? getDurationPanel().getSelectedDurationInSeconds() : new ApCmdU32(0L);
    }

    private boolean isMasterSensorEventsEnabled() {
        Optional<JCheckBox> sensorEventsCheckBox = getEnableSensorEventsMasterCheckBox();
        // False when handle sensors are unsupported, since there is then no master checkbox.
        return sensorEventsCheckBox.isPresent() && sensorEventsCheckBox.get().isSelected();
    }

    private void updateFieldsInDurationPanel(SensorEventsDataModel sensorEventsDataModel) {
        // Only DISABLED_AT_UNLOCK carries a threshold from the model; for any other mode the panel
        // shows DEFAULT's threshold, so ticking the box later starts from that value.
        boolean isDurationEnabled = sensorEventsDataModel.getMode() == APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK;
        getEnableDurationCheckBox().setSelected(isDurationEnabled);
        getDurationPanel().setDuration(
                isDurationEnabled ? sensorEventsDataModel.getUnlockTimeThreshold() : SensorEventsDataModel.DEFAULT.getUnlockTimeThreshold());
        getDurationPanel().setEnabled(isDurationEnabled);
    }

    private boolean isHandleSensorSupported() {
        return handleSensorSupported;
    }

    private Optional<JCheckBox> getEnableSensorEventsMasterCheckBox() {
        if (isHandleSensorSupported()) {
            if (enableSensorEventsMasterCheckBox == null) {
                enableSensorEventsMasterCheckBox = new JCheckBox(TRANSLATOR.translate("sensor-events.master.checkbox"));
                enableSensorEventsMasterCheckBox.setName("enableSensorEventsMasterCheckBox");
                // The listener is registered once, at creation, so each click refreshes the
                // dependent controls once.
                enableSensorEventsMasterCheckBox.addActionListener(e -> updateAllComponentsBasedOnEnableSensorEventsCheckBox());
            }
            return Optional.of(enableSensorEventsMasterCheckBox);
        } else {
            return Optional.empty();
        }
    }

    private JCheckBox getEnableDurationCheckBox() {
        if (enableDurationCheckBox == null) {
            enableDurationCheckBox = new JCheckBox(TRANSLATOR.translate("sensor-events.checkbox"));
            enableDurationCheckBox.setName("enableDurationCheckBox");
            // Ticking or unticking only toggles whether the duration panel is enabled; the value
            // in the panel is kept.
            enableDurationCheckBox.addActionListener(e -> updateDurationPanel());
        }
        return enableDurationCheckBox;
    }

    private ApCmdSensorEventMode getApCmdSensorEventMode() {
        boolean isMasterSensorCheckBoxEnabled = isHandleSensorSupported() && isMasterSensorEventsEnabled();
        // ENABLED when a supported lock has the master off or when the duration box is unticked;
        // otherwise DISABLED_AT_UNLOCK. Example: supported, master on, duration ticked gives
        // DISABLED_AT_UNLOCK; the same with the master off gives ENABLED; unsupported with
        // duration ticked gives DISABLED_AT_UNLOCK, because the first clause needs handle support.
        ApCmdSensorEventMode apCmdSensorEventMode = (!isMasterSensorCheckBoxEnabled && isHandleSensorSupported()) || !isDurationEnabled()
                ? APCMD_SENSOR_EV_MODE_ENABLED : APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK;
        return apCmdSensorEventMode;
    }
}

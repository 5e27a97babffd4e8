/*
 * Edits the sensor events setting: whether events are reported always or disabled at unlock, the
 * unlock time threshold, and handle detection when the lock supports it. With support, a master
 * checkbox gates the duration checkbox, the indented duration field and the handle detection
 * checkbox. Without support, the master and handle boxes are empty Optionals and only the duration
 * controls appear. getSetting derives the mode through resolveMode and reads the threshold and
 * handle flag, while setSetting goes the other way through loadSettingFields and then sets the
 * master box. Controls are created lazily, so setSetting may run before buildLayout.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.IndentedPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

public class SensorEventsPanel extends AbstractPage {

    /**
     * These values form an empty border around the duration field; the 30-pixel left inset indents
     * it under its checkbox.
     */
    private static final int TOP_PADDING = 0;
    private static final int LEFT_PADDING = 30;
    private static final int BOTTOM_PADDING = 10;
    private static final int RIGHT_PADDING = 10;

    private JCheckBox masterCheckBox;
    private JCheckBox durationCheckBox;
    private IndentedPanel durationField;
    private JCheckBox handleDetectionCheckBox;
    private final boolean handleDetectionSupported;

    public SensorEventsPanel(boolean handleDetectionSupported) {
        super(HelpIDKey.SENSOR_EVENTS);
        this.handleDetectionSupported = handleDetectionSupported;
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();

        DescriptionPopup header = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.sensor-events.header"),
                ResourceBundlePAP.TRANSLATOR.translate("sensor-events.information"));
        builder.addComponent(header).growboth();
        builder.newLine();
        // ifPresent keeps the master and handle boxes out of the layout when handle detection is
        // unsupported.
        getMasterCheckBox().ifPresent(builder::addField);
        builder.addField(getDurationCheckBox());
        builder.addField(getDurationField());
        getHandleDetectionCheckBox().ifPresent(builder::addField);
        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    public void setSetting(SensorEventsSetting updated) {
        loadSettingFields(updated);
        // Without handle detection support, only the duration controls are loaded, and their
        // enabled states come from loadSettingFields alone.
        if (isHandleDetectionSupported()) {
            getHandleDetectionCheckBox().ifPresent(c -> c.setSelected(updated.isHandleSensorEnabled()));
            // Mode ENABLED with the handle sensor off is what getSetting returns for an unticked
            // master box, so it loads as unticked. By contrast, DISABLED_AT_UNLOCK with the handle
            // off loads with the master box ticked and the duration box ticked.
            if (updated.getMode() == ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED && !updated.isHandleSensorEnabled()) {
                getMasterCheckBox().ifPresent(c -> c.setSelected(false));
                // setSelected fires no action event, so the dependent controls are refreshed here
                // explicitly.
                updateDurationState();
            } else {
                // In this branch the master box is ticked and the enabled state of the dependent
                // controls is refreshed to match.
                getMasterCheckBox().ifPresent(c -> c.setSelected(true));
                updateDurationState();
            }
        }

    }

    public SensorEventsSetting getSetting() {
        ApCmdSensorEventMode mode = resolveMode();

        Optional<JCheckBox> handleDetectionCheckBox = getHandleDetectionCheckBox();
        if (handleDetectionCheckBox.isPresent()) {
            // The handle flag counts only while the master box is ticked, so an unticked master
            // gives false even if the handle box is still ticked.
            boolean handleSensorEnabled = isMasterSelected() && handleDetectionCheckBox.get().isSelected();
            return SensorEventsSetting.create(mode, getDurationValue(), handleSensorEnabled);
        } else {
            return SensorEventsSetting.createUnsupported(mode, getDurationValue());
        }
    }

    @Override
    public String getTitleKey() {
        return "wizard.sensor-events.title";
    }

    private Optional<JCheckBox> getHandleDetectionCheckBox() {
        if (isHandleDetectionSupported()) {
            if (handleDetectionCheckBox == null) {
                handleDetectionCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("enable.handle.detection"));
                handleDetectionCheckBox.setName("enableHandleDetectionCheckBox");
            }
            return Optional.of(handleDetectionCheckBox);
        }
        return Optional.empty();
    }

    @Override
    public final boolean isInputValid() {
        // The duration field is checked whichever boxes are ticked.
        return getDurationField().isInputValid();
    }

    private void updateDurationState() {
        // Unticking the master disables the duration field outright. Ticking it makes the field
        // follow the duration box again rather than simply enabling it.
        boolean masterSelected = isMasterSelected();
        getDurationCheckBox().setEnabled(masterSelected);
        if (masterSelected) {
            updateDurationFieldEnabled();
        } else {
            getDurationField().setEnabled(false);
        }
        if (isHandleDetectionSupported()) {
            Optional<JCheckBox> handleDetectionCheckBox = getHandleDetectionCheckBox();
            handleDetectionCheckBox.ifPresent(d -> d.setEnabled(masterSelected));
        }
    }


    private KeyListener createKeyListener() {
        return new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                notifyChanged();
            }
        };
    }

    private IndentedPanel getDurationField() {
        if (durationField == null) {
            durationField = new IndentedPanel(createKeyListener());
            initDurationBorder();
        }
        return durationField;
    }

    private void initDurationBorder() {
        durationField.setBorder(new EmptyBorder(TOP_PADDING, LEFT_PADDING, BOTTOM_PADDING, RIGHT_PADDING));
    }

    private void updateDurationFieldEnabled() {
        getDurationField().setEnabled(isDurationSelected());
    }

    private boolean isDurationSelected() {
        return getDurationCheckBox().isSelected();
    }

    private ApCmdU32 getDurationValue() {
        if (isDurationSelected()) {
            return getDurationField().getValue();
        }
        // An unticked duration box reports a threshold of 0 whatever the field shows. The master
        // box is not consulted here.
        return new ApCmdU32(0L);
    }

    private boolean isMasterSelected() {
        final Optional<JCheckBox> masterCheckBox = getMasterCheckBox();
        // Without handle detection support the box is absent and this returns false.
        return masterCheckBox.isPresent() && masterCheckBox.get().isSelected();
    }

    private void loadSettingFields(SensorEventsSetting settings) {
        boolean disabledAtUnlock =
                settings.getMode() == ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK;

        getDurationCheckBox().setSelected(disabledAtUnlock);

        // For other modes the field shows the default threshold, so ticking the duration box later
        // starts from that value.
        getDurationField().setValue(disabledAtUnlock ? settings.getUnlockTimeThreshold() : SensorEventsSetting.DEFAULT.getUnlockTimeThreshold());
        getDurationField().setEnabled(disabledAtUnlock);
    }

    private boolean isHandleDetectionSupported() {
        return handleDetectionSupported;
    }

    private Optional<JCheckBox> getMasterCheckBox() {
        if (isHandleDetectionSupported()) {
            if (masterCheckBox == null) {
                masterCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("sensor-events.master.checkbox"));
                masterCheckBox.setName("enableSensorEventsMasterCheckBox");
                // Only the master box's listener reaches updateDurationState; the duration box's
                // listener refreshes just the field.
                masterCheckBox.addActionListener(e -> {
                    updateDurationState();
                });

            }
            return Optional.of(masterCheckBox);
        }
        return Optional.empty();
    }

    private JCheckBox getDurationCheckBox() {
        if (durationCheckBox == null) {
            durationCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("sensor-events.checkbox"));
            durationCheckBox.setName("enableDurationCheckBox");
            durationCheckBox.addActionListener(e -> updateDurationFieldEnabled());
        }
        return durationCheckBox;
    }

    private ApCmdSensorEventMode resolveMode() {
        final boolean masterSelected = isHandleDetectionSupported() && isMasterSelected();
        ApCmdSensorEventMode mode;
        // && binds tighter than ||, so this reads (!masterSelected && supported) ||
        // !durationSelected. With support and the master off the result is ENABLED, and with the
        // duration box off it is also ENABLED. With support, master on and duration on it is
        // DISABLED_AT_UNLOCK. Without support and with the duration box on it is
        // DISABLED_AT_UNLOCK as well.
        if (!masterSelected && isHandleDetectionSupported() || !isDurationSelected()) {
            mode = ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED;
        } else {
            mode = ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK;
        }
        return mode;
    }

    @Override
    public void setValue(Object value) {
        setSetting((SensorEventsSetting) value);
    }

    @Override
    public Object getValue() {
        return getSetting();
    }

}

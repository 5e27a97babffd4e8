/*
 * Builds the Swing form behind the preferences screen and converts between its controls and a
 * SettingsSnapshot. The constructor lays out seven titled rows through FormBuilder. Each row's
 * controls are created lazily by their getters, and those getters are the only place the controls
 * are built. Every control also gets the shared listener, which dispatches a USER_SETTINGS model
 * event on any user action. setSettings writes a snapshot into the controls and getSettings builds
 * a new one from them, with getValue/setValue delegating to this pair.
 */
package com.assaabloy.stg.aperio.pap.gui.view.usersettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.LocaleOption;
import com.assaabloy.stg.aperio.pap.domain.RadioSetting;
import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.view.BaseSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * User settings panel. Part of the PreferencesView. <br>
 * <p>
 * It has the settings related to the Application preferences: <br>
 * <ul>
 * <li>Language</li>
 * <li>Serial Ports</li>
 * <li>Advanced</li>
 * <li>Device-aware</li>
 * <li>Advanced-test-mode</li>
 * <li>Demo Mode</li>
 * <li>Escape & Return mode</li>
 * </ul>
 *
 */
final class UserSettingsPanel extends BaseSettingsPanel {

    /**
     * Created in the constructor rather than lazily, because both the layout code and
     * setSerialPortControlsEnabled use the field directly.
     */
    private final JLabel portLabel;
    /**
     * These controls start null and are created by their getters on first use, so code must read
     * them through the getters.
     */
    private JCheckBox autodetectCheckBox;
    private JCheckBox advancedSettingsCheckBox;
    private JCheckBox deviceAwareCheckBox;
    private JCheckBox advancedTestModeCheckBox;
    private JCheckBox demoModeCheckBox;
    private JCheckBox escapeReturnModeCheckBox;
    private NonNullComboBox<LocaleOption> localeComboBox;
    private NonNullComboBox<FirmwareVersion> protocolVersionComboBox;
    private JComboBox<SerialDevice> serialPortComboBox;
    private JButton refreshButton;

    /**
     * A clone of the constructor argument, so later changes to the caller's array don't alter the
     * locale choices.
     */
    private final LocaleOption[] languages;

    UserSettingsPanel(LocaleOption... supportedLanguages) {
        this.portLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.usb-radio.port"));
        // The array must be set before buildUi, which creates the locale combo box from it.
        this.languages = supportedLanguages.clone();
        buildUi();
    }

    /**
     * Rows appear in the order added, and finish() must come after the last row.
     */
    private void buildUi() {
        FormBuilder form = new FormBuilder(this);
        form.addMargin();

        form.addTitledRow("user-settings.default.language", createLanguagePanel());
        form.addTitledRow("user-settings.usb-radio.port", createSerialPortPanel());
        form.addTitledRow("user-settings.advanced.title", createAdvancedPanel());

        form.addTitledRow("user-settings.device-aware.title", createDeviceAwarePanel());
        form.addTitledRow("user-settings.advanced-test-mode.title", createAdvancedTestModePanel());
        form.addTitledRow("user-settings.demo-mode.title", createDemoPanel());
        form.addTitledRow("user-settings.escape-return-mode.title", createEscapeReturnPanel());

        form.finish();
    }

    private JPanel createLanguagePanel() {
        final JPanel localePanel = new JPanel();
        localePanel.setName("userSettingsPanel");

        PanelBuilder builder = new PanelBuilder(localePanel);

        MultiLineLabel languageDescription = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.language.description"));
        builder.add(languageDescription).growx();
        builder.newLine();

        JLabel localeLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.default.language"));
        localeLabel.setName("applicationLanguageLabel");

        // Linking the label to the combo box lets it act as the box's accessible name and mnemonic
        // target.
        localeLabel.setLabelFor(getLocaleComboBox());
        builder.add(localeLabel).east();
        builder.add(getLocaleComboBox());
        builder.finish();

        return localePanel;
    }

    private JPanel createSerialPortPanel() {
        final JPanel serialPortPanel = new JPanel();
        serialPortPanel.setName("serialPortSettingsPanel");

        PanelBuilder builder = new PanelBuilder(serialPortPanel);
        MultiLineLabel serialPortDescription = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.serial-port.description"));
        builder.add(serialPortDescription).growx();
        builder.newLine();

        builder.add(getAutodetectCheckBox());
        builder.newLine();

        // The port label, combo box and refresh button sit in a nested panel so they form one line
        // below the autodetect checkbox.
        builder.add(createSerialPortSelectPanel());

        builder.finish();

        return serialPortPanel;
    }

    private JPanel createSerialPortSelectPanel() {
        final JPanel serialPortPanel = new JPanel();
        serialPortPanel.setName("serialPortSelectPanel");
        PanelBuilder builder = new PanelBuilder(serialPortPanel);
        builder.newLine();
        portLabel.setName("portLabel");

        builder.add(portLabel).east();

        portLabel.setLabelFor(getSerialPortComboBox());

        builder.add(getSerialPortComboBox());
        builder.add(getRefreshButton());

        builder.finish();

        return serialPortPanel;
    }

    /**
     * Package-private so PreferencesView can attach its own listener.
     */
    JCheckBox getAutodetectCheckBox() {
        if (autodetectCheckBox == null) {
            autodetectCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.usb-radio.autodetect"));
            autodetectCheckBox.setName("autodetectCheckBox");

            autodetectCheckBox.addActionListener(userSettingsListener);
            // Keeps the port controls disabled while autodetection is checked. For example,
            // checking the box calls setSerialPortControlsEnabled(false).
            autodetectCheckBox.addActionListener(actionEvent -> {
                if (actionEvent.getSource() instanceof JCheckBox) {
                    this.setSerialPortControlsEnabled(!((JCheckBox) actionEvent.getSource()).isSelected());
                }
            });
        }

        return autodetectCheckBox;
    }

    /**
     * The label, combo box and refresh button are always switched together, so the port row never
     * looks half enabled.
     */
    void setSerialPortControlsEnabled(boolean enabled) {
        portLabel.setEnabled(enabled);
        getSerialPortComboBox().setEnabled(enabled);
        getRefreshButton().setEnabled(enabled);
    }

    /**
     * The button gets no listener here. PreferencesView adds the one that reloads the ports.
     */
    JButton getRefreshButton() {
        if (refreshButton == null) {
            refreshButton = new PapButton("user-settings.usb-radio.port.button.refresh");
            refreshButton.setName("serialPortComboBoxRefreshButton");
        }

        return refreshButton;
    }

    private JPanel createAdvancedPanel() {
        return createPanel("advancedSettingsPanel", "user-settings.advanced.description", getAdvancedSettingsCheckBox());
    }

    private JPanel createDemoPanel() {
        final JPanel demoPanel = new JPanel();
        demoPanel.setName("demoSettingsPanel");

        PanelBuilder builder = new PanelBuilder(demoPanel);
        builder.newLine();

        builder.add(getDemoModeCheckBox());
        builder.newLine();

        JLabel localeLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.demo.protocol.version.label"));
        localeLabel.setName("demoProtocolVersionLabel");

        localeLabel.setLabelFor(getProtocolVersionComboBox());
        builder.add(localeLabel);
        builder.add(getProtocolVersionComboBox());
        builder.finish();

        return demoPanel;
    }

    private JPanel createEscapeReturnPanel() {
        // Unlike the other rows, this panel name contains spaces and an ampersand.
        return createPanel("E&R Panel", "user-settings.escape-return.description", getEscapeReturnModeCheckBox());
    }

    private JPanel createDeviceAwarePanel() {
        return createPanel("deviceAwarePanel", "user-settings.device-aware.description", getDeviceAwareCheckBox());
    }

    private JPanel createAdvancedTestModePanel() {
        return createPanel("advancedTestModePanel", "user-settings.advanced-test-mode.description", getAdvancedTestModeCheckBox());
    }

    /**
     * Shared by the four rows made of a description followed by a single checkbox: the advanced,
     * device-aware, advanced-test-mode and E&R rows.
     */
    private static JPanel createPanel(String name, String descriptionKey, JCheckBox checkBox) {
        final JPanel result = new JPanel();
        result.setName(name);
        PanelBuilder builder = new PanelBuilder(result);

        MultiLineLabel description = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(descriptionKey));
        builder.add(description).growx();
        builder.newLine();

        builder.add(checkBox);

        builder.finish();

        return result;
    }

    public void setSettings(SettingsSnapshot model) {
        JComboBox<SerialDevice> serialPorts = getSerialPortComboBox();
        // The selected item is the device whose port number equals the radio setting's mode. If the
        // combo box holds no such item, the selection doesn't change.
        ComPortNumber savedPort = model.getRadioSetting().getMode();
        for (int i = 0; i < serialPorts.getItemCount(); i++) {
            if (Objects.equals(serialPorts.getItemAt(i).getPortNumber(), savedPort)) {
                serialPorts.setSelectedIndex(i);
                break;
            }
        }

        // setSelected does not fire action listeners, so the port controls must be enabled or
        // disabled explicitly to match the box.
        boolean isAutodetect = model.getRadioSetting().isEnabled();
        getAutodetectCheckBox().setSelected(isAutodetect);
        setSerialPortControlsEnabled(!isAutodetect);

        getLocaleComboBox().setSelectedItem(model.getChannel());
        getAdvancedSettingsCheckBox().setSelected(model.isAdvancedSettings());
        getDeviceAwareCheckBox().setSelected(model.isDeviceAware());
        getAdvancedTestModeCheckBox().setSelected(model.isAdvancedTestMode());
        getDemoModeCheckBox().setSelected(model.isDemoMode());
        getProtocolVersionComboBox().setSelectedItem(model.getDemoProtocolVersion());
        getEscapeReturnModeCheckBox().setSelected(model.isEscapeReturnMode());
    }

    /**
     * Pairs the selected port with the autodetect flag in one RadioSetting. setSettings reads them
     * back as getMode and isEnabled, so a snapshot survives a round trip through the panel.
     */
    public SettingsSnapshot getSettings() {
        return new SettingsSnapshot(getLocaleComboBox().getSelectedItem(),
                getAdvancedSettingsCheckBox().isSelected(),
                new RadioSetting(selectedSerialPortType(), getAutodetectCheckBox().isSelected()),

                getDeviceAwareCheckBox().isSelected(),
                getAdvancedTestModeCheckBox().isSelected(),
                getDemoModeCheckBox().isSelected(),
                getProtocolVersionComboBox().getSelectedItem(),
                getEscapeReturnModeCheckBox().isSelected());
    }

    private ComPortNumber selectedSerialPortType() {
        // The selected item is null when the combo box is empty, e.g. when no USB devices were
        // found, and that yields UNKNOWN rather than an exception.
        Object selectedItem = getSerialPortComboBox().getModel().getSelectedItem();
        if (Objects.isNull(selectedItem)) {
            return ComPortNumber.UNKNOWN;
        }

        return ((SerialDevice) selectedItem).getPortNumber();
    }

    /**
     * Instance field initializers run before the constructor body, so this listener exists before
     * buildUi calls the getters that register it.
     */
    private final ActionListener userSettingsListener = new ShowUserSettingsListener();

    /**
     * Holds no state and ignores the event's source, so one instance serves every control.
     */
    private static class ShowUserSettingsListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            ModelRegistry.instance.dispatch(new ModelEvent(ModelRegistry.ViewKey.USER_SETTINGS));
        }
    }

    private JCheckBox getAdvancedSettingsCheckBox() {
        if (advancedSettingsCheckBox == null) {
            advancedSettingsCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.advanced-settings"));
            advancedSettingsCheckBox.setName("advancedSettingsCheckBox");
            advancedSettingsCheckBox.addActionListener(userSettingsListener);
        }
        return advancedSettingsCheckBox;
    }

    private JCheckBox getDeviceAwareCheckBox() {
        if (deviceAwareCheckBox == null) {
            deviceAwareCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.device-aware"));
            deviceAwareCheckBox.setName("deviceAwareCheckBox");
            deviceAwareCheckBox.addActionListener(userSettingsListener);
        }
        return deviceAwareCheckBox;
    }

    private JCheckBox getAdvancedTestModeCheckBox() {
        if (advancedTestModeCheckBox == null) {
            advancedTestModeCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.advanced-test-mode"));
            advancedTestModeCheckBox.setName("AdvancedTestModeCheckBox");
            advancedTestModeCheckBox.addActionListener(userSettingsListener);
        }

        return advancedTestModeCheckBox;
    }

    private JCheckBox getDemoModeCheckBox() {
        if (demoModeCheckBox == null) {
            demoModeCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.demo-mode"));
            demoModeCheckBox.setName("DemoModeCheckBox");

            demoModeCheckBox.addActionListener(userSettingsListener);
        }

        return demoModeCheckBox;
    }

    private JCheckBox getEscapeReturnModeCheckBox() {
        if (escapeReturnModeCheckBox == null) {
            escapeReturnModeCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.escape-return-mode"));
            escapeReturnModeCheckBox.setName("clientEscapeReturnModeCheckBox");
            escapeReturnModeCheckBox.addActionListener(userSettingsListener);
        }
        return escapeReturnModeCheckBox;
    }

    private NonNullComboBox<LocaleOption> getLocaleComboBox() {
        if (localeComboBox == null) {
            localeComboBox = new NonNullComboBox<>(languages);
            localeComboBox.setComponentName("localeComboBox");
            localeComboBox.addActionListener(userSettingsListener);
        }

        return localeComboBox;
    }

    private NonNullComboBox<FirmwareVersion> getProtocolVersionComboBox() {
        if (protocolVersionComboBox == null) {
            protocolVersionComboBox = new NonNullComboBox<>(
                    getProtocolVersions());

            protocolVersionComboBox.setComponentName("demoProtocolVersionComboBox");
            protocolVersionComboBox.addActionListener(userSettingsListener);
        }
        return protocolVersionComboBox;
    }

    /**
     * Only versions whose isDefined is true can be chosen, in the enum's declaration order.
     */
    private FirmwareVersion[] getProtocolVersions() {
        return Arrays.stream(FirmwareVersion.values())
                .filter(FirmwareVersion::isDefined)
                .toArray(FirmwareVersion[]::new);
    }

    JComboBox<SerialDevice> getSerialPortComboBox() {
        if (serialPortComboBox == null) {
            serialPortComboBox = new JComboBox<>();
            // Sizes the box as if showing this device without adding it as an item, so the width
            // doesn't depend on the devices found.
            serialPortComboBox.setPrototypeDisplayValue(SerialDevice.TRIBEE_COM88);
            serialPortComboBox.setName("serialPortComboBox");
            serialPortComboBox.addActionListener(userSettingsListener);
        }

        return serialPortComboBox;
    }

    /**
     * Replaces every item, which drops the previous selection, so callers must call setSettings
     * afterwards to restore the saved port.
     */
    void setSerialPorts(Iterable<SerialDevice> ports) {
        JComboBox<SerialDevice> comboBox = getSerialPortComboBox();
        comboBox.removeAllItems();
        ports.forEach(comboBox::addItem);
        // Asks the layout to recompute now that the item list changed.
        comboBox.revalidate();
    }


    @Override
    public Object getValue() {
        return getSettings();
    }

    @Override
    public void setValue(Object value) {
        // A value that is not a SettingsSnapshot fails with ClassCastException. A null value fails
        // in setSettings at its first model access.
        setSettings((SettingsSnapshot) value);
    }
}

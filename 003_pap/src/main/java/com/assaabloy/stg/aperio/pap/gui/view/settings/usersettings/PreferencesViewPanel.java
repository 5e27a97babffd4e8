/*
 * Swing panel for the user preferences: a language combo box, a serial port section with an
 * auto-detect checkbox, a port combo box and a refresh button, and checkboxes for advanced
 * settings and device awareness. The constructor lays these out as four titled sections, and each
 * control is created lazily by its getter on first use. One shared listener on the checkboxes and
 * combo boxes fires a USER_SETTINGS model change event on their actions. setModel pushes a
 * Preferences into the controls and getModel builds a new one from their state. When auto-detect
 * is ticked, the port is reported as ComPort.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.usersettings;

import com.assaabloy.stg.aperio.pap.domain.PapLocale;
import com.assaabloy.stg.aperio.pap.domain.Preferences;
import com.assaabloy.stg.aperio.pap.domain.SerialPortConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class PreferencesViewPanel extends ApplicationViewPanel<Preferences> {

    /**
     * These controls stay null until their getters create them on first call.
     */
    private JCheckBox autodetectCheckBox;
    private JCheckBox advancedSettingsCheckBox;
    private JCheckBox deviceAwareCheckBox;
    private ComboBoxWithDefaultItem<PapLocale> localeComboBox;
    private JComboBox<ComPort> serialPortComboBox;
    private JButton serialPortComboBoxRefreshButton;

    /**
     * Created eagerly because enableRadioPortSelection enables and disables this same label
     * instance.
     */
    private final JLabel portLabel;
    private final PapLocale[] supportedLocales;
    /**
     * Field initializers run before the constructor body, so this listener exists before
     * buildGUIComponents calls the getters that register it; otherwise null would be registered.
     */
    private final transient ActionListener changeListener = new ModelChangeListener();

    PreferencesViewPanel(PapLocale[] supportedLocales) {
        portLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.usb-radio.port"));
        // Cloned so later changes to the caller's array do not alter the offered locales.
        this.supportedLocales = supportedLocales.clone();
        buildGUIComponents();
    }

    private void buildGUIComponents() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        // Sections appear top to bottom in this order: language, port, advanced settings, device
        // awareness.
        builder.addTitledBorderPanel("user-settings.default.language",
                createLanguageSettingsPanel());
        builder.addTitledBorderPanel("user-settings.usb-radio.port",
                createSerialPortSettingsPanel());
        builder.addTitledBorderPanel("user-settings.advanced.title",
                createAdvancedSettingsPanel());
        builder.addTitledBorderPanel("user-settings.device-aware.title",
                createDeviceAwarePanel());
        builder.finish();
    }

    private JPanel createLanguageSettingsPanel() {
        JPanel languageSettingsPanel = new JPanel();
        languageSettingsPanel.setName("userSettingsPanel");
        PanelBuilder builder = new PanelBuilder(languageSettingsPanel);

        builder.add(
                new MultiLineLabel(ResourceBundlePAP.TRANSLATOR
                        .translate("user-settings.language.description")))
               .growx();
        builder.newLine();

        JLabel jLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.default.language"));
        jLabel.setName("applicationLanguageLabel");
        builder.add(jLabel)
               .east();
        builder.add(getLocaleComboBox());
        builder.finish();

        return languageSettingsPanel;
    }

    private JPanel createSerialPortSettingsPanel() {
        JPanel serialPortSettingsPanel = new JPanel();
        serialPortSettingsPanel.setName("serialPortSettingsPanel");
        PanelBuilder builder = new PanelBuilder(serialPortSettingsPanel);

        builder.add(
                new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate("user-settings.serial-port.description")))
               .growx();
        builder.newLine();
        builder.add(getSerialPortAutoDetectCheckBox());
        builder.newLine();
        builder.add(createSerialPortSelectPanel());
        builder.finish();

        return serialPortSettingsPanel;
    }

    private JPanel createSerialPortSelectPanel() {
        JPanel serialPortSelectPanel = new JPanel();
        serialPortSelectPanel.setName("serialPortSelectPanel");
        PanelBuilder builder = new PanelBuilder(serialPortSelectPanel);

        builder.newLine();
        portLabel.setName("portLabel");
        builder.add(portLabel).east();
        builder.add(getSerialPortComboBox());
        builder.add(getSerialPortComboBoxRefreshButton());
        builder.finish();

        return serialPortSelectPanel;
    }

    JCheckBox getSerialPortAutoDetectCheckBox() {
        // Besides the shared change listener, the checkbox gets its own handler that toggles the
        // port controls on each click.
        if (autodetectCheckBox == null) {
            autodetectCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("user-settings.usb-radio.autodetect"));
            autodetectCheckBox.setName("autodetectCheckBox");
            autodetectCheckBox.addActionListener(changeListener);
            autodetectCheckBox.addActionListener(e -> {
                if (e.getSource() instanceof JCheckBox) {
                    boolean enabled = !((JCheckBox) e.getSource()).isSelected();
                    enableRadioPortSelection(enabled);
                }
            });
        }
        return autodetectCheckBox;
    }

    /**
     * Pass true when auto-detect is off, so the user can pick and refresh a port by hand.
     */
    void enableRadioPortSelection(boolean enabled) {
        portLabel.setEnabled(enabled);
        getSerialPortComboBox().setEnabled(enabled);
        getSerialPortComboBoxRefreshButton().setEnabled(enabled);
    }

    JButton getSerialPortComboBoxRefreshButton() {
        if (serialPortComboBoxRefreshButton == null) {
            serialPortComboBoxRefreshButton = new PapButton("user-settings.usb-radio.port.button.refresh");
            serialPortComboBoxRefreshButton.setName("serialPortComboBoxRefreshButton");
        }
        return serialPortComboBoxRefreshButton;
    }

    private JPanel createAdvancedSettingsPanel() {
        return createCheckBoxPanel("advancedSettingsPanel", "user-settings.advanced.description",
                getAdvancedSettingsCheckBox());
    }

    private JPanel createDeviceAwarePanel() {
        return createCheckBoxPanel("deviceAwarePanel", "user-settings.device-aware.description",
                getDeviceAwareCheckBox());
    }

    /**
     * Shared layout for the advanced settings and device-aware sections: a description text above
     * a single checkbox.
     */
    private JPanel createCheckBoxPanel(String panelName, String descriptionTranslationKey, JCheckBox checkBox) {
        final JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setName(panelName);
        final PanelBuilder builder = new PanelBuilder(checkBoxPanel);
        builder.add(
                new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey)))
               .growx();
        builder.newLine();
        builder.add(checkBox);
        builder.finish();

        return checkBoxPanel;
    }

    @Override
    public void setModel(Preferences model) {
        // JComboBox.setSelectedItem fires action events, so this and the locale selection can
        // trigger model change events through the shared listener.
        getSerialPortComboBox().setSelectedItem(model.getSerialPortConfiguration().getComPort());
        boolean detectPort = model.getSerialPortConfiguration().isAutoDetectPort();
        getSerialPortAutoDetectCheckBox().setSelected(detectPort);
        // setSelected does not fire action events, so the checkbox handler does not run here, and
        // the port controls are enabled or disabled explicitly.
        enableRadioPortSelection(!detectPort);
        getLocaleComboBox().setSelectedItem(model.getPapLocale());
        getAdvancedSettingsCheckBox().setSelected(model.isShowAdvancedSettingsEnabled());
        getDeviceAwareCheckBox().setSelected(model.isDeviceAwareEnabled());
    }

    @Override
    public Preferences getModel() {
        // Each call returns a new Preferences from the current control state, so later edits do
        // not alter a model already returned.
        return new Preferences(
                getLocaleComboBox().getSelectedItem(),
                getAdvancedSettingsCheckBox().isSelected(),
                new SerialPortConfiguration(getSelectedComport(), getSerialPortAutoDetectCheckBox().isSelected()),
                getDeviceAwareCheckBox().isSelected());
    }

    private ComPort getSelectedComport() {
        // Example: with auto-detect ticked and COM3 selected, the result is ComPort.UNKNOWN, so
        // getModel holds UNKNOWN with auto-detect true.
        if (getSerialPortAutoDetectCheckBox().isSelected()) {
            return ComPort.UNKNOWN;
        } else {
            // Returns null when the combo box holds no ports.
            return (ComPort) getSerialPortComboBox().getModel().getSelectedItem();
        }
    }

    private JCheckBox getAdvancedSettingsCheckBox() {
        if (advancedSettingsCheckBox == null) {
            final String text = ResourceBundlePAP.TRANSLATOR.translate("user-settings.advanced-settings");
            advancedSettingsCheckBox = new JCheckBox(text);
            advancedSettingsCheckBox.setName("advancedSettingsCheckBox");
            advancedSettingsCheckBox.addActionListener(changeListener);
        }
        return advancedSettingsCheckBox;
    }

    private JCheckBox getDeviceAwareCheckBox() {
        if (deviceAwareCheckBox == null) {
            final String text = ResourceBundlePAP.TRANSLATOR.translate("user-settings.device-aware");
            deviceAwareCheckBox = new JCheckBox(text);
            deviceAwareCheckBox.setName("deviceAwareCheckBox");
            deviceAwareCheckBox.addActionListener(changeListener);
        }
        return deviceAwareCheckBox;
    }

    /**
     * getter, lazy loading ComboBox with the supported locales.
     */
    private ComboBoxWithDefaultItem<PapLocale> getLocaleComboBox() {
        if (localeComboBox == null) {
            // The combo box is filled from the locale array cloned in the constructor.
            localeComboBox = new ComboBoxWithDefaultItem<>(supportedLocales);
            localeComboBox.setComboBoxName("localeComboBox");
            localeComboBox.addActionListener(changeListener);
        }
        return localeComboBox;
    }

    JComboBox<ComPort> getSerialPortComboBox() {
        if (serialPortComboBox == null) {
            serialPortComboBox = new JComboBox<>();
            // The width is computed from this prototype rather than from the items, so it stays
            // the same when the port list is refreshed.
            serialPortComboBox.setPrototypeDisplayValue(ComPort.fromName("COM88")); // Setting
                                                                                 // fixed
                                                                                 // size
            serialPortComboBox.setName("serialPortComboBox");
            serialPortComboBox.addActionListener(changeListener);
        }
        return serialPortComboBox;
    }

    void setAvailableSerialPorts(List<ComPort> availableSerialPorts) {
        JComboBox<ComPort> comboBox = getSerialPortComboBox();
        // Clearing drops the current selection. With the default combo model, the first port added
        // becomes selected, or none if the list is empty. A hand-picked port is not restored after
        // a refresh.
        comboBox.removeAllItems();
        availableSerialPorts.forEach(comboBox::addItem);
        // Revalidates the layout after the items change.
        comboBox.revalidate();
    }

    /**
     * Holds no panel state, so one instance can serve every control; each action becomes the same
     * USER_SETTINGS event.
     */
    private static class ModelChangeListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            ModelChangeEventManager.INSTANCE.fireModelChangeEvent(new ModelChangeEvent(
                    ModelChangeEventManager.SourceKey.USER_SETTINGS));
        }
    }

    /**
     * @return copy of the supported locales
     */
    PapLocale[] getSupportedLocales() {
        // A copy is returned so callers cannot change the array the locale combo box was built
        // from.
        return supportedLocales.clone();
    }

}

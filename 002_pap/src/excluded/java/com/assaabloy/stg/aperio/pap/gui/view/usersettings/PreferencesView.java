/*
 * Shows the user preferences screen and keeps it in step with the stored settings. load() fills
 * the panel's serial-port list from the USB hub service, reads settings through the
 * UserSettingsStore controller and pushes a SettingsSnapshot into the panel. save() reads the
 * panel back, stores it, makes it the current model and refreshes. The change callback fires only
 * when the radio setting differs from the previous model. Model events then go to the
 * advanced-test, demo and E&R views.
 */
package com.assaabloy.stg.aperio.pap.gui.view.usersettings;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.Language;
import com.assaabloy.stg.aperio.pap.domain.RadioSetting;
import com.assaabloy.stg.aperio.pap.domain.SettingsSnapshot;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.view.BaseView;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ChangeCallback;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.util.Objects;

import javax.swing.JCheckBox;

import org.tinylog.Logger;

public class PreferencesView extends BaseView<UserSettingsStore, UserSettingsPanel, SettingsSnapshot> {

    private final UsbComHubService usbComHubService;
    private final ChangeCallback changeCallback;

    /**
     * Hands the store singleton, a new panel offering the supported locales and the USER_SETTINGS
     * context and view key to BaseView, then wires the panel's buttons to the USB service.
     */
    public PreferencesView(UsbComHubService usbComHubService, ChangeCallback changeCallback) {
        super(UserSettingsStore.getInstance(), new UserSettingsPanel(Language.LanguageRegistry.getSupportedLocales()),
                AppContext.USER_SETTINGS, ModelRegistry.ViewKey.USER_SETTINGS);

        this.usbComHubService = usbComHubService;
        this.changeCallback = changeCallback;
        bindListeners();
    }


    private void bindListeners() {
        // The refresh button replaces the combo box items with the devices the service reports
        // now.
        getPanel().getRefreshButton().addActionListener(actionEvent -> {
            (getPanel()).setSerialPorts(usbComHubService.getUsbDevices());
        });

        getPanel().getAutodetectCheckBox().addActionListener(actionEvent -> {
            if (actionEvent.getSource() instanceof JCheckBox) {
                // Port controls are usable only while autodetection is unchecked.
                boolean isAutodetection = !((JCheckBox) actionEvent.getSource()).isSelected();

                (getPanel()).setSerialPortControlsEnabled(isAutodetection);
            }
        });
    }

    @Override
    public void save() {
        Logger.debug(() -> "Saving model");

        SettingsSnapshot panelModel = getPanel().getSettings();
        Validate.notNull(panelModel, "Model to save is null");

        // Must be computed before setModel below, because the comparison is against the model that
        // save is about to replace.
        boolean hasChanged = isModelChanged(panelModel.getRadioSetting());

        getController().saveSettings(panelModel);

        setModel(panelModel);
        refresh();

        if (hasChanged) {
            changeCallback.notifyChanged();
        }

        // Other views hold state derived from these settings, so each is told to reload after
        // every save, changed or not.
        ModelRegistry.instance.dispatch(new ModelEvent(ModelRegistry.ViewKey.ADVANCED_TEST_MODE));
        ModelRegistry.instance.dispatch(new ModelEvent(ModelRegistry.ViewKey.DEMO_MODE));
        ModelRegistry.instance.dispatch(new ModelEvent(ModelRegistry.ViewKey.ER_MODE));
    }

    private boolean isModelChanged(RadioSetting userSetting) {
        // A missing model counts as changed, so the first save always notifies. Otherwise
        // RadioSetting.equals decides.
        return Objects.isNull(getModel()) || !userSetting.equals(getModel().getRadioSetting());
    }

    @Override
    public void load() {
        Logger.debug(() -> "Loading model");

        UserSettingsPanel panel = getPanel();
        // Ports are loaded first because setSettings can only select a saved port that is already
        // an item in the combo box.
        panel.setSerialPorts(usbComHubService.getUsbDevices());

        setModel(getController().loadSettings());

        panel.setSettings(new SettingsSnapshot(getModel()));

        refresh();
    }

    @Override
    public String getTitle() {
        // A resource key, not display text.
        return "menu.file.item.preferences";
    }

}

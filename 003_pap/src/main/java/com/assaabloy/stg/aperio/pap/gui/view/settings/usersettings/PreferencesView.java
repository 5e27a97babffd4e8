/*
 * Connects the user settings panel to the preferences controller and the USB radio service. The
 * constructor hands the controller singleton, a panel built with the supported locales, a help key
 * and a source key to the superclass, then attaches button handlers. loadModel fills the port list
 * from the service, stores the loaded settings as the original model and shows a new Preferences
 * built from it. saveModel reads the panel's model, rejects one with no serial port configuration,
 * saves it and makes it the new original. It notifies the radio configuration listener only when
 * the port configuration changed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.usersettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.PapLocale;
import com.assaabloy.stg.aperio.pap.domain.Preferences;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.PreferencesController;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractSettingsApplicationView;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.UsbRadioConfigurationChangeListener;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.apache.commons.lang.Validate;

/**
 * View implementation for (de)serialization of {@link Preferences} data model
 * .
 *
 */
public class PreferencesView extends
        AbstractSettingsApplicationView<PreferencesController, PreferencesViewPanel, Preferences> {

    private final transient UsbRadioCommunicationService usbRadioCommunicationService;
    private final transient UsbRadioConfigurationChangeListener usbRadioConfigurationChangeListener;

    public PreferencesView(
            UsbRadioCommunicationService usbRadioCommunicationService,
            UsbRadioConfigurationChangeListener usbRadioConfigurationChangeListener) {
        super(PreferencesController.getInstance(),
                new PreferencesViewPanel(PapLocale.getSupportedLocales()),
                HelpIDKey.USER_SETTINGS,
                ModelChangeEventManager.SourceKey.USER_SETTINGS);
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.usbRadioConfigurationChangeListener = usbRadioConfigurationChangeListener;
        // The refresh handler reads usbRadioCommunicationService when clicked, so the fields are
        // assigned before the handlers are attached.
        addActionListeners();
    }

    private void addActionListeners() {
        getViewPanel().getSerialPortComboBoxRefreshButton().addActionListener(e -> {
            try {
                getViewPanel().setAvailableSerialPorts(usbRadioCommunicationService.findUsbRadioComPorts());
            } catch (ServiceException e1) {
                // An ActionListener cannot throw checked exceptions, so a failed port lookup is
                // rethrown as a runtime exception.
                throw ExceptionWrapper.convertToRuntimeException(e1);
            }
        });
        getViewPanel().getSerialPortAutoDetectCheckBox().addActionListener(e -> {
            if (e.getSource() instanceof JCheckBox) {
                // Ticking auto-detect disables the port label, combo box and refresh button;
                // unticking enables them again.
                boolean enabled = !((AbstractButton) e.getSource()).isSelected();
                getViewPanel().enableRadioPortSelection(enabled);
            }
        });
    }

    @Override
    public void saveModel() throws ServiceException {
        LOGGER.debug("Saving model");
        Preferences newModel = getViewPanel().getModel();
        Validate.notNull(newModel, "Model to save is null");

        // The check runs before anything is saved, so a model without port configuration never
        // reaches the controller.
        if (!newModel.hasSerialPortConfiguration()) {
            throw new ServiceException("No serial port in user settings model.",
                    "service-exception.no.serial-port");
        }

        // The comparison must run before setOriginalModel replaces the original; afterwards it
        // would compare the new model with itself. It relies on loadModel having set an original
        // model first.
        boolean serialPortConfigurationUpdated = !getOriginalModel().getSerialPortConfiguration().equals(
                newModel.getSerialPortConfiguration());
        getController().saveUserSettings(newModel);
        setOriginalModel(newModel);
        updateButtonState();

        // Reached only if saveUserSettings did not throw, so the radio listener hears of a port
        // change only after a successful save.
        if (newModel.hasSerialPortConfiguration() && serialPortConfigurationUpdated) {
            usbRadioConfigurationChangeListener.configurationChanged();
        }
    }

    @Override
    public void loadModel() throws ServiceException {
        LOGGER.debug("Loading model");

        PreferencesViewPanel viewPanel = getViewPanel();
        // The ports are loaded before setModel because a non-editable JComboBox ignores
        // setSelectedItem for an item that is not in its list.
        viewPanel.setAvailableSerialPorts(usbRadioCommunicationService.findUsbRadioComPorts());
        setOriginalModel(getController().loadUserSettings());
        // The panel gets a new Preferences built from the original rather than the original
        // instance, which saveModel later compares against.
        viewPanel.setModel(new Preferences(getOriginalModel()));
        updateButtonState();
    }

    @Override
    public String getTitleTranslationKey() {
        return "menu.file.item.preferences";
    }
}

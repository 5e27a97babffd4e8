/*
 * Ties a wizard page to a fixed list of item controllers. The constructor stacks each controller's
 * panel, in list order, into one WizardPanel. init lets each controller set up its panel, and
 * aboutToHidePanel has each controller write its commands into the DeviceUpdate owned by the
 * wizard controller. The static helpers give subclasses device-aware checks and a guard that
 * rejects a configuration that could not be read.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.WizardPanel;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JPanel;

/**
 * Specialized wizard panel descriptor that controls one or more {@link ConfigurationItemController}s.
 */
public abstract class ConfigurationItemControllerWizardPanelDescriptor
                               extends CommonWizardPanelDescriptor<WizardPanel, ConfigurationWizardController<?>> {

    /**
     * Read-only view of the list passed to the constructor: the same controllers whose panels were
     * placed in the wizard panel.
     */
    private final List<ConfigurationItemController> itemControllers;

    protected static boolean isDeviceAwareEnabled() {
        return DeviceAwareUtil.isDeviceAwareEnabled();
    }

    protected static boolean shouldUseDeviceAware(Device<?> device) {
        return DeviceAwareUtil.shouldUseDeviceAware(device);
    }

    /**
     * Throws ServiceException when the Optional is empty or holds a value whose isUnknown() is
     * true, and returns quietly otherwise.
     */
    protected static <Configuration extends UnknownInterface> void validateParameterIsRetrieved(Optional<Configuration> parameter)
            throws ServiceException {
        if (!parameter.isPresent() || parameter.get().isUnknown()) {
            throw new ServiceException("no known configuration in device",
                    "service-exception.retrieving-configuration-failed");
        }
    }

    protected ConfigurationItemControllerWizardPanelDescriptor(String identifier, List<ConfigurationItemController> itemControllers,
            ConfigurationWizardController<?> controller, String titleTranslationKey, String descriptionTranslationKey, Object... args) {
        // The panel must be built inside the super call, so createWizardPanel and extractPanels
        // are static and read only their arguments.
        super(identifier, createWizardPanel(itemControllers, titleTranslationKey, descriptionTranslationKey, args), controller);
        this.itemControllers = Collections.unmodifiableList(itemControllers);
    }

    @Override
    public void init() {
        itemControllers.forEach(ConfigurationItemController::initPanel);
    }



    @Override
    public void aboutToHidePanel() {
        // Every item controller receives the same DeviceUpdate instance, so their additions and
        // removals accumulate in one command set.
        DeviceUpdate deviceUpdate = getController().getDeviceUpdateCommands();
        itemControllers.forEach(configurationItemController -> configurationItemController.updateCommandList(deviceUpdate));
    }

    private static WizardPanel createWizardPanel(Collection<ConfigurationItemController> itemControllers, String titleTranslationKey,
            String descriptionTranslationKey, Object... args) {
        return WizardPanel.createPanel(extractPanels(itemControllers), titleTranslationKey, descriptionTranslationKey, args);
    }

    private static List<JPanel> extractPanels(Collection<ConfigurationItemController> itemControllers) {
        return itemControllers.stream()
                .map(ConfigurationItemController::getConfigurationItemPanel)
                .collect(Collectors.toList());
    }
}

/*
 * Drives a wizard item whose panel has an include checkbox. It shows either the configuration
 * chosen by the user or the one read from the device, and ticks the checkbox when the user's
 * choice differs from the device's. When the panel is left, it writes or removes the update
 * commands depending on the checkbox. The constructor refuses a configuration that is missing or
 * unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import java.util.Optional;

public abstract class IncludeButtonConfigurationItemController<Configuration extends ValuePairProvider>
        extends CommonConfigurationItemControllerBase<IncludeButtonWizardPanel, Configuration> {



    protected static void throwUnknownConfigurationInDeviceException() throws ServiceException {
        throw new ServiceException(
        "no known configuration in device",
        "service-exception.retrieving-configuration-failed");
    }

    protected IncludeButtonConfigurationItemController(SetableConfigureButtonPanel<Configuration> configurationPopupPanel,
                                                       Optional<Configuration> configurationInDevice)
            throws ServiceException {
        super(configurationPopupPanel, configurationInDevice);

        // Rejecting an absent value here lets the later configurationInDevice.get() calls run
        // without a presence check.
        if (!isConfigurationInDeviceKnown()) {
            throwUnknownConfigurationInDeviceException();
        }

    }

    private boolean isConfigurationInDeviceKnown() {
        return configurationInDevice.isPresent() && !configurationInDevice.get().isUnknown();
    }

    @Override
    protected void updateConfigurationSummaryPanel() {
        super.updateConfigurationSummaryPanel();
        // For example, choosing a configuration equal to the one in the device leaves the checkbox
        // unticked.
        getConfigurationItemPanel().setIncludeCheckBoxSelected(changesMadeByUser());
    }

    @Override
    protected ValuePairProvider getSummaryToDisplay() {
        if (newConfiguration.isPresent()) {
            return newConfiguration.get();
        } else {
            return configurationInDevice.get();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void updateCommandList(DeviceUpdate deviceUpdate) {
        // Ticked: commands are written for the new configuration, or for the device's own when
        // none was chosen. Unticked: every command type this controller handles is removed from
        // the shared DeviceUpdate.
        if (getConfigurationItemPanel().shouldIncludeParamInConfiguration()) {
            if (newConfiguration.isPresent()) {
                updateCommands(deviceUpdate, newConfiguration.get());
            } else {
                updateCommands(deviceUpdate, configurationInDevice.get());
            }
        } else {
            getCommandTypes().forEach(deviceUpdate::removeCommand);
        }
    }

    @Override
    protected CommonConfigurationItemControllerBase<IncludeButtonWizardPanel, Configuration>.ChangeConfigurationActionListener
            createChangeConfigurationActionListener() {
        return new ChangeConfigurationActionListener() {
            /** {@inheritDoc} */
            @Override
            protected Configuration getConfigurationToDisplayInPopUp() {
                if (newConfiguration.isPresent()) {
                    return newConfiguration.get();
                }
                return configurationInDevice.get();
            }
        };
    }

    private boolean changesMadeByUser() {
        // Equality is by equals on the configuration type, so a reselected identical value does
        // not count as a change.
        return newConfiguration.isPresent() && !configurationInDevice.get().equals(newConfiguration.get());
    }

}

/*
 * Remove-changes controller that also knows an optional default configuration, and construction
 * fails unless a default or a device configuration is present. Both the summary and the popup
 * prefer a pending new configuration, then a device configuration not marked unknown. Beyond that
 * the summary falls back to an empty provider, while the popup falls back to the default, or else
 * to the device configuration even when it is unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import java.util.Collections;
import java.util.Optional;

public abstract class CommonConfigurationItemController<Configuration extends ValuePairProvider> extends
        CommonConfigurationItemControllerBase<RemoveChangesWizardPanel, Configuration> {

    private final Optional<Configuration> defaultConfiguration;

    protected CommonConfigurationItemController(SetableConfigureButtonPanel<Configuration> configurationPopupPanel,
            Optional<Configuration> defaultConfiguration,
            Optional<Configuration> configurationInDevice) {

        super(configurationPopupPanel, configurationInDevice);
        this.defaultConfiguration = defaultConfiguration;

        // This check is what guarantees the popup fallback below always has a value to return.
        if (!defaultConfiguration.isPresent() && !configurationInDevice.isPresent()) {
            throw new IllegalArgumentException("no configuration present");
        }
    }

    @Override
    protected ValuePairProvider getSummaryToDisplay() {
        if (newConfiguration.isPresent()) {
            return newConfiguration.get();
        }

        if (isConfigurationInDeviceKnown()) {
            return configurationInDevice.get();
        }

        // Example: no pending value and a device value marked unknown give an empty summary rather
        // than the unknown value's text.
        return ValuePairProviderUtils.createValuePairProvider(Collections.emptyList());
    }

    private boolean isConfigurationInDeviceKnown(){
        return configurationInDevice.isPresent() && !configurationInDevice.get()
                .isUnknown();
    }

    @Override
    public void updateCommandList(DeviceUpdate deviceUpdate) {
        // With a pending change its commands are written; without one every command type of this
        // item is removed, so clearing a change also clears commands of those types already in the
        // update.
        if (newConfiguration.isPresent()) {
            updateCommands(deviceUpdate, newConfiguration.get());
        } else {
            getCommandTypes().forEach(deviceUpdate::removeCommand);
        }
    }

    @Override
    protected ChangeConfigurationActionListener createChangeConfigurationActionListener() {
        return new ChangeConfigurationActionListener() {

            @Override
            protected Configuration getConfigurationToDisplayInPopUp() {
                if (newConfiguration.isPresent()) {
                    return newConfiguration.get();
                } else if (isConfigurationInDeviceKnown()) {
                    return configurationInDevice.get();
                } else {
                    // Reached when the device value is absent or unknown; thanks to the
                    // constructor check the device value exists whenever the default is empty.
                    return defaultConfiguration.orElseGet(configurationInDevice::get);
                }
            }
        };
    }
}

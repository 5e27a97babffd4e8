/*
 * Shared controller logic for one configuration item on a wizard page: it holds the device
 * configuration, a pending new configuration and a popup editor, and keeps a summary panel in
 * sync. initPanel must run first to attach the change and remove-changes listeners and show the
 * first summary. The change listener opens the popup and, on OK, keeps the result as pending only
 * if it differs from the device value; remove-changes clears the pending value. After each change
 * the summary text and the remove button's enabled state are refreshed, and subclasses turn the
 * pending value into device update commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Optional;

public abstract class CommonConfigurationItemControllerBase<WizardPanel extends AbstractRemoveChangesWizardPanel, Configuration extends ValuePairProvider>
        implements ConfigurationItemController {

    protected final Optional<Configuration> configurationInDevice;
    private final SetableConfigureButtonPanel<Configuration> configurationPopupPanel;

    private WizardPanel configurationSummaryPanel;
    private UsefulWindowUtils usefulWindowUtils;

    private ActionListener changeConfigurationActionListener;
    private ActionListener removeChangesActionListener;

    /**
     * Empty means no pending change; the two listeners below set and clear it.
     */
    protected Optional<Configuration> newConfiguration = Optional.empty();

    protected CommonConfigurationItemControllerBase(SetableConfigureButtonPanel<Configuration> configurationPopupPanel,
            Optional<Configuration> configurationInDevice) {
        this.configurationInDevice = configurationInDevice;
        this.configurationPopupPanel = configurationPopupPanel;
        // The popup is built once here and reused for every click, with setResult and reset
        // preparing it each time.
        this.configurationPopupPanel.buildPanel();
    }

    protected void updateConfigurationSummaryPanel() {
        getConfigurationItemPanel().setText(getSummaryToDisplay());
        // The remove button is enabled only while a pending change exists.
        getConfigurationItemPanel().setRemoveChangesButtonEnabled(newConfiguration.isPresent());
    }

    @Override
    public WizardPanel getConfigurationItemPanel() {
        if (configurationSummaryPanel == null) {
            // Created lazily, so the first caller, whether initPanel or the wizard, gets the same
            // instance.
            configurationSummaryPanel = createConfigurationSummaryPanel();
        }
        return configurationSummaryPanel;
    }

    @Override
    public void initPanel(){
        // Listeners are attached before the first summary update; each call adds another listener
        // to both buttons, since the panel's setters add rather than replace.
        createActionListeners();
        updateConfigurationSummaryPanel();
    }

    private void createActionListeners() {
        changeConfigurationActionListener = createChangeConfigurationActionListener();
        removeChangesActionListener = createRemoveChangesActionListener();
        getConfigurationItemPanel().setChangeConfigurationActionListener(changeConfigurationActionListener);
        getConfigurationItemPanel().setRemoveChangesActionListener(removeChangesActionListener);
    }

    private ActionListener createRemoveChangesActionListener() {
        return e -> {
            newConfiguration = Optional.empty();
            updateConfigurationSummaryPanel();
        };
    }

    private UsefulWindowUtils getUsefulWindowUtils() {
        if (usefulWindowUtils == null) {
            // Built around the summary panel, which is created here if it does not exist yet.
            usefulWindowUtils = new UsefulWindowUtils(getConfigurationItemPanel());
        }
        return usefulWindowUtils;
    }

    protected abstract WizardPanel createConfigurationSummaryPanel();

    protected abstract ValuePairProvider getSummaryToDisplay();

    protected abstract void updateCommands(DeviceUpdate deviceUpdate, Configuration newConfiguration);

    protected abstract List<Class<? extends UpdateCommand>> getCommandTypes();

    protected abstract ChangeConfigurationActionListener createChangeConfigurationActionListener();

    protected abstract class ChangeConfigurationActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The popup is loaded with the value chosen by the subclass before being shown.
            configurationPopupPanel.setResult(getConfigurationToDisplayInPopUp());
            configurationPopupPanel.reset();
            getUsefulWindowUtils().showModalDialog(configurationPopupPanel);

            // On cancel neither the pending value nor the summary changes.
            if (configurationPopupPanel.userPressedOk()) {
                updateNewConfiguration();
                updateConfigurationSummaryPanel();
            }
        }

        protected abstract Configuration getConfigurationToDisplayInPopUp();

        private void updateNewConfiguration() {
            Configuration configurationInPopupPanel = configurationPopupPanel.getResult();

            // Example: device value A and the user confirms A again, so pending is cleared and the
            // remove button disabled; confirming B makes B pending.
            if (isConfigurationChanged(configurationInPopupPanel)) {
                newConfiguration = Optional.ofNullable(configurationInPopupPanel);
            } else {
                newConfiguration = Optional.empty();
            }
        }

        private boolean isConfigurationChanged(Configuration configurationInPopupPanel) {
            // With no device configuration any confirmed result counts as a change.
            return !configurationInDevice.isPresent() ||
                    !configurationInPopupPanel.equals(
                            configurationInDevice.get());
        }
    }
}

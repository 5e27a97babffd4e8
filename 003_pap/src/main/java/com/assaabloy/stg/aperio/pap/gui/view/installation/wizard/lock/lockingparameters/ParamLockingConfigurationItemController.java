/*
 * Base controller for locking-parameter items. It passes the popup panel to
 * CommonConfigurationItemController with the default configuration as the first Optional and an
 * empty second Optional. It also supplies a summary page titled by the param-locking key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;

import java.util.Optional;

public abstract class ParamLockingConfigurationItemController<T extends ValuePairProvider> extends CommonConfigurationItemController<T> {

    protected ParamLockingConfigurationItemController(SetableConfigureButtonPanel<T> configurationPopupPanel,
                                                     T defaultConfiguration) {
        // defaultConfiguration is wrapped with Optional.of, so a null default throws
        // NullPointerException here.
        super(configurationPopupPanel, Optional.of(defaultConfiguration), Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wizard.page.param-locking");
    }

}

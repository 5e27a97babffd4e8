/*
 * Wizard step for the NOT_AWARE case that wraps an inner escape-return page and defaults to
 * EscapeReturnConfig.DEFAULT. When applied, it narrows the chosen value to an EscapeReturnConfig
 * and emits three lock commands: privacy mode, escape and return, and escape and return on
 * ingress.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

class EscapeReturnAndPrivacyModePage extends OptionalConfigurationStep {

    /**
     * Passed with the title key to KeyTitle.of.
     */
    private static final int STEP_INDEX = 5;

    /**
     * The page argument is the EscapeReturnConfigurationPanel from the escapereturn package, not
     * the composite panel of the same simple name in this package.
     */
    EscapeReturnAndPrivacyModePage(EscapeReturnConfigurationPanel page) {
        super(page, Optional.of(EscapeReturnConfig.DEFAULT), Optional.empty());
    }

    /**
     * Every call adds all three commands in this fixed order, each taking its value from config:
     * privacy mode first, then escape and return, then escape and return on ingress.
     */
    protected void applySettings(DeviceUpdate d, EscapeReturnConfig config) {
        d.addCommand(new UpdatePrivacyModeCommand(config.getPrivacyMode()));
        d.addCommand(new UpdateEscapeAndReturnCommand(config.escapeReturnCommand()));
        d.addCommand(new UpdateEscapeAndReturnOnIngressCommand(config.ingressCommand()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the same three classes that applySettings adds, though in a different order.
        return Arrays.asList(UpdateEscapeAndReturnCommand.class, UpdatePrivacyModeCommand.class, UpdateEscapeAndReturnOnIngressCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.of("wizard.page.escape-return-and-privacy-mode-configuration", STEP_INDEX);
    }

    @Override
    protected void applyCommands(DeviceUpdate d, ValuePairProvider o) {
        // Throws ClassCastException unless o is an EscapeReturnConfig.
        applySettings(d, (EscapeReturnConfig) o);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}

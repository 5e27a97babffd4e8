/*
 * Contract for commands that say whether a setup is required and may name a wallet wizard event.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;

import java.util.Optional;

public interface SetupAware {
    boolean isRequired();
    Optional<WalletCommandStep.WalletEvent> findWizardStep();

}

package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage.CredentialState;

import java.util.Optional;

/**
 * A command that tells the mobile credential page whether it enables its credential and which
 * state of the page it brings.
 */
public interface StateReporter {

    boolean isEnabled();

    /**
     * Empty when the command brings no state to the page.
     */
    Optional<CredentialState> getCredentialState();
}

package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

/**
 * Allows different config class to be used by {@link MobileCredentialModel}s.
 */

public abstract class CredentialOption {
}

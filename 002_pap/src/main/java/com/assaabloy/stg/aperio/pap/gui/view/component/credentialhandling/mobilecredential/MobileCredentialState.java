package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

/**
 * Whether the Gallagher DESFire mobile credential is added in the wizard. The constant names are
 * the property names of the events that report a change.
 */
public enum MobileCredentialState {
    /**
     * isAdded is true only for GALLAGHER_DESFIRE_ADDED.
     */
    GALLAGHER_DESFIRE_ADDED(true),
    GALLAGHER_DESFIRE_NOT_ADDED(false);

    private final boolean added;

    MobileCredentialState(boolean added) {
        this.added = added;
    }

    public boolean isAdded() {
        return added;
    }
}

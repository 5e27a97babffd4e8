package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;

/**
 * @param <T> a subclass of {@link CredentialOption}
 */
public abstract class MobileCredentialModel<T extends CredentialOption> extends OnlineConfigurationModel<T> {
}

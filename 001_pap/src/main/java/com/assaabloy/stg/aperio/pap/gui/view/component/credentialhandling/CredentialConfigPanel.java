package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

/**
 * A credential configuration panel that a panel holding several of them (one per card provider)
 * can copy and ask for validity without knowing its type.
 *
 * @param <R> The class whose properties are configurable through this panel.
 */
public abstract class CredentialConfigPanel<R> extends AbstractRfidModelPanel<R> {

    protected CredentialConfigPanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    /**
     * @return a new panel showing the same configuration as this one.
     */
    public abstract CredentialConfigPanel<R> copy();

    /**
     * @return whether the configuration shown may be taken, as the OK button does.
     */
    public boolean isConfigurationValid() {
        // Validity here means the same as isResultValid; a subclass overrides this only where its
        // check differs.
        return isResultValid();
    }
}

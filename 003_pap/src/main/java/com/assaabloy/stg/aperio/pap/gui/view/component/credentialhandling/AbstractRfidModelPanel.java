package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;

/**
 * A {@link AbstractConfigureButtonPanel} extension for the configuration of sub-classes of the
 * {@link AbstractRfidModel} class. See the specific documentation in the subclasses for details on the configuration.
 *
 * @param <Result> The class whose properties are configurable through this panel.
 */
public abstract class AbstractRfidModelPanel<Result> extends AbstractConfigureButtonPanel<Result> {

    /**
     * @param helpIDKey the key representing the help page to be used with the help button in the panel.
     */
    public AbstractRfidModelPanel(HelpIDKey helpIDKey) {
        // The help key is passed on unchanged to the button panel superclass.
        super(helpIDKey);
    }

    /**
     * Sets the model this panel is capable of configure.
     *
     * @param model the model this panel is capable of configure.
     */
    public abstract void setModel(Result model);

}

/*
 * Lets a value be pushed into the panel: setResult has the subclass fill its fields, then enables
 * OK only when isResultValid holds for the new contents.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

public abstract class SetableConfigureButtonPanel<Result> extends AbstractConfigureButtonPanel<Result> {
    protected SetableConfigureButtonPanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    public void setResult(final Result result) {
        updateFields(result);
        updateOkButton();
    }

    public abstract void buildPanel();

    protected abstract void updateFields(Result result);

    protected void updateOkButton() {
        getOkButton().setEnabled(isResultValid());
    }
}

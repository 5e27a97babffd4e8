/*
 * Base for a dialog panel that holds a model and a ModelPanel presenter, both fixed at
 * construction, and supplies a shared cancel button. The cancel button is created on first
 * request, disposes the enclosing window when pressed, and also serves as the default button.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import javax.swing.JButton;

public abstract class DialogView<C, P extends ModelPanel<?>> extends DialogPanel implements PresenterProvider<P> {

    private final P presenter;
    private final C model;
    private JButton cancelButton;

    public DialogView(C model, P presenter) {
        this.model = model;
        this.presenter = presenter;
    }

    public C getModel() {
        return model;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    /**
     * Final and lazy so that every caller, ButtonBar included, gets the same button.
     */
    public final JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("CancelButton");
            cancelButton.addActionListener(e -> disposeWindowAncestor());
        }
        return cancelButton;
    }

    @Override
    public JButton getDefaultButton() {
        // Enter therefore cancels unless a subclass supplies another default button.
        return getCancelButton();
    }
}

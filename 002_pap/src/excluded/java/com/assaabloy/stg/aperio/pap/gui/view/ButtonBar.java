/*
 * A panel holding help, OK and cancel buttons for a BaseView, with help on the left and the other
 * two pushed right by a horizontal fill. OK saves and then closes the view, while cancel is the
 * view's own button from DialogView. The view switches OK on and off through setOkEnabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import javax.swing.JButton;
import javax.swing.JPanel;

class ButtonBar extends JPanel {

    private final BaseView<?, ?, ?> view;
    private final Dialogs dialogs;

    private JButton okButton;

    ButtonBar(final BaseView<?, ?, ?> view, final AppContext appContext) {
        this.dialogs = new Dialogs(this);
        this.view = view;
        buildLayout(appContext);
    }

    private void buildLayout(final AppContext appContext) {
        FormBuilder b = new FormBuilder(this);
        b.addMargin();
        b.add(new HelpButton(view, appContext));
        b.addFillX();
        b.add(getOkButton());
        b.add(view.getCancelButton());
        b.finish();
    }

    /**
     * Lazy creation makes buildLayout and setOkEnabled act on the same button.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            okButton.addActionListener(e -> {
                // close runs only if save returns normally; an exception from save leaves the view
                // open.
                view.save();
                view.close();
            });
        }
        return okButton;
    }

    void setOkEnabled(final boolean enabled) {
        getOkButton().setEnabled(enabled);
    }
}

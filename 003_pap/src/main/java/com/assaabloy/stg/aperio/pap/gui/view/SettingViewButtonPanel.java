/*
 * Builds the bottom button row of a settings view: a help button for the given key, a filler, an
 * OK button and the view's own cancel button. OK saves the view's model and then closes the
 * window. If saving throws a ServiceException, the window stays open and an error dialog shows the
 * exception. The view turns OK on or off through updateModelChanged.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import javax.swing.JButton;
import javax.swing.JPanel;

class SettingViewButtonPanel extends JPanel {

    private final AbstractSettingsApplicationView<?, ?, ?> view;
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private JButton okButton;

    SettingViewButtonPanel(final AbstractSettingsApplicationView<?, ?, ?> view, final HelpIDKey helpIDKey) {
        this.view = view;
        buildPanel(helpIDKey);
    }

    private void buildPanel(HelpIDKey helpIDKey) {
        final PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        builder.add(new HelpButton(view, helpIDKey));
        builder.fillX();
        builder.add(getOkButton());
        builder.add(view.getCancelButton());
        builder.finish();
    }

    /**
     * Created on first call and cached, so buildPanel and updateModelChanged work on the same
     * button instance.
     */
    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.setName("OkButton");
            okButton.addActionListener(event -> {
                try {
                    view.saveModel();
                    // Reached only when saveModel returned normally; a ServiceException skips the
                    // close, so the user's edits stay on screen.
                    view.disposeWindowAncestor();
                } catch (ServiceException se) {
                    usefulWindowUtils.showExceptionDialog(se);
                }
            });
        }

        return okButton;
    }

    /**
     * Enables OK when modelChanged is true and disables it otherwise, creating the button first if
     * the panel has not built it yet.
     */
    void updateModelChanged(boolean modelChanged) {
        getOkButton().setEnabled(modelChanged);
    }
}

/*
 * Resets a model cache after the user confirms in an OK/Cancel dialog, and then has the associated
 * panel refresh itself. All three collaborators are supplied through the constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.ModelCache;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResetModelActionListener implements ActionListener {
    private final UpdatePanel<?> updatePanel;
    private final UsefulWindowUtils usefulWindowUtils;
    private final ModelCache<?> modelCache;

    public ResetModelActionListener(final UpdatePanel<?> updatePanel,
                                    final UsefulWindowUtils usefulWindowUtils,
                                    final ModelCache<?> modelCache) {

        this.updatePanel = updatePanel;
        this.usefulWindowUtils = usefulWindowUtils;
        this.modelCache = modelCache;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Cancelling leaves both the cache and the panel untouched. The cache is reset before
        // updatePanel, so the refresh reads the cleared state.
        if (usefulWindowUtils.okOptionSelectedWhenOkCancelDialogIsShowed(
                "wizard.mifare.button.reset.dialog.text",
                "wizard.mifare.button.reset.dialog.title")) {
            modelCache.reset();
            updatePanel.updatePanel();
        }
    }
}

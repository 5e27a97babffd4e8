/*
 * Swing action whose name and description come from message keys and which starts a scan on the
 * installation controller when triggered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

/**
 * Sends a scan event.
 *
 */
final class ScanAction extends LocalizedAction {

    /**
     * Private, so instances come only from create, which also applies the labels.
     */
    private ScanAction(final String nameKey, final String descriptionKey, final InstallationController parentView) {
        super(nameKey, descriptionKey, parentView);
    }

    /**
     * Creates the scan action.
     *
     * @param parentView                 the parent controller
     * @return the scan action
     */
    static ScanAction create(final InstallationController parentView) {
        ScanAction scanAction = new ScanAction("scan.action.name",
                                               "scan.action.description",
                                               parentView);
        scanAction.applyLabels();
        return scanAction;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only delegates; the scan itself is started by the controller.
        parentView.startScan();
    }
}

/*
 * Toolbar action that asks the installation controller for a quick rescan when triggered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

final class QuickScanAction extends LocalizedAction {

    private QuickScanAction(String nameKey, String descriptionKey, InstallationController parent) {
        super(nameKey, descriptionKey, parent);
    }

    /**
     * The constructor is private, so labels are always applied once the object is fully built.
     */
    static QuickScanAction create(InstallationController parent) {
        QuickScanAction result = new QuickScanAction("quick.scan.action.name", "quick.scan.action.description", parent);
        result.applyLabels();
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        parentView.startRescan();
    }
}

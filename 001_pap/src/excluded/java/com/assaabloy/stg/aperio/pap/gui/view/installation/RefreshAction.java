/*
 * Toolbar action that asks the installation controller to refresh everything when triggered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

final class RefreshAction extends LocalizedAction {

    private RefreshAction(String nameKey, String descriptionKey, InstallationController parent) {
        super(nameKey, descriptionKey, parent);
    }

    /**
     * The private constructor forces creation here, where labels are applied once the object is
     * fully built.
     */
    static RefreshAction create(InstallationController parent) {
        RefreshAction result = new RefreshAction("refresh.action.name", "refresh.action.description", parent);
        result.applyLabels();
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        parentView.refreshAll();
    }
}

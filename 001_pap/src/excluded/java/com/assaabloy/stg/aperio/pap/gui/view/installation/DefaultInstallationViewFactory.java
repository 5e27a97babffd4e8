/*
 * Builds confirmation dialogs with the warning icon and runs buildLayout before returning them, so
 * callers get a dialog that is already laid out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
public class DefaultInstallationViewFactory implements InstallationViewFactory {

    @Override
    public ConfirmationDialog create(HelpIDKey helpTopic, String titleKey, String infoKey, String... paramKeys) {
        ConfirmationDialog confirmationDialog = new ConfirmationDialog(Images.WARNING_ICON, helpTopic, titleKey, infoKey, paramKeys);
        confirmationDialog.buildLayout();
        return confirmationDialog;
    }
}

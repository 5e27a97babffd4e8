/*
 * Creates the window, panels, menu bar and dialogs that MainFrame shows, one new instance per
 * call. The methods are package-private, so only classes in this package use them. The
 * installation panels and the menu bar receive the MainFrame so they can call back into it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.ChangePasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordCreationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.exportimport.ExportImportView;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportOldInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationCreationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;

import javax.swing.JFrame;

/**
 * A component factory for main frame.
 */
class MainFrameGuiComponentFactory {

    JFrame createMainFrame() {
        return new JFrame();
    }

    ImportOldInstallationPanel createImportOldInstallationPanel() {
        return new ImportOldInstallationPanel();
    }

    InstallationSelectionPanel createInstallationSelectionPanel(MainFrame mainFrame) {
        // The installation names are read from InstallationController when the panel is created,
        // so the list reflects the installations stored at that moment.
        return new InstallationSelectionPanel(InstallationController.INSTANCE.getInstallationNames(), mainFrame);
    }

    InstallationCreationPanel createInstallationCreationPanel(MainFrame mainFrame) {
        return new InstallationCreationPanel(mainFrame);
    }

    /**
     * The title and description are translation keys. Any passwords listed in disallowedPasswords,
     * possibly none, are passed on to the panel.
     */
    PasswordCreationPanel createPasswordCreationPanel(final String titleTranslationKey,
                                                      final String descriptionTranslationKey,
                                                      final String... disallowedPasswords) {
        return new PasswordCreationPanel(titleTranslationKey, descriptionTranslationKey,
                disallowedPasswords);
    }

    ChangePasswordPanel createChangePasswordPanel(String... disallowedPasswords) {
        return new ChangePasswordPanel(disallowedPasswords);
    }

    MainMenuBar createMainMenuBar(MainFrame mainFrame) {
        return new MainMenuBar(mainFrame);
    }

    ExportImportView createExportImportView() {
        return new ExportImportView();
    }

    AboutPanel createAboutPanel() {
        return new AboutPanel();
    }
}

/*
 * Central place where the main window gets its frame, models, panels, dialogs and menu bar. Each
 * method builds a new object on every call and passes through the arguments it receives, so a
 * subclass can supply different instances without changing any caller. Only
 * createInstallationSelectionPanel reads shared state, taking the installation list from
 * AppContext.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.context.AppContext;
import com.assaabloy.stg.aperio.pap.gui.view.component.message.MessageDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.message.MessageList;
import com.assaabloy.stg.aperio.pap.gui.view.configuration.ConfigurationManagementView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.EntryPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.OverviewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyImporter;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationModel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationPanelModel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;

import javax.swing.JFrame;

class ViewFactory {

    JFrame createFrame() {
        return new JFrame();
    }

    InstallationModel createInstallationModel() {
        return new InstallationModel();
    }

    InstallationSelectionPanel createInstallationSelectionPanel(final MainFrame mainFrame) {
        return new InstallationSelectionPanel(AppContext.getInstallations(), mainFrame);
    }

    InstallationPanelModel createInstallationPanelModel(final MainFrame mainFrame) {
        return new InstallationPanelModel(mainFrame);
    }

    /**
     * message2 may be empty; the varargs are passed through as received.
     */
    MessageDialog createMessageDialog(final String title, final String message, final String... message2) {
        return new MessageDialog(title, message, message2);
    }

    MessageList createMessageList(final String... message) {
        return new MessageList(message);
    }

    MainMenuBar createMainMenuBar(final MainFrame mainFrame) {
        return new MainMenuBar(mainFrame);
    }

    ConfigurationManagementView createDialogModel() {
        return new ConfigurationManagementView();
    }

    AboutPanel createMainPanel() {
        return new AboutPanel();
    }

    /**
     * The entry and overview panels both receive the frame as their mediator, together with
     * whatever importer the caller passes.
     */
    EntryPanel createEntryPanel(final MainFrame mediator, final LockBodyImporter importer) {
        return new EntryPanel(mediator, importer);
    }

    OverviewPanel createOverviewPanel(final MainFrame mediator, final LockBodyImporter importer) {
        return new OverviewPanel(mediator, importer);
    }
}

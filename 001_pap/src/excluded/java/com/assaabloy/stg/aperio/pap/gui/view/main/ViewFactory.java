/*
 * Creates the frame, menu bar, dialogs and panels that MainFrame displays. Each method returns a
 * new instance on every call. Constructor arguments such as the main frame, the file importer,
 * message keys and installation names are passed through unchanged.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportOldInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationCreationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ImportLockBodyTypeDataView;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordCreationPanel;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.info.InfoDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.ChangePasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ApplicationFeatureImportView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.FileImporter;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;

import javax.swing.JFrame;

class ViewFactory {

   JFrame newFrame() {
      return new JFrame();
   }

   ImportOldInstallationPanel newInstallationPanel() {
      return new ImportOldInstallationPanel();
   }

   InstallationSelectionPanel newSelectionPanel(MainFrame mainFrame) {
      // Installation names are fetched from InstallationController each time a selection panel is
      // built, so the list reflects the installations present at that moment.
      return new InstallationSelectionPanel(
            InstallationController.INSTANCE.getInstallationNames(), mainFrame);
   }

   InstallationCreationPanel newChooserDialog(MainFrame mainFrame) {
      return new InstallationCreationPanel(mainFrame);
   }

   /**
    * The title key, message key and message arguments go straight to the password creation panel.
    * MainFrame passes the installation name as the argument.
    */
   PasswordCreationPanel newQuestionDialog(String titleKey, String messageKey, String... args) {
      return new PasswordCreationPanel(titleKey, messageKey, args);
   }

   /**
    * The arguments become the change-password panel's message arguments. MainFrame passes the
    * current installation name.
    */
   ChangePasswordPanel newMessageDialog(String... args) {
      return new ChangePasswordPanel(args);
   }

   MainMenuBar newMenuBar(MainFrame mainFrame) {
      return new MainMenuBar(mainFrame);
   }

   InfoDialog newInfoDialog() {
      return new InfoDialog();
   }

   AboutPanel newAboutPanel() {
      return new AboutPanel();
   }

   /**
    * Both import views get the main frame and the file importer that MainFrame was constructed
    * with.
    */
   ImportLockBodyTypeDataView newFirstPanel(MainFrame mainFrame, FileImporter host) {
      return new ImportLockBodyTypeDataView(mainFrame, host);
   }

   ApplicationFeatureImportView newSecondPanel(MainFrame mainFrame, FileImporter host) {
      return new ApplicationFeatureImportView(mainFrame, host);
   }
}

package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.InstallationManager;
import com.assaabloy.stg.aperio.pap.gui.view.info.InfoDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.ChangePasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.NewPasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ApplicationFeatureImportView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.LockBodyTypeImportView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.FileImporter;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.CreateInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;

import javax.swing.JFrame;

/**
 * Creates the frames, dialogs and panels that MainFrame uses, all in one place so they can be
 * swapped out as a group, for example in tests.
 */
class ViewFactory {

   JFrame newFrame() {
      return new JFrame();
   }

   ImportInstallationPanel newInstallationPanel() {
      return new ImportInstallationPanel();
   }

   /**
    * The panel gets the installation names as they are when it is created; it is not refreshed
    * when installations are added later.
    */
   InstallationSelectionPanel newSelectionPanel(MainFrame mainFrame) {
      return new InstallationSelectionPanel(
            InstallationManager.INSTANCE.getInstallationNames(), mainFrame);
   }

   CreateInstallationPanel newChooserDialog(MainFrame mainFrame) {
      return new CreateInstallationPanel(mainFrame);
   }

   NewPasswordPanel newQuestionDialog(String titleKey, String messageKey, String... args) {
      return new NewPasswordPanel(titleKey, messageKey, args);
   }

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

   LockBodyTypeImportView newFirstPanel(MainFrame mainFrame, FileImporter host) {
      return new LockBodyTypeImportView(mainFrame, host);
   }

   ApplicationFeatureImportView newSecondPanel(MainFrame mainFrame, FileImporter host) {
      return new ApplicationFeatureImportView(mainFrame, host);
   }
}

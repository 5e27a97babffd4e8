/*
 * Builds the main window and runs the installation login flow. init schedules createFrame on the
 * Swing event thread. createFrame wires services, the USB radio connector, the installation views
 * and their controller, starts connecting, installs a process-wide uncaught-exception handler, and
 * then shows either the installation selection or the creation chooser. Opening an installation
 * goes through InstallationManager and handles a wrong password, a needed upgrade or incompatible
 * data, then updates the title and menu and may force a password change. Mode changes recolour the
 * window border, demo mode also adds or removes a log panel in the status bar, and exit tears
 * everything down and ends the JVM.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.HelpManager;
import com.assaabloy.stg.aperio.pap.app.HelpTopic;
import com.assaabloy.stg.aperio.pap.app.InstallationManager;
import com.assaabloy.stg.aperio.pap.common.PasswordValidator;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.domain.Session;
import com.assaabloy.stg.aperio.pap.security.InvalidPasswordException;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleInstallationException;
import com.assaabloy.stg.aperio.pap.error.exception.UpgradeNeededException;
import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.WindowLayout;
import com.assaabloy.stg.aperio.pap.gui.view.settings.mode.event.ModeNotifier;
import com.assaabloy.stg.aperio.pap.gui.view.settings.mode.event.Mode;
import com.assaabloy.stg.aperio.pap.gui.view.info.InfoDialog;
import com.assaabloy.stg.aperio.pap.gui.view.tools.setup.SetupPanel;
import com.assaabloy.stg.aperio.pap.gui.view.tools.setup.WelcomePanel;
import com.assaabloy.stg.aperio.pap.gui.view.tools.navigator.NavigatorPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ViewContainer;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.NewPasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.site.configuration.SiteConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ComHubInstallationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ServiceInstallationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.FileImporter;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.CreateInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;
import com.assaabloy.stg.aperio.pap.gui.view.View;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.tinylog.Logger;

public class MainFrame {

   /**
    * Preferred size given to the frame before pack.
    */
   private static final Dimension FRAME_SIZE = new Dimension(1024, 730);
   /**
    * Width in pixels of each side of the coloured mode border.
    */
   private static final int BORDER_TOP = 4;
   private static final int BORDER_LEFT = 4;
   private static final int BORDER_BOTTOM = 4;
   private static final int BORDER_RIGHT = 4;
   private final UsbLockService installationService = new UsbLockService();
   private final ComHubService appService = new ComHubService();
   private final ViewFactory viewFactory = new ViewFactory();
   private final ViewContainer viewContainer;
   private final FileImporter host;

   /**
    * The fields below are assigned only by createFrame on the event thread, so they stay null
    * until it has run after init.
    */
   private DialogHelper dialogs;
   private MainMenuBar menuBar;
   private JFrame frame;
   private UsbRadioConnector navigator;
   private InstallationController installationPanel;
   private InstallationSelectionPanel selectionPanel;
   private InstallationPanel mainPanel;
   /**
    * The root pane's border from before any mode colouring. It is restored when no special mode is
    * active.
    */
   private Border defaultBorder;
   private UsbRadioStatusPanel statusBar;

   public MainFrame(ViewContainer viewContainer, FileImporter host) {
      this.host = host;
      this.viewContainer = viewContainer;
   }

   public void init() {
      // Swing components must be built on the event dispatch thread, so init returns before the
      // frame exists.
      SwingUtilities.invokeLater(this::createFrame);
   }

   private void createFrame() {
      frame = viewFactory.newFrame();
      // Dialogs must exist before the exception handler, which is given them to report errors.
      dialogs = new DialogHelper(frame);
      installExceptionHandler();

      menuBar = viewFactory.newMenuBar(this);

      statusBar = UsbRadioStatusPanel.create();
      // Adds the log panel at once if demo mode is already on at startup.
      updateStatusBar();

      // The connector receives this frame, the status bar and the dialogs, so it can report
      // connection state and call back into this class.
      navigator = new UsbRadioConnector(new FrameProvider(), appService, statusBar, this, dialogs, new Sleeper());
      ComHubInstallationView comhubView = new ComHubInstallationView(appService, viewContainer, dialogs);
      ServiceInstallationView serviceView = new ServiceInstallationView(this.installationService, viewContainer, dialogs);
      installationPanel = new InstallationController(appService, this.installationService, navigator, dialogs);
      mainPanel = new InstallationPanel(comhubView, serviceView, navigator, installationPanel);
      // The views and the controller are built before mainPanel, which needs them, so these
      // setters close the cycle afterwards.
      comhubView.setView(mainPanel);
      serviceView.setView(mainPanel);
      installationPanel.setPanel(mainPanel);
      // Connecting starts only after every component it may update is wired.
      navigator.startConnecting();

      frame.setTitle(new WindowTitle().toString());
      // Closing the window runs the full exit sequence, including disconnect and shutdown.
      frame.addWindowListener(new WindowAdapter() {

         @Override
         public void windowClosing(WindowEvent windowEvent) {
            exit(CloseReason.CLOSED_BY_USER);
         }
      });
      // The menu starts logged out until an installation is opened or created.
      menuBar.setLoggedIn(false);

      frame.setJMenuBar(menuBar);
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
      frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
      frame.setPreferredSize(FRAME_SIZE);
      frame.setIconImages(Icons.getAppImages());

      HelpManager.INSTANCE.setHelpId(frame, HelpTopic.DEFAULT_MAIN_FRAME);

      // Captured before the first updateBorder call, so a later switch back to normal mode
      // restores the original border.
      defaultBorder = frame.getRootPane().getBorder();
      // Each mode listener re-reads the session settings rather than using the callback argument.
      ModeNotifier.register(Mode.ADVANCED_TEST_MODE, c -> updateBorder());
      ModeNotifier.register(Mode.ER_MODE, c -> updateBorder());
      ModeNotifier.register(Mode.DEMO_MODE, c -> onDemoModeChanged());
      updateBorder();

      // pack comes before centring, so centring uses the final frame size. The frame is shown only
      // after that.
      frame.pack();
      WindowLayout.centerComponent((Component) frame);
      frame.setVisible(true);

      // Runs after the frame is visible, because the dialogs are owned by the frame.
      showStartPanel();
   }

   private void installExceptionHandler() {
      // The default handler is process-wide and applies to every thread that has no handler of its
      // own.
      Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(Runtime.getRuntime(), dialogs));
   }

   public void showStartPanel() {
      // Any existing installation leads to the selection list. Zero installations lead to the
      // create/import chooser.
      if (InstallationManager.INSTANCE.getInstallationCount() > 0) {
         showInstallationSelection();
      } else {
         showInstallationChooser();
      }

   }

   public void importOldInstallation() {
      ImportInstallationPanel oldInstallationsPanel = viewFactory.newInstallationPanel();
      dialogs.showDialogContent(oldInstallationsPanel);
      // Import runs only if the dialog was confirmed, and its boolean result chooses a success or
      // a warning message.
      if (oldInstallationsPanel.isConfirmed()) {
         if (oldInstallationsPanel.importInstallations()) {
            dialogs.showInformation("import.old.installation.panel.result.success", "import.old.installation.panel.title");
         } else {
            dialogs.showWarning("import.old.installation.panel.result.failure", "import.old.installation.panel.title");
         }
      }
   }

   private void showInstallationSelection() {
      selectionPanel = viewFactory.newSelectionPanel(this);
      dialogs.showDialogContent(selectionPanel);
   }

   public void openInstallation(String path, char[] password) {
      try {
         tryOpenInstallation(path, password);
      } catch (ApplicationException | IOException e) {
         Logger.warn(e, "Failed to open installation.");
         resetToNoInstallation();
         dialogs.showException(e);
      }
   }

   private void tryOpenInstallation(String name, char[] password) throws ApplicationException, IOException {
      try {
         // onLoggedIn runs only if loading succeeds. A wrong password only shows a warning and
         // leaves the UI as it is. A needed upgrade asks the user. Incompatible data resets the UI
         // and offers deletion.
         InstallationManager.INSTANCE.loadInstallation(name, password);
         onLoggedIn(name, password);
      } catch (InvalidPasswordException e) {
         Logger.info(() -> "Failed to open installation, incorrect password.");
         dialogs.showWarning("password.incorrect", "password.incorrect.title");
      } catch (UpgradeNeededException e) {
         Logger.warn(() -> "Unable to login. Upgrade needed. ");
         upgradeInstallation(name, password);
      } catch (IncompatibleInstallationException e) {
         Logger.warn(e, "Unable to read configuration");
         resetToNoInstallation();
         confirmIncompatibleInstallation(name);
      }
   }

   private void confirmIncompatibleInstallation(String installationName) {
      // Only a YES answer deletes the installation from storage and from the selection list. A
      // failed delete is shown to the user.
      int res = dialogs.confirmChoice("dialog.installation.incompatible", "dialog.title.error", installationName);
      if (res == JOptionPane.YES_OPTION) {
         try {
            InstallationManager.INSTANCE.deleteInstallation(installationName);
            selectionPanel.removeInstallation(installationName);
         } catch (ApplicationException e1) {
            dialogs.showException(e1);
         }

      }
   }

   private void upgradeInstallation(String name, char[] password) throws IOException, ApplicationException {
      // OK saves everything through InstallationManager and continues as a normal login. Cancel
      // returns to the no-installation state.
      boolean ok = dialogs.confirmOkCancel("dialog.installation.upgrade", "dialog.installation.upgrade.headline", name);
      if (ok) {
         InstallationManager.INSTANCE.saveAll();
         onLoggedIn(name, password);
         Logger.info(() -> "Installation was upgraded.");
      } else {
         Logger.warn(() -> "User selected not to upgrade database.");
         resetToNoInstallation();
      }

   }

   /**
    * The installation is shown and the selection panel's password is cleared before any forced
    * password change is offered.
    */
   private void onLoggedIn(String name, char[] password) {
      showInstallation(name);
      selectionPanel.clearPassword();
      Logger.info(() -> "User logged in");
      promptPasswordChange(name, password);
   }

   private void promptPasswordChange(String name, char[] password) {
      // The dialog appears only when the password used to log in fails PasswordValidator.
      if (!PasswordValidator.isValid(password)) {
         NewPasswordPanel panel = viewFactory.newQuestionDialog("password.change", "installation.update.password", name);
         applyPasswordChange(panel);
      }
   }

   /**
    * Shared by the forced change after login and the menu action. Nothing changes unless the
    * dialog is confirmed. The new value is passed as a char array, and a failure is shown as an
    * exception dialog.
    */
   private void applyPasswordChange(BaseComponent<String> panel) {
      dialogs.showDialogContent(panel);
      if (panel.isConfirmed()) {
         try {
            InstallationManager.INSTANCE.changePassword(panel.getValue().toCharArray());
            dialogs.showSuccess("password.changed", "password.change");
            Logger.info(() -> "Password was changed");
         } catch (ApplicationException e) {
            dialogs.showException(e);
         }
      }
   }

   public void changePassword() {
      String name = InstallationManager.INSTANCE.getCurrentName();
      // The current installation name is passed as the dialog's message argument.
      applyPasswordChange(viewFactory.newMessageDialog(name));
   }

   public void showInstallationChooser() {
      CreateInstallationPanel chooser = viewFactory.newChooserDialog(this);
      dialogs.showDialogContent(chooser);
      // The chooser can ask for an import of old installations, which runs after the chooser has
      // closed.
      if (chooser.isImportRequested()) {
         importOldInstallation();
      }
   }

   /**
    * Returns true only when the installation was created and shown. On any failure it logs, resets
    * the UI, shows the error and returns false.
    */
   public boolean createInstallation(String name, char[] password, File copyFrom) {
      try {
         InstallationManager.INSTANCE.createInstallation(name, password, copyFrom);
         showInstallation(name);
         return true;
      } catch (ApplicationException | IOException | GeneralSecurityException e) {
         Logger.error(e, () -> "Failed to create a new installation: " + name);
         resetToNoInstallation();
         dialogs.showException(e);
         return false;
      }
   }

   /**
    * Clears the panel selection, drops the installation name from the title and sets the menu to
    * logged out.
    */
   private void resetToNoInstallation() {
      mainPanel.clearSelection();
      frame.setTitle(new WindowTitle().toString());
      menuBar.setLoggedIn(false);
   }

   private void showInstallation(String name) {
      mainPanel.refreshView();
      // For example, the title becomes the system name, then " - ", then the bracketed
      // installation name.
      frame.setTitle(new WindowTitle(name).toString());
      menuBar.setLoggedIn(true);
   }

   public void showSiteConfiguration() {
      try {
         // The site configuration is loaded from storage each time the dialog opens. A load
         // failure is shown instead of the dialog.
         SiteConfiguration siteConfig = ConfigurationStorage.getInstance().loadDoorIdentification();
         SiteConfigurationPanel pane = new SiteConfigurationPanel(siteConfig);
         dialogs.showDialogContent(pane.getDialogContent());
      } catch (ApplicationException e) {
         dialogs.showException(e);
      }
   }

   public void showInfoDialog() {
      InfoDialog d = viewFactory.newInfoDialog();
      dialogs.showDialogContent(d);
   }

   public void showSetupDialog() {
      dialogs.showDialogContent(viewFactory.newFirstPanel(this, this.host));
   }

   public void showOtherSetupDialog() {
      dialogs.showDialogContent(viewFactory.newSecondPanel(this, this.host));
   }

   public void showWelcomePanel() {
      WelcomePanel p = new WelcomePanel();
      showPanel(p);
   }

   public void showSetupPanel() {
      SetupPanel p = new SetupPanel();
      showPanel(p);
   }

   public void showNavigatedPanel() {
      NavigatorPanel panel = new NavigatorPanel(appService, navigator);
      showPanel(panel);
   }

   /**
    * The view is prepared before it is displayed, and its own window listener is attached to the
    * dialog that shows it.
    */
   private void showPanel(View<?, ?, ?> p) {
      p.prepare();
      dialogs.showDialogWithListeners(p, p.getWindowListener());
   }

   /**
    * Order of teardown: disconnect the device, shut down the hub service, dispose the frame, log
    * the reason, then end the JVM with status 0 whatever the reason.
    */
   public void exit(CloseReason reason) {
      installationPanel.disconnectIfConnected();
      appService.shutdown();
      this.frame.dispose();
      Logger.info(() -> "Exit client because " + reason);
      System.exit(0);
   }

   public void showStatusDialog() {
      dialogs.showPanelPopup(viewFactory.newAboutPanel());
   }

   public void refreshLockState() {
      // With an installation loaded, the wizard advances. Otherwise the selection is cleared.
      if (InstallationManager.INSTANCE.isLoaded()) {
         mainPanel.advanceWizard();
      } else {
         mainPanel.clearSelection();
      }
   }


   /* ------ Getters ------- */

   public JFrame getFrame() {
      return frame;
   }


   private void updateBorder() {
      Session session = UserSettingsStore
            .getInstance()
            .getUserSettings();
      // ER mode wins over advanced test mode, which wins over demo mode. For example, ER and demo
      // both on gives a red border.
      if (session.isErMode() || session.isDemoMode() || session.isAdvancedTestMode()) {
         Color color;
         if (session.isErMode()) {
            color = Color.RED;
         } else if (session.isAdvancedTestMode()) {
            color = Color.BLUE;
         } else {
            color = Color.ORANGE;
         }
         // A 4-pixel matte border on all four sides marks the active mode.
         getFrame().getRootPane().setBorder(BorderFactory.createMatteBorder(BORDER_TOP, BORDER_LEFT, BORDER_BOTTOM, BORDER_RIGHT, color));
      } else {
         getFrame().getRootPane().setBorder(defaultBorder);
      }
   }

   /**
    * Only used to log why the client exits.
    */
   public enum CloseReason {
      CLOSED_BY_USER, CLOSED_BY_USER_VIA_MENU, CLOSED_BECUSE_USER_DECLIEND_FIRMWARE_UPGRADE
   }

   /**
    * A demo-mode toggle refreshes the lock state, adjusts the layout and border-independent status
    * bar, in that order.
    */
   private void onDemoModeChanged() {
      refreshLockState();
      updateLayout();
      updateStatusBar();
   }

   private void updateStatusBar() {
      if (UserSettingsStore
            .getInstance()
            .getUserSettings()
            .isDemoMode()) {
         // Demo mode on adds the log panel. Demo mode off removes it.
         statusBar.ensureLogPanel();
      } else {
         statusBar.removeLogPanel();
      }
   }

   private void updateLayout() {
      // Only when demo mode is off does the frame re-pack and the wizard reset, which undoes
      // layout changes left over from demo mode.
      if (!UserSettingsStore
            .getInstance()
            .getUserSettings()
            .isDemoMode()) {
         frame.pack();
         mainPanel.resetWizard();
      }
   }

}

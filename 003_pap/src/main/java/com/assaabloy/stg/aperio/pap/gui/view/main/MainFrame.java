/*
 * Builds and runs the application's main Swing window, then routes the user into opening, creating
 * or importing an installation. init queues the construction on the event dispatch thread. There
 * the shared USB cable and USB radio services are wired into their controllers and into the
 * installation view panel, the radio data link is opened, the window is shown and the first
 * installation prompt appears. Opening an installation goes through
 * InstallationController.INSTANCE, handling a wrong password, a needed upgrade and an incompatible
 * installation separately. openInstallationInGui and closeInstallationInGui then switch the scan
 * buttons, title and installation menu between the loaded and unloaded states.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.exception.service.InstallationIncompatibleException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UpgradeNeededException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractSettingsApplicationView;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareFileReader;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.configuration.LockIdentificationDataManagerDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.ChangePasswordPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.password.PasswordCreationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.exportimport.ExportImportView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceConnectionController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportOldInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationCreationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;
import com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings.OfflineInstallationSettingsView;
import com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings.OnlineInstallationSettingsView;
import com.assaabloy.stg.aperio.pap.gui.view.settings.usersettings.PreferencesView;
import com.assaabloy.stg.aperio.pap.persistence.InvalidPasswordException;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.PasswordValidator;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The application's main window with menu bar, installation view and status bar.
 */
public class MainFrame {

    private static final Log LOGGER = LogFactory.getLog(MainFrame.class);
    /**
     * Set as the preferred size before pack, so the packed window starts at 1024 by 730 pixels.
     */
    private static final Dimension WINDOW_DIMENSION = new Dimension(1024, 730);

    /**
     * One instance of each service per frame. The connection controllers, the installation view
     * controllers and the preferences view all share it.
     */
    private final UsbCableCommunicationService usbCableCommunicationService = new UsbCableCommunicationService();
    private final UsbRadioCommunicationService usbRadioCommunicationService = new UsbRadioCommunicationService();
    private final MainFrameGuiComponentFactory guiComponentFactory = new MainFrameGuiComponentFactory();
    /**
     * Passed to both the radio and the cable installation view controllers.
     */
    private final FirmwareFileReader firmwareFileReader;

    /**
     * These fields stay null until initializeApplication has run on the event dispatch thread. The
     * public methods that use them need that to have happened first.
     */
    private UsefulWindowUtils usefulWindowUtils;
    private MainMenuBar mainMenuBar;
    private JFrame mainFrame;
    private UsbRadioConnectionController usbRadioConnectionController;
    private DeviceConnectionController deviceConnectionController;
    private InstallationSelectionPanel installationSelectionPanel;
    private InstallationViewPanel installationViewPanel;

    public MainFrame(FirmwareFileReader firmwareFileReader) {
        this.firmwareFileReader = firmwareFileReader;
    }

    public void init() {
        // Swing components must be built on the event dispatch thread, so init returns before the
        // window exists.
        SwingUtilities.invokeLater(this::initializeApplication);
    }

    private void initializeApplication() {
        mainFrame = guiComponentFactory.createMainFrame();
        usefulWindowUtils = new UsefulWindowUtils(mainFrame);
        // Installed right after usefulWindowUtils exists, because the handler needs it to show
        // dialogs.
        setDefaultUncaughtExceptionHandler();

        mainMenuBar = guiComponentFactory.createMainMenuBar(this);
        StatusBar statusBar = StatusBar.create();

        // The status bar is created here and handed to the radio connection controller, not kept
        // in a field.
        usbRadioConnectionController = new UsbRadioConnectionController(
                usbRadioCommunicationService, statusBar, this, usefulWindowUtils);

        UsbRadioInstallationViewController usbRadioInstallationViewController = new UsbRadioInstallationViewController(
                usbRadioCommunicationService, firmwareFileReader, usefulWindowUtils);
        UsbCableInstallationViewController usbCableInstallationViewController = new UsbCableInstallationViewController(
                usbCableCommunicationService, firmwareFileReader, usefulWindowUtils);

        deviceConnectionController = new DeviceConnectionController(
                usbRadioCommunicationService, usbCableCommunicationService, usbRadioConnectionController, usefulWindowUtils);

        installationViewPanel = new InstallationViewPanel(usbRadioInstallationViewController,
                usbCableInstallationViewController, usbRadioConnectionController, deviceConnectionController);
        // The panel needs the controllers in its constructor and the controllers need the panel,
        // so these setters complete the two-way wiring.
        usbRadioInstallationViewController.setInstallationViewPanel(installationViewPanel);
        usbCableInstallationViewController.setInstallationViewPanel(installationViewPanel);
        deviceConnectionController.setInstallationViewPanel(installationViewPanel);

        // The radio data link is opened once at startup, before the window is made visible.
        usbRadioConnectionController.openDataLink();

        mainFrame.setTitle(new MainFrameWindowTitle().toString());
        // Closing the window goes through exitClient, so offline locks are unpaired and the
        // process ends instead of only hiding the frame.
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitClient();
            }
        });
        // Stays disabled until openInstallationInGui enables it after an installation is opened or
        // created.
        mainMenuBar.setInstallationMenuEnabled(false);
        mainFrame.setJMenuBar(mainMenuBar);
        mainFrame.getContentPane().setLayout(new BorderLayout());
        mainFrame.getContentPane().add(installationViewPanel, BorderLayout.CENTER);
        mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);

        mainFrame.setPreferredSize(WINDOW_DIMENSION);
        mainFrame.setIconImages(Images.getMainImages());
        PAPHelp.INSTANCE.registerHelpID(mainFrame, HelpIDKey.DEFAULT_MAIN_FRAME);
        // pack must come after the preferred size and content are set, and centering needs the
        // packed size, so this order matters.
        mainFrame.pack();
        WindowUtils.center(mainFrame);
        mainFrame.setVisible(true);

        // The prompt is shown only once the main window is visible.
        promptOpenInstallationIfExists();
    }

    private void setDefaultUncaughtExceptionHandler() {
        // Replaces the JVM-wide default handler, so it applies to uncaught throwables on every
        // thread.
        Thread.setDefaultUncaughtExceptionHandler(new PapUncaughtExceptionHandler(Runtime.getRuntime(), usefulWindowUtils));
    }

    /**
     * With at least one stored installation the selection dialog opens; with a count of 0 the
     * creation dialog opens instead.
     */
    public void promptOpenInstallationIfExists() {
        if (InstallationController.INSTANCE.getInstallationsCount() > 0) {
            displayOpenInstallationDialog();
        } else {
            displayNewInstallationDialog();
        }
    }

    public void importOldInstallations() {
        ImportOldInstallationPanel importInstallationPanel = guiComponentFactory.createImportOldInstallationPanel();
        usefulWindowUtils.showModalDialog(importInstallationPanel);
        // A result dialog appears only when the user confirmed the import panel; cancelling shows
        // nothing.
        if (importInstallationPanel.userPressedOk()) {
            Boolean importSuccessful = importInstallationPanel.getResult();
            if (importSuccessful) {
                usefulWindowUtils.showInformationDialog("import.old.installation.panel.result.success", "import.old.installation.panel.title");
            } else {
                usefulWindowUtils.showWarningDialog("import.old.installation.panel.result.failure", "import.old.installation.panel.title");
            }
        }
    }

    /**
     * Kept in a field because a successful open later closes this dialog, and a deletion removes
     * the entry from its list.
     */
    private void displayOpenInstallationDialog() {
        installationSelectionPanel = guiComponentFactory.createInstallationSelectionPanel(this);
        usefulWindowUtils.showModalDialog(installationSelectionPanel);
    }

    /**
     * Failures from loading or upgrading are logged, the GUI is reset to the no-installation
     * state, and the exception is shown to the user.
     */
    public void openInstallation(String installationName, String password) {
        try {
            tryOpenInstallation(installationName, password);
        } catch (ServiceException | IOException | GeneralSecurityException ex) {
            LOGGER.warn("Failed to open installation.", ex);
            closeInstallationInGui();
            usefulWindowUtils.showExceptionDialog(ex);
        }
    }

    /**
     * Three load outcomes are handled here. A wrong password shows a warning. A needed upgrade
     * goes through doUpgrade. An incompatible installation resets the GUI and offers deletion.
     */
    private void tryOpenInstallation(String installationName, String password) throws ServiceException, IOException,
            GeneralSecurityException {
        try {
            InstallationController.INSTANCE.loadInstallation(installationName, password);
            openValidInstallation(installationName, password);

        } catch (InvalidPasswordException ipe) {
            LOGGER.info("Failed to open installation, incorrect password.");
            usefulWindowUtils.showWarningDialog("password.incorrect", "password.incorrect.title");

        } catch (UpgradeNeededException une) {
            LOGGER.info("Upgrade needed. ", une);
            doUpgrade(installationName, password);

        } catch (InstallationIncompatibleException ex) {
            LOGGER.info("Configuration could not be read", ex);
            closeInstallationInGui();
            askToRemoveInvalidInstallation(installationName);
        }
    }

    /**
     * Only a YES answer deletes the installation, both from storage and from the selection list.
     * If the deletion throws, an exception dialog is shown and the list is left unchanged.
     */
    private void askToRemoveInvalidInstallation(String installationName) {
        if (usefulWindowUtils.showConfirmErrorDialog("dialog.installation.incompatible",
                "dialog.title.error", installationName) == JOptionPane.YES_OPTION) {
            try {
                InstallationController.INSTANCE.deleteInstallation(installationName);
                installationSelectionPanel.removeInstallation(installationName);
            } catch (ServiceException e) {
                usefulWindowUtils.showExceptionDialog(e);
            }
        }
    }

    /**
     * No reload happens before the upgrade call. After it succeeds, the installation is opened
     * with the same name and password. If the user cancels, the GUI is reset instead.
     */
    private void doUpgrade(String installationName, String password) throws IOException, GeneralSecurityException, ServiceException {
        if (usefulWindowUtils.okOptionSelectedWhenOkCancelDialogIsShowed("dialog.installation.upgrade",
                "dialog.installation.upgrade.headline", installationName)) {
            InstallationController.INSTANCE.upgradeCurrentlyLoadedInstallation();
            openValidInstallation(installationName, password);
            LOGGER.debug("Installation was upgraded.");

        } else {
            LOGGER.warn("User selected not to upgrade database.");
            closeInstallationInGui();
        }
    }

    /**
     * Order: enable the view, title and menu, close the selection dialog, then possibly force a
     * password change.
     */
    private void openValidInstallation(String installationName, String password) {
        openInstallationInGui(installationName);
        installationSelectionPanel.disposeWindowAncestor();
        promptToChangePasswordIfNeeded(installationName, password);
    }

    /**
     * A password that fails PasswordValidator triggers a new-password dialog. The installation
     * name is passed as a disallowed password, so an installation named N cannot get the password
     * N.
     */
    private void promptToChangePasswordIfNeeded(String installationName, String password) {
        if (!PasswordValidator.isPasswordValid(password)) {
            PasswordCreationPanel passwordCreationPanel = guiComponentFactory.createPasswordCreationPanel("password.change",
                    "installation.update.password", installationName);
            changeInstallationPassword(passwordCreationPanel);
        }
    }

    /**
     * Shared by the forced prompt and the menu action. The password changes only if the user
     * pressed OK, and the success dialog appears only if changePassword does not throw.
     */
    private void changeInstallationPassword(AbstractConfigureButtonPanel<String> panel) {
        usefulWindowUtils.showModalDialog(panel);
        if (panel.userPressedOk()) {
            try {
                InstallationController.INSTANCE.changePassword(panel.getResult());
                usefulWindowUtils.showSuccessDialog("password.changed", "password.change");
            } catch (ServiceException e) {
                usefulWindowUtils.showExceptionDialog(e);
            }
        }
    }

    /**
     * Uses the name of the currently loaded installation, which also becomes the disallowed
     * password for the change panel.
     */
    public void changeInstallationPassword() {
        String loadedInstallationsName = InstallationController.INSTANCE.getLoadedInstallationsName();
        ChangePasswordPanel changePasswordPanel = guiComponentFactory.createChangePasswordPanel(loadedInstallationsName);
        changeInstallationPassword(changePasswordPanel);
    }

    public void displayNewInstallationDialog() {
        InstallationCreationPanel installationCreationPanel = guiComponentFactory.createInstallationCreationPanel(this);
        usefulWindowUtils.showModalDialog(installationCreationPanel);
        // The import runs only after the creation dialog has closed, and only if its import button
        // was pressed.
        if (installationCreationPanel.isImportButtonPressed()) {
            importOldInstallations();
        }
    }

    /**
     * Returns true once the installation is created and shown as open. On failure the GUI is
     * reset, the exception is shown and false is returned.
     */
    public boolean attemptToCreateNewInstallation(String installationName, String password, File adminEncryptionKeyFile) {
        try {
            InstallationController.INSTANCE.createInstallation(installationName, password, adminEncryptionKeyFile);
            openInstallationInGui(installationName);
            return true;

        } catch (ServiceException | IOException | GeneralSecurityException ex) {
            // The guard skips building the message string when info logging is off. Only the name
            // is logged, not the exception.
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Failed to create a new installation: " + installationName);
            }
            closeInstallationInGui();
            usefulWindowUtils.showExceptionDialog(ex);
            return false;
        }
    }

    /**
     * Counterpart of openInstallationInGui: a title without an installation name and a disabled
     * installation menu.
     */
    private void closeInstallationInGui() {
        installationViewPanel.disableScanButtonsAndResetViews();
        mainFrame.setTitle(new MainFrameWindowTitle().toString());
        mainMenuBar.setInstallationMenuEnabled(false);
    }

    private void openInstallationInGui(String installationName) {
        installationViewPanel.enableScanButtonsAndResetViews();
        mainFrame.setTitle(new MainFrameWindowTitle(installationName).toString());
        mainMenuBar.setInstallationMenuEnabled(true);
    }

    public void manageDoorDetailsInformation() {
        try {
            // The door details data is loaded before the panel is built. A load failure shows an
            // exception dialog instead of the panel.
            LockIdentificationDataManagerDescriptor lockIdentificationDataManagerDescriptor = new LockIdentificationDataManagerDescriptor(
                StorageService.getInstance().loadDoorDetailsData());
            usefulWindowUtils.showModalDialog(lockIdentificationDataManagerDescriptor.getManagerPanel());
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    public void displayExportImportView() {
        ExportImportView exportImportView = guiComponentFactory.createExportImportView();
        usefulWindowUtils.showModalDialog(exportImportView);
    }

    public void displayOnlineConfigurationView() {
        displayDialogView(new OnlineInstallationSettingsView());
    }

    public void displayOfflineConfigurationView() {
        displayDialogView(new OfflineInstallationSettingsView());
    }

    public void displayUserSettingsView() {
        displayDialogView(new PreferencesView(usbRadioCommunicationService, usbRadioConnectionController));
    }

    /**
     * The model is loaded before the dialog is shown, so a ServiceException here means no dialog
     * appears. The view supplies its own close action.
     */
    private void displayDialogView(final AbstractSettingsApplicationView<?, ?, ?> view) {
        try {
            view.loadModel();
            usefulWindowUtils.showModalDialogWithCustomCloseOperation(view, view.getCloseAction());
        } catch (ServiceException e) {
            usefulWindowUtils.showExceptionDialog(e);
        }
    }

    /**
     * Order: unpair offline locks, dispose the window, then end the JVM with status 0.
     */
    public void exitClient() {
        deviceConnectionController.unpairAllOfflineLocksSilently();
        mainFrame.dispose();
        LOGGER.info("Exit client");
        System.exit(0);
    }

    public void displayAboutDialog() {
        usefulWindowUtils.showBorderLessDialog(guiComponentFactory.createAboutPanel());
    }

    public void updateInstallationViewPanel() {
        // With an installation loaded, only the USB radio views are reset and the scan buttons are
        // enabled. Otherwise the scan buttons are disabled and all views are reset.
        if (InstallationController.INSTANCE.isInstallationLoaded()) {
            installationViewPanel.enableScanButtonsAndResetUsbRadioViews();
        } else {
            installationViewPanel.disableScanButtonsAndResetViews();
        }
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }
}

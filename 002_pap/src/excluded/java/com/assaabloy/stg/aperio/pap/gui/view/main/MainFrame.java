/*
 * Creates and runs the client's main window and routes installation handling through it. init
 * posts buildWindow to the Swing event thread, which wires the services, radio connector,
 * installation panels and controller together. It then lays out the frame and offers either the
 * installation selection or the create dialog. Opening or creating an installation switches
 * between a startup state and an opened state, which differ in content, title and whether
 * installation menus are enabled. Mode listeners keep the window border and demo indicator in step
 * with the current modes, and exit shuts services down before ending the process.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.app.WindowKey;
import com.assaabloy.stg.aperio.pap.app.window.WindowPlacement;
import com.assaabloy.stg.aperio.pap.auth.InvalidPasswordException;
import com.assaabloy.stg.aperio.pap.domain.ModeWrapper;
import com.assaabloy.stg.aperio.pap.exception.core.ConfigurationReadException;
import com.assaabloy.stg.aperio.pap.exception.core.FirmwareException;
import com.assaabloy.stg.aperio.pap.exception.core.UpgradeRequiredException;
import com.assaabloy.stg.aperio.pap.gui.control.ModeControl;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.PanelView;
import com.assaabloy.stg.aperio.pap.gui.view.common.DefaultDialogModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.InputDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.installation.InstallationPanels;
import com.assaabloy.stg.aperio.pap.gui.view.component.site.config.SiteConfigurationView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ComHubInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationContentPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.LockInstallationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyImporter;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.ImportInstallationModel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationPanelModel;
import com.assaabloy.stg.aperio.pap.gui.view.main.installation.InstallationSelectionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.main.menu.MainMenuBar;
import com.assaabloy.stg.aperio.pap.gui.view.state.mode.listener.ModeListeners;
import com.assaabloy.stg.aperio.pap.gui.view.state.mode.listener.ModeType;
import com.assaabloy.stg.aperio.pap.gui.view.tools.log.LogPanel;
import com.assaabloy.stg.aperio.pap.gui.view.tools.panels.AdditionalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.tools.panels.GadgetPanel;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.LockService;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.util.EventContext;
import com.assaabloy.stg.aperio.pap.util.PasswordPolicy;
import com.assaabloy.stg.aperio.pap.util.icons.FwIcons;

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

/**
 * This class makes up the main frame of the PAP client.
 */
public class MainFrame {

    private static final Dimension DEFAULT_SIZE = new Dimension(1024, 730);

    /**
     * Thickness of the coloured matte border drawn around the root pane while a special mode is
     * active.
     */
    private static final int BORDER_TOP = 4;
    private static final int BORDER_LEFT = 4;
    private static final int BORDER_BOTTOM = 4;
    private static final int BORDER_RIGHT = 4;

    /**
     * Passed to exit and written to the log; no shown branch depends on its value.
     */
    public enum CloseReason {
        CLOSED_BY_USER,
        CLOSED_BY_USER_VIA_MENU,
        CLOSED_BECUSE_USER_DECLIEND_FIRMWARE_UPGRADE
    }

    /**
     * Created with the frame and shared by the panels, controller, radio connector and log panel
     * built later.
     */
    private final LockService usbLockService = new LockService();
    private final ComHubService usbComHubService = new ComHubService();
    private final ViewFactory viewFactory = new ViewFactory();

    private final InstallationPanels installationPanels;
    private final LockBodyImporter lockBodyImporter;
    /**
     * Fields from here on stay null until buildWindow has run on the event thread, so the public
     * methods that use them need init to have completed first.
     */
    private Dialogs dialogs;
    private MainMenuBar menuBar;
    private JFrame frame;
    private UsbRadioConnector radioConnector;
    private InstallationController installationController;
    private InstallationSelectionPanel selectionPanel;
    private InstallationContentPanel content;
    private Border defaultBorder;
    private UsbStatusPanel statusPanel;

    public MainFrame(InstallationPanels installationPanels, LockBodyImporter lockBodyImporter) {
        this.lockBodyImporter = lockBodyImporter;
        this.installationPanels = installationPanels;
    }

    public void init() {
        // Returns at once; all window construction happens later on the event thread.
        SwingUtilities.invokeLater(this::buildWindow);
    }

    private void buildWindow() {
        frame = viewFactory.createFrame();
        // Dialogs must exist before the exception handler is installed, since the handler reports
        // through it.
        dialogs = new Dialogs(frame);
        installExceptionHandler();
        menuBar = viewFactory.createMainMenuBar(this);
        // Created before updateMenuState, which shows or hides the demo indicator on this panel.
        statusPanel = UsbStatusPanel.create();
        updateMenuState();
        radioConnector = new UsbRadioConnector(
                new EdtExecutorFactory(),
                usbComHubService,
                statusPanel,
                this,
                dialogs,
                new EventContext());

        ComHubInstallationPanel panel1 = new ComHubInstallationPanel(usbComHubService, installationPanels, dialogs);
        LockInstallationPanel panel2 = new LockInstallationPanel(usbLockService, installationPanels, dialogs);
        installationController = new InstallationController(
                usbComHubService,
                usbLockService,
                radioConnector,
                dialogs);
        // The content panel and the installation panels refer to each other, so the panels and
        // controller receive the content through setters once it is built.
        content = new InstallationContentPanel(panel1, panel2, radioConnector, installationController);

        panel1.setContentPanel(content);
        panel2.setContentPanel(content);
        installationController.setContentPanel(content);

        // Started only after all content wiring is complete.
        radioConnector.start();

        frame.setTitle(new WindowTitle().toString());

        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                // Closing the window goes through exit, which ends the whole process.
                exit(CloseReason.CLOSED_BY_USER);
            }
        });

        // No installation is open yet, so installation menus start disabled.
        menuBar.setInstallationMenusEnabled(false);
        frame.setJMenuBar(menuBar);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.getContentPane().add(statusPanel, BorderLayout.SOUTH);
        frame.setPreferredSize(DEFAULT_SIZE);
        frame.setIconImages(FwIcons.getFrameIcons());
        WindowPlacement.apply(frame, WindowKey.DEFAULT_MAIN_FRAME);
        // Captured before any mode border is applied, so updateWindowBorder can restore the plain
        // look.
        defaultBorder = frame.getRootPane().getBorder();
        // Test and ER mode changes only recolour the border; a demo mode change also refreshes
        // content, layout and the status indicator.
        ModeListeners.register(
                ModeType.ADVANCED_TEST_MODE,
                mode -> updateWindowBorder());
        ModeListeners.register(
                ModeType.ER_MODE,
                mode -> updateWindowBorder());
        ModeListeners.register(
                ModeType.DEMO_MODE,
                mode -> refreshModeState());
        // Applies the border for the modes current at startup.
        updateWindowBorder();
        frame.pack();
        WindowUtils.center((Component) frame);
        frame.setVisible(true);
        // Runs after the frame is visible, so the first dialog has the window behind it.
        showInstallationOrSelection();
    }

    private void installExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtErrorHandler(Runtime.getRuntime(), dialogs));
    }

    public void showInstallationOrSelection() {
        // With at least one stored installation the selection dialog opens; with zero the create
        // dialog opens instead.
        if (AppContext.INSTANCE.getInstallationCount() > 0) {
            showInstallationSelection();
        } else {
            showInstallationDialog();
        }
    }

    public void openImportedInstallation() {

        ImportInstallationModel model = viewFactory.createInstallationModel();
        dialogs.showDialog(model);
        // A cancelled dialog shows nothing; a confirmed one reports whether the import succeeded
        // or failed.
        if (model.isConfirmed()) {
            if (model.isImported()) {
                dialogs.showInformation("import.old.installation.panel.result.success", "import.old.installation.panel.title");
            } else {
                dialogs.showError("import.old.installation.panel.result.failure", "import.old.installation.panel.title");
            }
        }
    }

    private void showInstallationSelection() {
        // Kept in a field because login and incompatibility handling later close it or remove
        // entries from it.
        selectionPanel = viewFactory.createInstallationSelectionPanel(this);
        dialogs.showDialog(selectionPanel);
    }

    public void openInstallation(String siteName, String password) {
        try {
            tryOpenInstallation(siteName, password);
        } catch (FirmwareException | IOException e) {
            // Firmware and I/O failures from login or upgrade end here; the window returns to the
            // startup state before the error is shown.
            Logger.warn(e, "Failed to open installation.");
            showStartupState();
            dialogs.showException(e);
        }
    }

    private void tryOpenInstallation(String siteName, String password) throws FirmwareException, IOException {
        try {
            AppContext.INSTANCE.login(siteName, password);
            onLoggedIn(siteName, password);
        } catch (InvalidPasswordException e) {
            // A wrong password only shows an error, leaving the window state as it was.
            Logger.info(() -> "Failed to open installation, incorrect password.");
            dialogs.showError("password.incorrect", "password.incorrect.title");
        } catch (UpgradeRequiredException e) {
            Logger.warn(() -> "Unable to login. Upgrade needed. ");
            // The user is asked whether to upgrade; failures during the upgrade propagate to
            // openInstallation.
            handleUpgrade(siteName, password);
        } catch (ConfigurationReadException e) {
            Logger.warn(e, "Unable to read configuration");
            // An unreadable configuration resets the window first, then offers to delete the
            // installation.
            showStartupState();
            handleIncompatible(siteName);
        }
    }

    private void handleIncompatible(String siteName) {
        int option = dialogs.showOptionDialog("dialog.installation.incompatible", "dialog.title.error", siteName);
        // Only a YES answer deletes; the selection panel entry is removed after the stored
        // installation is deleted, and stays if deletion throws.
        if (option == JOptionPane.YES_OPTION) {
            try {
                AppContext.INSTANCE.deleteInstallation(siteName);
                selectionPanel.removeInstallation(siteName);
            } catch (FirmwareException e) {
                dialogs.showException(e);
            }
        }
    }

    private void handleUpgrade(String siteName, String password) throws IOException, FirmwareException {
        if (dialogs.confirm("dialog.installation.upgrade", "dialog.installation.upgrade.headline", siteName)) {
            AppContext.INSTANCE.upgrade();
            // The login is completed only after upgrade returns without throwing.
            onLoggedIn(siteName, password);
            Logger.info(() -> "Installation was upgraded.");
        } else {
            Logger.warn(() -> "User selected not to upgrade database.");
            showStartupState();
        }
    }

    private void onLoggedIn(String siteName, String password) {
        // The installation is shown and the selection dialog closed before the password check, so
        // any change prompt comes after the installation is open.
        onInstallationOpened(siteName);
        selectionPanel.close();
        Logger.info(() -> "User logged in");
        checkPasswordChange(siteName, password);
    }

    private void checkPasswordChange(String siteName, String password) {
        // A password that fails PasswordPolicy prompts a change right after login; an acceptable
        // one passes silently.
        if (!PasswordPolicy.isAcceptable(password)) {
            changePassword(viewFactory.createMessageDialog("password.change", "installation.update.password", new String[]{siteName}));
        }
    }

    private void changePassword(InputDialog<String> panel) {
        dialogs.showDialog(panel);
        // A cancelled dialog leaves the password unchanged; a failing change is reported and no
        // success message is shown.
        if (panel.isConfirmed()) {
            try {
                AppContext.INSTANCE.changePassword(panel.getValue());
                dialogs.showMessage("password.changed", "password.change");
                Logger.info(() -> "Password was changed");
            } catch (FirmwareException e) {
                dialogs.showException(e);
            }
        }
    }

    public void changePasswordForCurrent() {
        String currentName = AppContext.INSTANCE.getCurrentInstallationName();
        // Builds the prompt from the name of the installation currently open.
        changePassword(viewFactory.createMessageList(currentName));
    }

    public void showInstallationDialog() {
        InstallationPanelModel model = viewFactory.createInstallationPanelModel(this);
        dialogs.showDialog(model);
        // The import flow starts only after the create dialog has closed, and only if import was
        // chosen in it.
        if (model.isImportSelected()) {
            openImportedInstallation();
        }
    }

    /**
     * Returns true once the installation is created and opened, and false after any creation
     * failure, by which point the window has been reset and the error shown.
     */
    public boolean createInstallation(String siteName, String password, File gatewayImport) {
        try {
            AppContext.INSTANCE.createInstallation(siteName, password, gatewayImport);
            onInstallationOpened(siteName);
            return true;
        } catch (FirmwareException | IOException | GeneralSecurityException e) {
            Logger.error(e, () -> "Failed to create a new installation: " + siteName);
            showStartupState();
            dialogs.showException(e);
            return false;
        }
    }

    /**
     * Startup and opened states mirror each other: content view, title with or without the
     * installation name, and installation menu availability.
     */
    private void showStartupState() {
        content.showNoInstallation();
        frame.setTitle(new WindowTitle().toString());
        menuBar.setInstallationMenusEnabled(false);
    }

    private void onInstallationOpened(String installationName) {
        content.showInstallation();
        frame.setTitle(new WindowTitle(installationName).toString());
        menuBar.setInstallationMenusEnabled(true);
    }

    public void showSiteConfiguration() {
        try {
            SiteConfiguration config = StorageService.getInstance().getSiteConfiguration();
            SiteConfigurationView modal = new SiteConfigurationView(config);
            dialogs.showDialog(modal.createDialog());
        } catch (FirmwareException e) {
            dialogs.showException(e);
        }
    }

    public void showDefaultDialog() {
        DefaultDialogModel model = viewFactory.createDialogModel();
        dialogs.showDialog(model);
    }

    public void showEntryPanel() {
        dialogs.showDialog(viewFactory.createEntryPanel(this, lockBodyImporter));
    }

    public void showOverviewPanel() {
        dialogs.showDialog(viewFactory.createOverviewPanel(this, lockBodyImporter));
    }

    public void showGadgetPanel() {
        showPanel(new GadgetPanel());
    }

    public void showOtherPanel() {
        showPanel(new AdditionalPanel());
    }

    public void showLogPanel() {
        showPanel(new LogPanel(usbComHubService, radioConnector));
    }

    private void showPanel(PanelView<?, ?, ?> panel) {
        panel.initialize();
        dialogs.showView(panel, panel.getDialogTitle());
    }

    public void exit(CloseReason closeReason) {
        // The controller and ComHub service are shut down before the frame is disposed; the
        // process then exits with status 0 whatever the reason.
        installationController.shutdown();
        usbComHubService.shutdown();
        frame.dispose();
        Logger.info(() -> "Exit client because " + closeReason);
        System.exit(0);
    }

    public void refreshInstallationState() {
        dialogs.showDialog(viewFactory.createMainPanel());
    }

    public void refreshContent() {
        // An open installation is re-enabled in place; otherwise the no-installation view is
        // shown.
        if (AppContext.INSTANCE.isInstallationOpen()) {
            content.enableInstallation();
        } else {
            content.showNoInstallation();
        }
    }

    private void refreshModeState() {
        // Triggered by demo mode changes: content, border, layout and status indicator are
        // refreshed in that order.
        refreshContent();
        updateWindowBorder();
        packAndShowSelection();
        updateMenuState();
    }

    private void updateMenuState() {
        ModeWrapper modes = ModeControl.getInstance().getModes();
        if (modes.isDemoMode()) {
            statusPanel.showDemoMode();
        } else {
            statusPanel.hideDemoMode();
        }
    }

    private void packAndShowSelection() {
        ModeWrapper modes = ModeControl.getInstance().getModes();
        // Repacking and the layout refresh are skipped while demo mode is on.
        if (!modes.isDemoMode()) {
            frame.pack();
            content.refreshLayout();
        }
    }

    public JFrame getFrame() {
        return frame;
    }

    private void updateWindowBorder() {

        ModeWrapper modes = ModeControl.getInstance().getModes();

        // Priority when several modes are active: advanced test wins, then ER, and orange only
        // appears when demo is the sole mode; for example test and demo together give red, ER and
        // demo give blue.
        if (modes.isAdvancedTestMode()
                || modes.isDemoMode()
                || modes.isErMode()) {
            Color borderColor;
            if (modes.isAdvancedTestMode()) {
                borderColor = Color.RED;
            } else if (modes.isErMode()) {
                borderColor = Color.BLUE;
            } else {
                borderColor = Color.ORANGE;
            }
            getFrame().getRootPane().setBorder(BorderFactory.createMatteBorder(BORDER_TOP, BORDER_LEFT, BORDER_BOTTOM, BORDER_RIGHT, borderColor));
        } else {
            // With none of the three modes active, the border captured in buildWindow is restored.
            getFrame().getRootPane()
                    .setBorder(defaultBorder);
        }
    }
}

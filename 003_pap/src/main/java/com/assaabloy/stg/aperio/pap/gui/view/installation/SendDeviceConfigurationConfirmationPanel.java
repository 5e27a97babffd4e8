/*
 * Shows a confirmation dialog that lists the selected update commands of a device configuration
 * and, when confirmed, asks the installation view controller to send that configuration to the
 * chosen device. The constructor stores the device, configuration and controller, and then builds
 * the layout. The layout has a read-only translated description, a command display that grows both
 * ways, and a bottom row with help, confirm and cancel buttons. Cancel only disposes the window.
 * The confirm button is created lazily, so the button row and getDefaultButton both hand out the
 * same instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class SendDeviceConfigurationConfirmationPanel extends DialogPanel {

    /**
     * Preferred size of the command display only; because that panel is added with growboth it can
     * still grow past this size.
     */
    private static final Dimension DIMENSION = new Dimension(400, 300);

    private final transient Device<?> selectedDevice;
    private final DeviceConfiguration deviceConfiguration;
    private final transient InstallationViewController<?> installationViewController;
    /**
     * Stays null until the first call to getConfirmButton creates it.
     */
    private JButton confirmButton;

    public SendDeviceConfigurationConfirmationPanel(
            Device<?> selectedDevice, DeviceConfiguration deviceConfiguration, InstallationViewController<?> installationViewController) {
        this.selectedDevice = selectedDevice;
        this.deviceConfiguration = deviceConfiguration;
        this.installationViewController = installationViewController;

        // buildPanel reads deviceConfiguration, so the fields must be assigned before it runs.
        buildPanel();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();

        builder.newLine();
        builder.addField(createPanelDescriptionTextPane());
        builder.add(createCommandDisplayPanel()).growboth();

        builder.newLine();
        builder.add(createButtonsPanel()).south().growx();

        builder.finish();
    }

    private CommandDisplayPanel createCommandDisplayPanel() {
        CommandDisplayPanel commandDisplayPanel = new CommandDisplayPanel();
        // Only the configuration's selected update commands are passed to the display, not the
        // whole configuration.
        commandDisplayPanel.setContentAndHideSecretInformation(deviceConfiguration.getSelectedUpdateCommands());
        commandDisplayPanel.setPreferredSize(DIMENSION);
        return commandDisplayPanel;
    }

    private JButton getConfirmButton() {
        // Lazy creation means the layout and getDefaultButton share one button with a single
        // listener; building a new one on each call would make the default button a different
        // object from the one shown.
        if (confirmButton == null) {
            confirmButton = new PapButton("button.text.confirm");
            confirmButton.addActionListener(e -> {
                // The window is disposed first, and only then is the send requested with the
                // stored device and configuration.
                disposeWindowAncestor();
                installationViewController.sendDeviceConfiguration(selectedDevice, deviceConfiguration);
            });
        }

        return confirmButton;
    }

    private JButton createCancelButton() {
        PapButton cancelButton = new PapButton("button.text.cancel");
        cancelButton.setName("CancelButton");
        cancelButton.addActionListener(e -> disposeWindowAncestor());
        return cancelButton;
    }

    private JPanel createButtonsPanel() {
        JPanel buttonsPanel = new JPanel();

        PapPanelBuilder builder = new PapPanelBuilder(buttonsPanel);
        builder.add(new HelpButton(this, HelpIDKey.DEVICE_UPDATE_APPLY_CONFIGURATION));
        builder.fillX();
        builder.add(getConfirmButton());
        builder.add(createCancelButton());
        builder.finish();

        return buttonsPanel;
    }

    private JTextPane createPanelDescriptionTextPane() {
        JTextPane panelDescriptionTextPane = new JTextPane();
        panelDescriptionTextPane.setOpaque(false);
        // Non-editable, transparent and non-focusable, so the text pane shows the translated
        // description like a label and stays out of keyboard focus traversal.
        panelDescriptionTextPane.setEditable(false);
        panelDescriptionTextPane.setFocusable(false);
        panelDescriptionTextPane.setText(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update-confirmation.description"));
        return panelDescriptionTextPane;
    }

    @Override
    public JButton getDefaultButton() {
        // Returns the same cached confirm button that sits in the button row.
        return getConfirmButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.device-update-confirmation";
    }
}

/*
 * Shows, as a wizard page, the update commands that will be sent to a device and lets the user
 * confirm or cancel them. The constructor stores the device, configuration and host, then lays out
 * a translated description, a text list of the commands and a button row. While the list is built,
 * the selected commands are validated; a failed check puts a translated message on the list and
 * leaves the confirm button disabled. Confirming closes the page and passes the device and
 * configuration to the host's applyConfiguration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.FunctionButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.installation.config.check.ConfigurationChecker;
import com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck.ValidationResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.awt.Dimension;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Class where the given device configuration is verified against the supplied configuration.
 *
 */
public class DeviceUpdateConfirmationPage extends WizardPage {

    private static final Dimension SMALL_SIZE = new Dimension(400, 300);
    private static final Dimension LARGE_SIZE = new Dimension(530, 300);
    private final DeviceInfo device;
    private final DeviceConfiguration configuration;
    private final AbstractInstallationActions<?> host;
    private JButton confirmButton;
    /**
     * Set only by createContent and read only when the confirm button is first created, so the
     * content has to be built before the buttons.
     */
    private boolean configurationInvalid = false;

    /**
     * Constructs the page class.
     *
     * @param device       the device to update
     * @param configuration the configuration
     * @param host          the installation actions
     */
    public DeviceUpdateConfirmationPage(final DeviceInfo device,
                                        final DeviceConfiguration configuration,
                                        final AbstractInstallationActions<?> host) {
        this.device = device;
        this.configuration = configuration;
        this.host = host;
        initLayout();
    }

    private void initLayout() {
        FormBuilder formBuilder = new FormBuilder(this);
        formBuilder.addMargin();
        formBuilder.newLine();
        formBuilder.addField(createDescription());
        // createContent runs here, before createButtons below, because it sets
        // configurationInvalid, which getConfirmButton reads once when it creates the button.
        formBuilder.addComponent(createContent()).growboth();
        formBuilder.newLine();
        formBuilder.addComponent(createButtons()).south().growx();
        formBuilder.finish();
    }

    /**
     * Constructs the content panel.
     *
     * @return secure sensor text descriptions
     */
    private SecureSensorTextBuilder createContent() {
        SecureSensorTextBuilder parameterList = new SecureSensorTextBuilder();
        // The displayed list starts from the filtered selected commands; door info commands are
        // then added and a random UID confirm command may be appended to the same list.
        List<UpdateCommand> updateCommands = UpdateCommandFilter.filter(UpdateCommandFilter.filter((Collection<UpdateCommand>) configuration.getSelectedUpdateCommands(), device), device);
        updateCommands = OfflineDoorInfoCommands.addDoorInfoCommands(updateCommands, device);
        OfflineDoorInfoCommands.addRandomUidConfirmCommand(updateCommands, device);

        parameterList.appendAllTexts(updateCommands);
        // Validation looks at the unfiltered selected commands, not at the list shown above.
        ValidationResult result = ConfigurationChecker.validate(configuration.getSelectedUpdateCommands(), device);

        // Any result other than VALID_CONFIGURATION counts as invalid. Its message key is
        // translated and shown on the list, which then gets LARGE_SIZE, 530 by 300, instead of 400
        // by 300.
        if (ValidationResult.VALID_CONFIGURATION != result) {
            configurationInvalid = true;
            parameterList.setMessage((Object) ResourceBundlePAP.TRANSLATOR.translate(result.getMessageKey()));
            parameterList.setPreferredSize(LARGE_SIZE);
        } else {
            parameterList.setPreferredSize(SMALL_SIZE);
        }

        return parameterList;
    }

    /**
     * Creates the button on the first call and returns the same instance afterwards, so the button
     * row and getDefaultButton share one button.
     */
    private JButton getConfirmButton() {
        if (confirmButton == null) {
            confirmButton = new PapButton("button.text.confirm");
            confirmButton.addActionListener(event -> {
                // The page is closed before the host applies the configuration.
                close();
                host.applyConfiguration(device, configuration);
            });

            // The enabled state is set only here at creation, so a later change to
            // configurationInvalid does not reach the button.
            if (configurationInvalid) {
                confirmButton.setEnabled(false);
            }
        }
        return confirmButton;
    }

    private JButton createCancelButton() {
        PapButton cancelButton = new PapButton("button.text.cancel");
        cancelButton.setName("CancelButton");
        cancelButton.addActionListener(event -> close());
        return cancelButton;
    }

    private JPanel createButtons() {
        JPanel panel = new JPanel();
        FormBuilder formBuilder = new FormBuilder(panel);
        formBuilder.addComponent(new FunctionButton(this, HelpIDKey.DEVICE_UPDATE_APPLY_CONFIGURATION));
        formBuilder.addHorizontalSpacer();
        formBuilder.addComponent(getConfirmButton());
        formBuilder.addComponent(createCancelButton());
        formBuilder.finish();
        return panel;
    }

    /**
     * Read-only, non-focusable text pane with no background, used as a fixed description.
     */
    private static JTextPane createDescription() {
        JTextPane description = new JTextPane();
        description.setOpaque(false);
        description.setEditable(false);
        description.setFocusable(false);
        description.setText(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update-confirmation.description"));
        return description;
    }

    @Override
    public JButton getDefaultButton() {
        return getConfirmButton();
    }

    @Override
    public String getTitle() {
        // A message key, not display text.
        return "wizard.page.device-update-confirmation";
    }
}

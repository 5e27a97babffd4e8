/*
 * Builds the wizard page that lists the pending update commands and offers a button to save them.
 * createPanel constructs the page and builds it at once; the private constructor is reachable only
 * through it from outside the class. The command display panel and the save button are created
 * lazily by their getters, so the layout code and the setters always share the same instances,
 * whatever order they run in. The descriptor fills the list through
 * setCommandDisplayPanelWithCommands and attaches the save action through setExportActionListener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.CommandDisplayPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UpdateDeviceWizardPanel extends AbstractWizardPanel {

    private static final String TITLE = "wizard.page.device-update";
    private static final String DESCRIPTION = "wizard.page.device-update.description";

    private static final Dimension CONFIGURATION_WIZARD_PREFERRED_SIZE = new Dimension(650, 400);

    private CommandDisplayPanel updateCommandDisplayPanel;
    private JButton saveButton;

    public static UpdateDeviceWizardPanel createPanel() {
        UpdateDeviceWizardPanel panel = new UpdateDeviceWizardPanel();
        panel.buildPanel();
        return panel;
    }

    private UpdateDeviceWizardPanel() {
    }

    @Override
    public void buildPanel() {
        createPanel(buildContentPanel(), TITLE, DESCRIPTION);
    }

    private JPanel buildContentPanel() {
        final JPanel contentPanel = new JPanel();
        contentPanel.setPreferredSize(CONFIGURATION_WIZARD_PREFERRED_SIZE);

        final PanelBuilder builder = new PanelBuilder(contentPanel);
        builder.addMargin();
        // The translated label gets a colon appended here rather than in the resource text.
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.label") + ":");
        builder.newLine();
        builder.add(getDeviceUpdatePanel()).growboth();
        builder.newLine();
        builder.add(getSaveButton()).east();
        builder.finish();

        return contentPanel;
    }

    void setSaveButtonEnabled(boolean enabled) {
        getSaveButton().setEnabled(enabled);
    }

    void setCommandDisplayPanelWithCommands(Collection<UpdateCommand> updateCommands) {
        // Clearing first keeps a repeated call from leaving earlier commands on screen.
        getDeviceUpdatePanel().clear();
        getDeviceUpdatePanel().setContent(updateCommands);
        // An empty collection leaves nothing to save, so the button is disabled; one or more
        // commands enable it. A null collection would throw here.
        getSaveButton().setEnabled(!updateCommands.isEmpty());
    }

    private JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = new PapButtonEllipsis("button.text.savetostorage");
            saveButton.setName("ButtonSave");
        }
        return saveButton;
    }

    private CommandDisplayPanel getDeviceUpdatePanel() {
        if (updateCommandDisplayPanel == null) {
            updateCommandDisplayPanel = new CommandDisplayPanel();
        }
        return updateCommandDisplayPanel;
    }

    /**
     * Each call adds one more listener instead of replacing the previous one. Two calls would
     * therefore run two save actions per click, which is why the descriptor registers only once.
     */
    public void setExportActionListener(ActionListener saveActionListener) {
        getSaveButton().addActionListener(saveActionListener);
    }
}

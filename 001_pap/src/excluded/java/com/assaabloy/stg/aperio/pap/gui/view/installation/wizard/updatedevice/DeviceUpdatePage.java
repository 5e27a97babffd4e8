/*
 * A wizard page that lists the pending update commands in a SecureSensorTextBuilder and places a
 * save button below them. Instances come only from create(), which builds the layout after
 * construction. Callers replace the list with refreshCommands and attach save handling with
 * addSaveListener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.SecureSensorTextBuilder;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DeviceUpdatePage extends AbstractWizardPanel {

    private static final String TITLE_KEY = "wizard.page.device-update";
    private static final String DESCRIPTION_KEY = "wizard.page.device-update.description";
    /**
     * This is the preferred size of the inner panel, 650 by 400.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(650, 400);

    private SecureSensorTextBuilder commandSelector;
    private JButton saveButton;

    /**
     * The constructor is private so that every instance goes through create() and is built.
     */
    private DeviceUpdatePage() {

    }

    public static DeviceUpdatePage create() {
        DeviceUpdatePage result = new DeviceUpdatePage();
        result.build();
        return result;
    }

    @Override
    public void build() {
        addBannerAndPanel(buildPanel(), TITLE_KEY, DESCRIPTION_KEY);
    }

    private JPanel buildPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setPreferredSize(PREFERRED_SIZE);
        PanelBuilder builder = new PanelBuilder(topPanel);
        builder.addMargin();
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.label") + ":");
        builder.newLine();
        builder.add(getCommandSelector()).growboth();
        builder.newLine();
        builder.add(getSaveButton()).east();

        builder.finish();
        return topPanel;
    }

    void setSaveEnabled(boolean isEnable) {
        getSaveButton().setEnabled(isEnable);
    }

    void refreshCommands(List<UpdateCommand> updateCommands, Map<Class<? extends UpdateCommand>, Boolean> enabledCommands) {
        // The old texts are cleared first, so the selector shows only the latest command list. The
        // map of enabled flags per command class is passed along with it.
        getCommandSelector().clearTexts();
        getCommandSelector().appendTexts(updateCommands, enabledCommands);
        // Save is enabled only when there is at least one command, so an empty list disables it.
        getSaveButton().setEnabled(!updateCommands.isEmpty());
    }

    private JButton getSaveButton() {
        // The button is created lazily and shared by buildPanel, setSaveEnabled, refreshCommands
        // and addSaveListener, so they all act on one button.
        if (saveButton == null) {
            saveButton = new PapButtonEllipsis("button.text.savetostorage");
            saveButton.setName("ButtonSave");
        }
        return saveButton;
    }

    private SecureSensorTextBuilder getCommandSelector() {
        if (commandSelector == null) {
            commandSelector = new SecureSensorTextBuilder();
        }
        return commandSelector;
    }

    public void addSaveListener(ActionListener listener) {
        getSaveButton().addActionListener(listener);
    }
}

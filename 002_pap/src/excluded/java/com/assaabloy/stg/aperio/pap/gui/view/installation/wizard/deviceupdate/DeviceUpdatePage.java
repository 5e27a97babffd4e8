/*
 * Builds a wizard page with a command table above a save button, and lets the controller refill
 * the table and attach save listeners. Both components are created lazily by their getters, so
 * layout, refresh and listener registration work on the same instances whichever of them runs
 * first. Pages are obtained through create, which runs initLayout once on the new page before
 * handing it out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceupdate;

import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.SecureSensorCommandLogger;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Wizard page that lists the update commands for the devices.
 * A save button lets the user store the commands.
 */
public class DeviceUpdatePage extends WizardPage {

    private static final String TITLE_KEY = "wizard.page.device-update";
    private static final String DESCRIPTION_KEY = "wizard.page.device-update.description";
    private static final Dimension PAGE_SIZE = new Dimension(650, 400);

    private SecureSensorCommandLogger updateTable;
    private JButton saveButton;

    /**
     * Private so pages only come from create, which finishes the layout after construction
     * returns.
     */
    private DeviceUpdatePage() {

    }

    public static DeviceUpdatePage create() {
        DeviceUpdatePage page = new DeviceUpdatePage();
        page.initLayout();
        return page;
    }

    @Override
    public void initLayout() {
        setupPage(createContent(), TITLE_KEY, DESCRIPTION_KEY);
    }

    private JPanel createContent() {
        JPanel panel = new JPanel();
        panel.setPreferredSize(PAGE_SIZE);
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();

        // The label key is the title key with ".label" appended, and a colon follows the
        // translated text.
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(TITLE_KEY + ".label") + ":");
        builder.newLine();
        builder.add(getUpdateTable()).growboth();

        builder.newLine();
        builder.add(getSaveButton()).east();

        builder.finish();
        return panel;
    }

    void setSaveEnabled(boolean enabled) {
        getSaveButton().setEnabled(enabled);
    }

    void refresh(List<UpdateCommand> allCommands, Map<Class<? extends UpdateCommand>, Boolean> config) {
        // Clearing first makes the table show only the given commands rather than adding them to
        // earlier ones.
        getUpdateTable().clear();
        getUpdateTable().logCommands(allCommands, config);
        // An empty command list disables save and any other list enables it, overriding an earlier
        // setSaveEnabled call.
        getSaveButton().setEnabled(!allCommands.isEmpty());
    }

    private JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = new PapButtonEllipsis("button.text.savetostorage");
            saveButton.setName("ButtonSave");
        }
        return saveButton;
    }

    private SecureSensorCommandLogger getUpdateTable() {
        if (updateTable == null) {
            updateTable = new SecureSensorCommandLogger();
        }
        return updateTable;
    }

    /**
     * Creates the button first if layout has not done so yet, so listeners can be added at any
     * point.
     */
    public void addSaveListener(ActionListener listener) {
        getSaveButton().addActionListener(listener);
    }
}

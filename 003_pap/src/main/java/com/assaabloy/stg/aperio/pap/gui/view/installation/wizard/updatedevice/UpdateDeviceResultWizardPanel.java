/*
 * Wizard page that shows the outcome of a device update by switching a card layout between two
 * cards: a scrollable UpdateCommandResultPanel and a fixed failure message. Instances come from
 * createPanel, which builds the page right after construction. showResult fills the result panel
 * and shows it, reset empties it and shows it again, and showErrorMessage switches to the failure
 * card.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.BoldReadOnlyTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UpdateCommandResultPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class UpdateDeviceResultWizardPanel extends AbstractWizardPanel {

    private static final String TITLE = "wizard.page.device-update-result";
    private static final String DESCRIPTION = "wizard.page.device-update-result.description";
    /**
     * Card names; showPanel must use the same strings the cards were added with.
     */
    private static final String UPDATE_COMMAND_RESULT_PANEL = "update_result_panel";
    private static final String ERROR_MESSAGE_PANEL = "error_message_panel";

    private JPanel contentPanel;
    private UpdateCommandResultPanel updateCommandResultPanel;

    /**
     * The constructor is private, so buildPanel always runs once, right after construction, before
     * the page is handed out.
     */
    public static UpdateDeviceResultWizardPanel createPanel() {
        final UpdateDeviceResultWizardPanel panel = new UpdateDeviceResultWizardPanel();
        panel.buildPanel();
        return panel;
    }

    private UpdateDeviceResultWizardPanel() {
    }

    @Override
    public void buildPanel() {
        createPanel(getContentPanel(), TITLE, DESCRIPTION);
    }

    /**
     * Built once; CardLayout shows the first card added, the result panel, until showPanel
     * switches to another.
     */
    private JPanel getContentPanel() {
        if (contentPanel == null) {
            contentPanel = new JPanel(new CardLayout());
            contentPanel.add(new BorderlessScrollPane(getUpdateCommandResultPanel()), UPDATE_COMMAND_RESULT_PANEL);
            contentPanel.add(createErrorMessagePanel(), ERROR_MESSAGE_PANEL);
        }
        return contentPanel;
    }

    private UpdateCommandResultPanel getUpdateCommandResultPanel() {
        if (updateCommandResultPanel == null) {
            updateCommandResultPanel = new UpdateCommandResultPanel();
            updateCommandResultPanel.setName("UpdateCommandResultPanel");
        }
        return updateCommandResultPanel;
    }

    private ErrorMessagePanel createErrorMessagePanel() {
        final ErrorMessagePanel errorMessagePanel = new ErrorMessagePanel();
        errorMessagePanel.setName("ErrorMessagePanel");
        return errorMessagePanel;
    }

    public void reset() {
        // Removes the child components of the result panel, then updateUI refreshes the page.
        getUpdateCommandResultPanel().removeAll();
        updateUI();
        showPanel(UPDATE_COMMAND_RESULT_PANEL);
    }

    private void showPanel(final String key) {
        // The cast holds because getContentPanel always creates the panel with a CardLayout.
        final CardLayout cardLayout = (CardLayout) getContentPanel().getLayout();
        cardLayout.show(getContentPanel(), key);
    }

    /**
     * Also switches back from the error card, so a result that arrives after a failure is visible.
     */
    public void showResult(final UpdateCommandResultCollection updateCommandResultCollection) {
        getUpdateCommandResultPanel().setUpdateCommandExecutionResults(updateCommandResultCollection);
        updateUI();
        showPanel(UPDATE_COMMAND_RESULT_PANEL);
    }

    public void showErrorMessage() {
        showPanel(ERROR_MESSAGE_PANEL);
    }

    private static final class ErrorMessagePanel extends JPanel {

        private ErrorMessagePanel() {
            buildPanel();
        }

        private void buildPanel() {
            final PanelBuilder panelBuilder = new PanelBuilder(this);

            panelBuilder.addMargin();
            panelBuilder.add(createErrorMessage()).growx();

            panelBuilder.finish();
        }

        private JTextField createErrorMessage() {
            return new BoldReadOnlyTextField(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.fail"));
        }
    }

    private static final class BorderlessScrollPane extends JScrollPane {
        private BorderlessScrollPane(final Component view) {
            super(view);
            setBorder(BorderFactory.createEmptyBorder());
            // Scrolls 15 pixels for each arrow step instead of the default amount.
            getVerticalScrollBar().setUnitIncrement(15);
        }
    }

}

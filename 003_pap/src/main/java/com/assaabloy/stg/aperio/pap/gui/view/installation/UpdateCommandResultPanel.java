/*
 * Lays out the results of update commands as rows, each row a status icon followed by a message.
 * An empty collection produces a single translated "nothing to update" label, and a single result
 * shows its own translated message with no header. With several results, each status is taken in
 * enum declaration order. Every status that has results gets a bold header, followed by one row
 * per result. That row's message is the command's translated title, plus its translated details
 * when present.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays outcome of one or several update commands.
 */
public class UpdateCommandResultPanel extends JPanel {

    /**
     * Leaves the panel empty until setUpdateCommandExecutionResults is called.
     */
    public UpdateCommandResultPanel() {
    }

    public UpdateCommandResultPanel(UpdateCommandResultCollection updateCommandResultCollection) {
        setUpdateCommandExecutionResults(updateCommandResultCollection);
    }

    /**
     * Final because the second constructor calls it, so no subclass override can run during
     * construction.
     */
    public final void setUpdateCommandExecutionResults(UpdateCommandResultCollection updateCommandResultCollection) {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();

        appendResults(builder, updateCommandResultCollection);

        builder.finish();
    }

    private void appendResults(PanelBuilder builder, UpdateCommandResultCollection updateCommandResultCollection) {
        if (updateCommandResultCollection.isEmpty()) {
            builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.nothing-to-update")));

        } else if (updateCommandResultCollection.size() == 1) {
            appendSingleResult(builder, updateCommandResultCollection);
        } else {
            appendMultipleResults(builder, updateCommandResultCollection);
        }
    }

    private void appendSingleResult(PanelBuilder builder, UpdateCommandResultCollection updateCommandResultCollection) {
        // The size check in appendResults guarantees index 0 exists and is the only element.
        UpdateCommandResult updateCommandResult = updateCommandResultCollection.getAllUpdateCommandResults().get(0);

        appendResult(builder, updateCommandResult.getStatus(), updateCommandResult.getTranslatedMessage());
    }

    private void appendResult(PanelBuilder builder, UpdateCommandResult.Status status, String message) {
        appendIcon(builder, status);
        appendMessage(builder, message);

        builder.newLine();
    }

    private void appendIcon(PanelBuilder builder, UpdateCommandResult.Status status) {
        builder.add(new JLabel(status.getIcon()));
    }

    private void appendMessage(PanelBuilder builder, String message) {
        JLabel messageLabel = new JLabel(message);
        messageLabel.setFont(GlobalConstant.FONT_PLAIN_SIZE_14);
        builder.add(messageLabel);
    }

    private void appendMultipleResults(PanelBuilder builder, UpdateCommandResultCollection updateCommandResultCollection) {
        // Groups follow Status.values() order, not the order of the results. For example, with
        // statuses declared as A then B, results B, A, B display the A group first and then both B
        // rows.
        for (UpdateCommandResult.Status status : UpdateCommandResult.Status.values()) {
            List<UpdateCommandResult> updateCommandResults = updateCommandResultCollection.getUpdateCommandResultsByStatus(status);
            // Statuses with no results are skipped, so no header appears without rows beneath it.
            if (!updateCommandResults.isEmpty()) {
                appendMultipleResultsWithTheSameStatus(builder, updateCommandResults);
            }
        }
    }

    private void appendMultipleResultsWithTheSameStatus(PanelBuilder builder, List<UpdateCommandResult> updateCommandResults) {
        // The list comes from getUpdateCommandResultsByStatus and was checked non-empty, so its
        // first entry carries the status shared by all of them.
        UpdateCommandResult.Status status = updateCommandResults.get(0).getStatus();

        appendHeader(builder, status);
        for (UpdateCommandResult updateCommandResult : updateCommandResults) {
            appendResult(builder, status, createMessage(updateCommandResult));
        }
    }

    private String createMessage(UpdateCommandResult updateCommandResult) {
        String message = ResourceBundlePAP.TRANSLATOR.translate(updateCommandResult.getUpdateCommand().getTitleTranslationKey());

        if (updateCommandResult.hasTranslatedDetails()) {
            // Details are appended after a single space, wrapped by addParentheses; results
            // without translated details show the title alone.
            message += " " + GlobalFunctions.addParentheses(updateCommandResult.getTranslatedDetails());
        }

        return message;
    }

    private void appendHeader(PanelBuilder builder, UpdateCommandResult.Status status) {
        JLabel header = new JLabel(status.getTranslatedDescription() + ":");
        header.setFont(GlobalConstant.FONT_BOLD_SIZE_12);
        builder.add(header);
        // Ends the header's row, so the results start on the line below it.
        builder.newLine();
    }
}

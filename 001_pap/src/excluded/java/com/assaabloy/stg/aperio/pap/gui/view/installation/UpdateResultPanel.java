/*
 * Lays out command results in a Swing panel. setResults fills this panel through a PanelBuilder.
 * An empty list gives a single "nothing to update" label. Otherwise there is one group per status,
 * in Status.values() order, each with a bold header and one icon-and-text row per reported
 * command. Statuses with no results are skipped. A group whose commands are all unreported still
 * shows its header.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult.Status;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateResultPanel extends JPanel {

    /**
     * Leaves the panel empty until setResults is called.
     */
    public UpdateResultPanel() {
    }

    UpdateResultPanel(CommandResultList results) {
        setResults(results);
    }

    /**
     * Being final, it cannot be overridden, which matters because the constructor calls it.
     */
    public final void setResults(CommandResultList results) {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        addResults(builder, results);
        builder.finish();
    }

    private static void addResults(PanelBuilder builder, CommandResultList results) {
        if (results.isEmpty()) {
            builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.device-update.nothing-to-update")));
        } else {
            addGroupedResults(builder, results);
        }
    }

    private static void addResultRow(PanelBuilder builder, Status status, String message) {
        addResultTitle(builder, status);
        addResultText(builder, message);
        builder.newLine();
    }

    private static void addResultTitle(PanelBuilder builder, Status status) {
        builder.add(new JLabel(status.getIcon()));
    }

    private static void addResultText(PanelBuilder builder, String message) {
        var infoLabel = new JLabel(message);
        infoLabel.setFont(UiConstants.PLAIN_14);
        infoLabel.setLabelFor(null); // no focusable element to send the label to
        builder.add(infoLabel);
    }

    private static void addGroupedResults(PanelBuilder builder, CommandResultList results) {
        for (Status status : Status.values()) {
            List<UpdateCommandResult> statusGroup = results.filterByStatus(status);
            if (!statusGroup.isEmpty()) {
                addResultGroup(builder, statusGroup);
            }
        }
    }

    private static void addResultGroup(PanelBuilder builder, List<UpdateCommandResult> statusGroup) {
        // The status is read from the first element; the caller only passes non-empty lists
        // filtered to a single status.
        Status status = statusGroup.get(0).getStatus();

        addGroupHeader(builder, status);

        for (UpdateCommandResult result : statusGroup) {
            if (result.getCommand().isReported()) {
                addResultRow(builder, status, describeResult(result));
            }
        }
    }

    /**
     * The translated description comes first; details, when present, are formatted and appended
     * after one space.
     */
    private static String describeResult(UpdateCommandResult result) {
        String message = ResourceBundlePAP.TRANSLATOR.translate(result.getCommand().getDescriptionKey());
        if(result.hasDetails()) {
            message = message + " " + TextUtils.format(result.getDetails());
        }
        return message;
    }

    private static void addGroupHeader(PanelBuilder builder, Status status) {
        var groupHeader = new JLabel(status.getLocalizedMessage() + ":");
        groupHeader.setFont(UiConstants.BOLD_12);
        groupHeader.setLabelFor(null); // no focusable element to send the label to 
        builder.add(groupHeader);
        builder.newLine();
    }
}

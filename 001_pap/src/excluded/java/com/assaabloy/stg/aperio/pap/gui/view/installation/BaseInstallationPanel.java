/*
 * Adds read-only "label : value" rows and device error and status blocks to a PanelBuilder for
 * installation views. A subclass gets a builder from createPanelBuilder and passes it to the add
 * methods. addSection, addEntries, addSingleValueField and addValueField all end in
 * addLabeledField, which adds a capitalized label and then a read-only text field that fills the
 * rest of the line. addDeviceFields shows each displayed ErrorSummary item as an HTML label in its
 * own nested panel. addStatusMessages lists the texts that ApCmdStatusBits.describe gives for the
 * device's flags.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ReadOnlyTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSummary;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.Set;
import java.util.stream.StreamSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseInstallationPanel extends JPanel {

    private static final int HORIZONTAL_SPACING = 15;
    private static final int LABEL_SPACING = 5;
    private static final int ICON_TEXT_GAP = 3;

    /**
     * The builder is bound to this panel, with a margin and a horizontal spacing of 15 between
     * cells.
     */
    protected final PanelBuilder createPanelBuilder() {
        PanelBuilder b = new PanelBuilder(this);
        b.addMargin();
        b.setHspacing(HORIZONTAL_SPACING);
        return b;
    }

    /**
     * Adds a 'label : value' field for each message of the group that has a value.
     */
    protected final void addEntries(PanelBuilder panel, DeviceInfo device, Presentable group) {
        // An empty group adds nothing, and a pair whose value is empty adds no row. Each remaining
        // pair gets its label from getDisplayText.
        if (!group.isEmpty()) {
            group.getValuePairs().stream()
                    .filter(message -> !message.getValue().isEmpty())
                    .forEach(message -> addLabeledField(panel, device, getDisplayText(group, message), message.getValue()));
        }
    }

    /**
     * When the pair has the skip-title flag, the row shows the group's translated title instead of
     * the pair's own title.
     */
    protected static String getDisplayText(Presentable labelled, ValuePair message) {
        if (message.hasSkipTitle()) {
            return ResourceBundlePAP.TRANSLATOR.translate(labelled.getTitleTranslationKey());
        }
        return message.getTitle();
    }

    /**
     * The messageKey text is also passed on to addTextField, where it becomes part of the field's
     * component name. For callers that translate first, the name holds the translated text.
     */
    protected void addLabeledField(PanelBuilder panel, DeviceInfo device, String messageKey, Object value) {
        panel.addLabel(TextUtils.capitalize(messageKey));
        addTextField(panel, device, value, messageKey);
    }

    protected final void addSingleValueField(PanelBuilder panel, DeviceInfo device,
            ValuePairProvider messageGroup, String messageKey) {
        // Only the first pair's value is shown; any other pairs in the provider are ignored. An
        // empty provider adds no row.
        if (!messageGroup.isEmpty()) {
            Object value = messageGroup.getValuePairs().get(0).getValue();
            addValueField(panel, device, value, messageKey);
        }
    }

    protected final void addValueField(PanelBuilder panel, DeviceInfo device, Object value, String messageKey) {
        // The key is translated before it is passed on, so both the label and the field name built
        // in addTextField use the translated text.
        addLabeledField(panel, device, ResourceBundlePAP.TRANSLATOR.translate(messageKey), value);
    }

    protected final void addSection(PanelBuilder panel, DeviceInfo device, Presentable group) {
        if (!group.isEmpty()) {
            // A section is a blank row, then the translated group title with a colon on a line of
            // its own, then one row per non-empty entry.
            addBlankLine(panel);
            panel.addLabel(ResourceBundlePAP.TRANSLATOR.translate(group.getTitleTranslationKey()) + ":");
            panel.newLine();
            addEntries(panel, device, group);
        }
    }

    /**
     * An empty label between two line breaks makes a blank row, which separates sections.
     */
    protected void addBlankLine(PanelBuilder panel) {
        panel.newLine();
        panel.addLabel("");
        panel.newLine();
    }

    private static void addTextField(PanelBuilder panel, DeviceInfo deviced, Object recordValue, String messageKey) {
        ReadOnlyTextField field = new ReadOnlyTextField();
        // A null value shows the shared "unknown" text instead of "null".
        field.setText(valueToString(recordValue));
        // The name joins the device's title key, the label text and "Field". For example, "lock"
        // and "Serial" give "lockSerialField".
        field.setName(deviced.getTitleTranslationKey() + messageKey + "Field");
        panel.add(field).growx();
        panel.newLine();
    }

    private static String valueToString(Object value) {
        return (value == null) ? CommonTranslatedMessages.UNKNOWN : value.toString();
    }

    protected final void addDeviceFields(PanelBuilder panel, DeviceInfo device) {
        // Only items whose isDisplayed is true become rows, and each one fills the full width on
        // its own line.
        ErrorSummary summary = new ErrorSummary(device);

        StreamSupport.stream(summary.getItems().spliterator(), false)
                .filter(ErrorItem::isDisplayed)
                .forEach(item -> {
                    panel.addField(createDevicePanel(item)).growx();
                    panel.newLine();
                });
    }

    private static JPanel createDevicePanel(ErrorItem errorItem) {
        JPanel panel = new JPanel();
        panel.setName(errorItem.getName());
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(createDeviceLabel(errorItem));
        builder.finish();
        return panel;
    }

    private static JLabel createDeviceLabel(ErrorItem errorItem) {
        Severity severity = errorItem.getSeverity();
        // The title is coloured by severity, and a line break separates it from the message.
        // LABEL_SPACING and ICON_TEXT_GAP are used here as the size values of the two spans.
        JLabel label = new JLabel(HtmlUtils.wrapHtml(
                HtmlUtils.sizeSpan(HtmlUtils.colorSpan(severity.getTextColor(), errorItem.getTitle()), LABEL_SPACING)
                        + "<br>" + HtmlUtils.sizeSpan(errorItem.getMessage(), ICON_TEXT_GAP)));
        // The icon comes from the severity's colour scheme, so it matches the title colour.
        label.setIcon(severity.getColorScheme().getIcon());
        label.setLabelFor(null);
        return label;
    }

    protected final void addStatusMessages(PanelBuilder panel, DeviceInfo device) {
        Set<ApCmdStatusBits> flags = device.getFlags();
        // A null or empty flag set adds nothing. Otherwise the title label is followed by one
        // full-width field per described message.
        if ((flags != null) && !flags.isEmpty()) {
            panel.addLabel(ResourceBundlePAP.TRANSLATOR.translate("device.status.message.title"));
            for (String msg : ApCmdStatusBits.describe(flags)) {
                panel.addField(new ReadOnlyTextField(msg)).growx();
                panel.newLine();
                // The blank label fills the label column of the next line, so each later message
                // field lines up under the first one.
                panel.addLabel(" ");
            }
            panel.newLine();
        }
    }
}

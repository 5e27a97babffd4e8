/*
 * Lays out device details as rows of a label followed by a bold read-only text field, all added
 * through a PanelBuilder. Subclasses get the builder from createPanelBuilder and call the add
 * methods in the order the rows should appear, since each call appends to the same builder.
 * Presentables and value pair providers marked unknown add nothing, and null values are shown as
 * the translated unknown text. Device errors and status bits are read from the device and added as
 * their own rows, with each error drawn as an HTML label inside a small panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.BoldReadOnlyTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.DeviceErrorIndicator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base class for device details panels.
 */
public abstract class DetailsPanel extends JPanel {

    /**
     * Horizontal gap, in pixels, between the label column and the value column.
     */
    private static final int HORIZONTAL_SPACING = 15;
    /**
     * HTML font size of an error headline; the error text below it uses TEXT_FONT_SIZE.
     */
    private static final int HEADER_FONT_SIZE = 5;
    private static final int TEXT_FONT_SIZE = 3;

    protected final PanelBuilder createPanelBuilder() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.setHspacing(HORIZONTAL_SPACING);
        return builder;
    }

    /**
     * Add all non empty value pairs from the given presentable to panel.
     */
    protected final void addLines(final PanelBuilder panelBuilder, final Device<?> device, final Presentable presentable) {
        // An unknown presentable adds no rows at all.
        if (!presentable.isUnknown()) {
            // Pairs whose value is an empty string are skipped, so, for example, three pairs with
            // one empty value give two rows.
            presentable.getValuePairs().stream()
                .filter(valuePair -> !valuePair.getValue().isEmpty())
                .forEach(valuePair -> addLine(panelBuilder, device, getTitle(presentable, valuePair), valuePair.getValue()));
        }
    }

    private String getTitle(final Presentable presentable, final ValuePair valuePair) {
        // A single value pair has no title of its own and takes the translated title of its
        // presentable instead.
        if (valuePair.isSingleValueKeyPair()) {
            return ResourceBundlePAP.TRANSLATOR.translate(presentable.getTitleTranslationKey());
        } else {
            return valuePair.getTitle();
        }
    }

    /**
     * Adds the passed title and data to the panel.
     */
    protected void addLine(final PanelBuilder panelBuilder, final Device<?> device, final String title, final Object value) {
        // Only the label text is capitalized; the field name below is built from the uncapitalized
        // title.
        panelBuilder.addLabel(GlobalFunctions.capitalize(title));
        addTranslatedObjectInfoToBuilder(panelBuilder, device, value, title);
    }

    /**
     * Adds a single value from the passed ValuePairProvider to the panel, using a custom title.
     */
    protected final void addLineWithCustomTitle(final PanelBuilder panelBuilder, final Device<?> device,
        final ValuePairProvider valuePairProvider, final String titleTranslationKey) {
        if (!valuePairProvider.isUnknown()) {
            // Only the first value pair is shown and any others are ignored; the list must hold at
            // least one pair or get(0) throws.
            addLineWithCustomTitle(panelBuilder, device, valuePairProvider.getValuePairs().get(0).getValue(), titleTranslationKey);
        }
    }

    /**
     * Adds the passed data using the passed title (as custom translation key) to the panel.
     */
    protected final void addLineWithCustomTitle(final PanelBuilder builder, final Device<?> device,
        final Object data, final String titleTranslationKey) {
        // The translated title is used both as the label and as part of the field name.
        addLine(builder, device, ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey), data);
    }

    /**
     * Adds a section to the panel. A section is separated from other content with an empty line.
     */
    protected final void addSection(final PanelBuilder panelBuilder, final Device<?> device, final Presentable presentable) {
        if (!presentable.isUnknown()) {
            // The blank line comes before the section title, separating it from the content above.
            addEmptyLine(panelBuilder);
            panelBuilder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(presentable.getTitleTranslationKey()) + ":");
            panelBuilder.newLine();
            addLines(panelBuilder, device, presentable);
        }
    }

    /**
     * Adds an empty line to the panel.
     */
    protected void addEmptyLine(final PanelBuilder panelBuilder) {
        panelBuilder.newLine();
        // An empty label fills a row so that the line stays visibly blank.
        panelBuilder.addLabel("");
        panelBuilder.newLine();
    }

    private void addTranslatedObjectInfoToBuilder(final PanelBuilder builder, final Device<?> device, final Object data, final String title) {
        final BoldReadOnlyTextField textField = new BoldReadOnlyTextField();
        textField.setText(this.notNullToString(data));
        // The name joins the device's short-name translation key, the title and "Field", so fields
        // of one device differ by title.
        textField.setName(device.getShortNameTranslationKey() + title + "Field");
        builder.add(textField).growx();
        builder.newLine();
    }

    private String notNullToString(final Object obj) {
        return obj == null ? CommonTranslatedMessages.UNKNOWN : obj.toString();
    }

    /**
     * Requests presentation of all devices error objects in the passed device, and adds them to the panel as error panels.
     */
    protected final void addErrorInfoIfExists(final PanelBuilder builder, final Device<?> device) {
        // Only errors that ask to be shown in a details panel are added, each in its own
        // full-width row.
        new DeviceErrorIndicator(device).getDeviceErrors().stream()
            .filter(AbstractDeviceError::isErrorDisplayRequiredInDetailsPanel).forEach(deviceError -> {
                builder.addField(createErrorPanel(deviceError)).growx();
                builder.newLine();
            });
    }

    private JPanel createErrorPanel(final AbstractDeviceError<?> deviceError) {
        final JPanel errorPanel = new JPanel();
        // The error panel is named after the error's partial translation key.
        errorPanel.setName(deviceError.getPartialTranslationKey());
        final PanelBuilder errorPanelBuilder = new PanelBuilder(errorPanel);
        errorPanelBuilder.addMargin();
        errorPanelBuilder.add(createErrorLabel(deviceError));
        errorPanelBuilder.finish();
        return errorPanel;
    }

    private JLabel createErrorLabel(final AbstractDeviceError<?> deviceError) {
        final ErrorSeverity severity = deviceError.getSeverity();
        // The headline is coloured by severity and set in the larger size, followed by a line
        // break and the error's text in the smaller size.
        final JLabel errorLabel = new JLabel(HtmlUtils.wrapHtml(HtmlUtils.fontSize(HtmlUtils.fontColor(severity.getHtmlColor(), deviceError.getHeadline()), HEADER_FONT_SIZE)
            + "<br>"
            + HtmlUtils.fontSize(deviceError.toString(), TEXT_FONT_SIZE)));
        errorLabel.setIcon(severity.getIcon().getLargeImage());
        return errorLabel;
    }

    /**
     * Requests presentation of all device status bits in the passed device, and adds them to the panel,
     * with a title in case non empty status bits exist.
     */
    protected final void addStatusInfoIfExists(final PanelBuilder builder, final Device<?> device) {
        final Set<ApCmdStatusBits> statusBits = device.getStatusBits();
        // With no status bits, or a null set, neither the title nor any rows are added.
        if (statusBits != null && !statusBits.isEmpty()) {
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("device.status.message.title"));
            for (final String statusBitName : ApCmdStatusBits.getStatusBitsAsTranslatedStrings(statusBits)) {
                builder.addField(new BoldReadOnlyTextField(statusBitName)).growx();
                builder.newLine();
                // A blank label fills the label column so the next status field lines up under the
                // previous one.
                builder.addLabel(" ");
            }
            builder.newLine();
        }
    }

}

/*
 * Base panel that lays out one device's details with a PanelBuilder. Subclasses get a builder from
 * createBuilder and then add sections, single values, entry tiles and status messages. Most rows
 * are a label followed by a text field, closed by newLine. Each text field gets a component name
 * built from the device type name, the label text and "Field". Attribute labels come from the
 * translator or straight from the property, depending on whether the property is localized.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.common.TextUtils;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.PapTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.entry.EntryDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.entry.EntryInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.entry.EntryInfoList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatus;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import static com.assaabloy.stg.aperio.pap.common.TextUtils.truncate;
import static com.assaabloy.stg.aperio.pap.common.TextUtils.wrapHtml;

public abstract class DeviceInfoPanel extends JPanel {

    /**
     * Lengths passed to TextUtils.truncate for the two lines of an entry label: the title line and
     * the value line.
     */
    private static final int TITLE_MAX_LENGTH = 5;
    private static final int VALUE_MAX_LENGTH = 3;
    private static final int HORIZONTAL_SPACING = 15;

    protected final PanelBuilder createBuilder() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.setHspacing(HORIZONTAL_SPACING);
        return builder;
    }

    /**
     * An empty describable adds nothing. Otherwise properties with an empty value are skipped, so
     * a describable whose values are all empty also adds no rows.
     */
    protected final void addAttributeFields(final PanelBuilder builder, final Device device, final Describable describable) {
        if (!describable.isEmpty()) {
            describable.getProperties().stream().
                    filter(p -> !p.getValue().isEmpty()).
                    forEach(p -> addLabeledField(builder, device, resolveAttributeName(describable, p), p.getValue()));
        }
    }

    /**
     * A localized property takes the translated title of its describable rather than its own name,
     * so every localized property of one describable shows the same label.
     */
    protected static String resolveAttributeName(final Describable describable, final ConfigProperty p) {
        return p.isLocalized() ? ResourceBundlePAP.TRANSLATOR.translate(describable.getTitleKey()) : p.getName();
    }

    /**
     * The label text goes through GlobalFunctions, while the field name built from the
     * same raw name stays unformatted.
     */
    protected void addLabeledField(PanelBuilder builder, Device device, String name, Object value) {
        builder.addLabel(GlobalFunctions.addQuotationMarks(name));
        createTextField(builder, device, value, name);
    }

    /**
     * Only the first property's value is shown, and an empty parameter adds nothing. The name is a
     * translation key resolved by addLocalizedField.
     */
    protected final void addFirstValueField(final PanelBuilder builder, final Device device, final CommandParameter cp, final String name) {
        if (!cp.isEmpty()) {
            addLocalizedField(builder, device, cp.getProperties().get(0).getValue(), name);
        }
    }

    /**
     * The translated name becomes both the label and part of the field's component name, so that
     * component name depends on the display language.
     */
    protected final void addLocalizedField(final PanelBuilder builder, final Device device, final Object value, final String name) {
        addLabeledField(builder, device, ResourceBundlePAP.TRANSLATOR.translate(name), value);
    }

    /**
     * Adds a blank spacer row, then the translated title with a colon on its own row, then the
     * non-empty attributes. An empty describable adds nothing, not even the spacer.
     */
    protected final void addSection(final PanelBuilder builder, final Device device, final Describable describable) {
        if (!describable.isEmpty()) {
            addSpacerRow(builder);
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(describable.getTitleKey()) + ":");
            builder.newLine();
            addAttributeFields(builder, device, describable);
        }
    }

    /**
     * A label with empty text between two newLine calls leaves a blank row.
     */
    protected void addSpacerRow(final PanelBuilder builder) {
        builder.newLine();
        builder.addLabel("");
        builder.newLine();
    }

    private static void createTextField(final PanelBuilder builder, final Device device, final Object value, final String name) {
        PapTextField field = new PapTextField();
        field.setText(valueToString(value));
        // Example: type name "Lock" and name "Battery" give the component name "LockBatteryField".
        field.setName(device.getTypeName() + name + "Field");
        builder.add(field).growx();
        builder.newLine();
    }

    /**
     * The value is shown through toString.
     */
    private static String valueToString(final Object value) {
        // A null value shows as "null" instead of throwing.
        return value == null ? "null" : value.toString();
    }

    /**
     * Entries come from an EntryInfoList built on the device. Only visible entries become panels,
     * one per row.
     */
    protected final void addEntryFields(final PanelBuilder builder, final Device device) {
        EntryInfoList entryInfoList = new EntryInfoList(device);

        entryInfoList.getEntries().stream().
                filter(EntryInfo::isVisible).
                forEach(entryInfo -> {
                    builder.addField(createEntryPanel(entryInfo)).growx();
                    builder.newLine();
                        });
    }

    private static JPanel createEntryPanel(final EntryInfo entryInfo) {
        JPanel jPanel = new JPanel();
        jPanel.setName(entryInfo.getName());
        PanelBuilder builder = new PanelBuilder(jPanel);
        builder.addMargin();
        builder.add(createEntryLabel(entryInfo));
        builder.finish();

        return jPanel;
    }

    private static JLabel createEntryLabel(final EntryInfo entryInfo) {
        EntryDescriptor descriptor = entryInfo.getDescriptor();
        // The label has two HTML lines. The first is the descriptor label, cut first to the
        // entry's own maximum and then to TITLE_MAX_LENGTH. The second is the value text, cut to
        // VALUE_MAX_LENGTH.
        JLabel label = new JLabel(wrapHtml(
                truncate(truncate(descriptor.getLabel(), entryInfo.getMaxLength()), TITLE_MAX_LENGTH) + "<br>" +
                        truncate(entryInfo.getValueText(), VALUE_MAX_LENGTH)));

        label.setIcon(descriptor.getStyle().getIcon());
        label.setLabelFor(null);
        return label;
    }


    /**
     * A null or empty status set adds nothing. Otherwise a translated title label is followed by
     * one field per message from ApCmdStatus.toMessages. After each field a blank label fills the
     * label column of the next row, so every message field lines up under the first one.
     */
    protected final void addStatusMessages(final PanelBuilder builder, final Device device) {
        Set<ApCmdStatus> statusMessages = device.getStatusMessages();

        if (statusMessages == null || statusMessages.isEmpty()) {
            return;
        }

        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("device.status.message.title"));
        for (String msg : ApCmdStatus.toMessages(statusMessages)) {
            builder.addField(new PapTextField(msg)).growx();
            builder.newLine();
            builder.addLabel(" ");
        }
        builder.newLine();
    }

}

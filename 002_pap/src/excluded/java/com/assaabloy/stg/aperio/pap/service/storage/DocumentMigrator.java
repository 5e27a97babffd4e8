/*
 * Rewrites a parsed XML DOM in place so that data stored with older element names, values and
 * class names loads with the current ones. migrate runs four passes in a fixed order: it deletes
 * statusBits elements, renames elements, replaces exact text values, then rewrites class
 * attributes. Each pass takes a table built fresh on every call and finds matches with
 * getElementsByTagName, so matching elements are changed at any depth.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.dialog.table.util.NodeListIterable;
import org.tinylog.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class to migrate XML document from a known form to expected form
 * Applies changes that rename/delete nodes and optionally modifies values or attributes
 *
 * This class isn't closed for modification, so when new value is expected the relevant method must be extended
 */
final class DocumentMigrator {
    /**
     * The same qualified name is also matched as a class attribute value through
     * ConfigCommandType; here it is matched where it appears as an element name.
     */
    private static final String rfidCommandClass = "com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand";
    private static final String mifareCommandName = "UpdateMifareConfigurationCommand";

    private DocumentMigrator() {}

    public static void migrate(Document document) {
        removeTags(statusBitsTags(), document);
        applyRenames(buildTagRenames(), document);
        applyValueReplacements(buildValueReplacements(), document);
        applyAttributeRenames(buildAttributeRenames(), document);
    }

    /**
     * buildTagRenames returns a ConcurrentHashMap, which has no set iteration order. This is
     * harmless only because no new name is also an old name, so renames never chain; adding both
     * a→b and b→c would make the result depend on order.
     */
    static void applyRenames(Map<String, String> renames, Document document) {
        for (Map.Entry<String, String> stringStringEntry : renames.entrySet()) {
            renameTags(document, stringStringEntry);
        }
    }

    /**
     * Every matching element gets the new name with a null namespace URI; when nothing matches,
     * nothing is changed or logged.
     */
    private static void renameTags(Document document, Map.Entry<String, String> stringStringEntry) {
        final String oldTagName = stringStringEntry.getKey();
        final String newTagName = stringStringEntry.getValue();

        for (Node node : new NodeListIterable(document.getElementsByTagName(oldTagName))) {
            document.renameNode(node, null, newTagName);
            Logger.debug(() -> "Renamed tag from " + oldTagName + " to " + newTagName);
        }
    }

    static void removeTags(Iterable<String> tagNames, Document document) {
        for (String tagName : tagNames) {
            removeTag(document, tagName);
        }
    }

    /**
     * Each matching element is detached together with everything beneath it, so its content is
     * dropped rather than moved up a level.
     */
    private static void removeTag(Document document, String tagName) {
        for (Node node : new NodeListIterable(document.getElementsByTagName(tagName))) {
            Node parent = node.getParentNode();
            parent.removeChild(node);
            Logger.debug(() -> "Remove tag " + tagName);
        }
    }

    static void applyValueReplacements(Iterable<ValueReplacement> replacements, Document document) {
        for (ValueReplacement replacement : replacements) {
            applyValueReplacement(document, replacement);
        }
    }

    /**
     * Compares the element's whole text content, descendants included, exactly and
     * case-sensitively: an endCharValue holding A becomes 65, while one holding a is left alone.
     * setTextContent then replaces all children with a single text node.
     */
    private static void applyValueReplacement(Document document, ValueReplacement replacement) {
        for (Node node : new NodeListIterable(document.getElementsByTagName(replacement.getTagName()))) {
            final String value = replacement.getOldValue();
            if (node.getTextContent().equals(value)) {
                Logger.trace(() -> "Changed value of tag " + replacement.getTagName() + " from " + replacement.getOldValue() + " to " + replacement.getNewValue());
                node.setTextContent(replacement.getNewValue());
            }
        }
    }

    static void applyAttributeRenames(Iterable<AttributeRename> attributeRenames, Document document) {
        for (AttributeRename renameAttribute : attributeRenames) {
            applyAttributeRename(document, renameAttribute);
        }
    }

    /**
     * The attribute keeps its name and only its value changes: if the value equals the old value,
     * the attribute is removed and re-created with the new value. For example, <command
     * class="com.assaabloy.a3p.aperioclient.service.command.UpdateDeviceTimeCommand"> becomes
     * class="UpdateDeviceTimeCommand"; any other value is left alone.
     */
    private static void applyAttributeRename(Document document, AttributeRename attributeRename) {
        for (Node node : new NodeListIterable(document.getElementsByTagName(attributeRename.getTagName()))) {
            final NamedNodeMap attributes = node.getAttributes();
            final Node namedItem = attributes.getNamedItem(attributeRename.getAttributeName());
            if (attributeRename.getOldValue().equals(namedItem.getTextContent())) {
                attributes.removeNamedItem(attributeRename.getAttributeName());

                final Attr newAttribute = document.createAttribute(attributeRename.getAttributeName());
                newAttribute.setValue(attributeRename.getNewValue());
                attributes.setNamedItem(newAttribute);

                Logger.trace(() -> "Changed value of attribute " + attributeRename.getAttributeName() + " in tag " + attributeRename.getTagName() + " from " + attributeRename.getOldValue() + " to " + attributeRename.getNewValue());
            }
        }
    }

    private static Map<String, String> buildTagRenames() {
        final Map<String, String> tagRenames = new ConcurrentHashMap<>();
        tagRenames.put(rfidCommandClass, mifareCommandName);
        tagRenames.put("newPhyLoc", "newPhysicalLocation");

        tagRenames.put("com.assaabloy.a3p.aperioclient.integration.usbradio.messagepayload.datagram.ApCmdStatusBits", "ApCmdStatusBits");
        tagRenames.put("com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand", "UpdateDeviceChannelMaskCommand");

        tagRenames.put("com.assaabloy.a3p.aperioclient.domain.IClassCredential", "IClassCredential");
        tagRenames.put("com.assaabloy.a3p.aperioclient.domain.LowFrequencyCredential", "LowFrequencyCredential");
        tagRenames.put("com.assaabloy.a3p.aperioclient.domain.ISO14443BUidCredential", "ISO14443BUidCredential");

        // Door data and model classes stored under either of two packages map to the same
        // doc_doors and door names, so both stored forms load alike.
        tagRenames.put("com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationData", "doc_doors");
        tagRenames.put("com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationModel", "door");

        tagRenames.put("com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData", "doc_doors");
        tagRenames.put("com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel", "door");

        return tagRenames;
    }

    /**
     * Rules for one tag run in list order, but no new value equals another rule's old value for
     * the same tag, so each element changes at most once.
     */
    static List<ValueReplacement> buildValueReplacements() {
        final List<ValueReplacement> valueReplacement = new ArrayList<>();
        valueReplacement.add(new ValueReplacement("mifareReaderType", "APCMD_MIFARE_CFG_SECTOR", "APCMD_MIFARE_CLASSIC_CFG_SECTOR"));
        valueReplacement.add(new ValueReplacement("mifareReaderType", "APCMD_MIFARE_CFG_UID", "APCMD_MIFARE_CLASSIC_CFG_UID"));
        valueReplacement.add(new ValueReplacement("desfireFileId", "-1", "0"));
        valueReplacement.add(new ValueReplacement("pid", "AAAAAAAAAAAAAAAA", "FFFFFFFFFFFFFFFF"));
        valueReplacement.add(new ValueReplacement("unlockRequired", "[Unknown]", "0"));
        valueReplacement.add(new ValueReplacement("siteCode", "[Unknown]", "0"));

        // Each endCharValue rule turns a stored character into its decimal character code; for
        // example, # becomes 35 and a carriage return becomes 13.
        valueReplacement.add(endCharReplacement("A", "65"));
        valueReplacement.add(endCharReplacement("B", "66"));
        valueReplacement.add(endCharReplacement("C", "67"));
        valueReplacement.add(endCharReplacement("D", "68"));
        valueReplacement.add(endCharReplacement("#", "35"));
        valueReplacement.add(endCharReplacement("*", "42"));
        valueReplacement.add(endCharReplacement(">", "62"));
        valueReplacement.add(endCharReplacement("\r", "13"));

        return valueReplacement;
    }

    private static ValueReplacement endCharReplacement(String oldValue, String newValue) {
        return new ValueReplacement("endCharValue", oldValue, newValue);
    }

    /**
     * statusBits elements are deleted wherever they appear; they are not converted.
     */
    private static List<String> statusBitsTags() {
        return Collections.singletonList("statusBits");
    }

    /**
     * Builds one rule per ConfigCommandType constant. Elements named by the constant's category
     * ("command" by default) whose class attribute equals the qualified name get the simple name
     * instead. Adding an enum constant adds a rule here with no other change.
     */
    static List<AttributeRename> buildAttributeRenames() {
        final List<AttributeRename> attributeRenames = new ArrayList<>(ConfigCommandType.values().length);
        for (ConfigCommandType configCommandType : ConfigCommandType.values()) {
            attributeRenames.add(
                    new AttributeRename(
                            configCommandType.getCategory(),
                            ConfigCommandType.classKey,
                            configCommandType.getQualifiedName(),
                            configCommandType.getSimpleName()));
        }

        return attributeRenames;
    }

}

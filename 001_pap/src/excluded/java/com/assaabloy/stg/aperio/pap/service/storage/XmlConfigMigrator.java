/*
 * Rewrites a stored lock-configuration DOM in place so older files match current element names and
 * values, and converts between XML text and DOM. migrateDocument runs four passes in a fixed
 * order: tag removal, tag renaming, text-value replacement and class-attribute replacement. Each
 * pass takes its rules from a table built fresh on every call, and the attribute table is derived
 * from UpdateCommandType. Each pass finds its elements by name across the whole document. parseXml
 * and toXmlString wrap parser and transformer failures in StorageException, and the two inspection
 * helpers read element structure without changing it.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml.NodeListIterable;

import org.tinylog.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A lock configuration migration facility. It heuristically removes, renames tags and
 * changes values of existing tags and attributes.
 */
final class XmlConfigMigrator {

    /**
     * Same qualified name as UpdateCommandType.UPDATE_MIFARE_CONFIGURATION_COMMAND, but used here
     * as an element name to rename, while the enum uses it as a class attribute value.
     */
    private static final String RFID_COMMAND_CLASS_NAME
            = "com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand";
    private static final String MIFARE_COMMAND_NAME = "UpdateMifareConfigurationCommand";

    private XmlConfigMigrator() {
    }

    /**
     * Migrates the document in place.
     * @param doc the document to migrate
     */
    public static void migrateDocument(Document doc) {
        // Removal runs first, so dropped elements are not visited by the later passes. No rename
        // target is a tag name used by the value or attribute tables, so renaming does not change
        // which elements those passes reach.
        removeTags(createRemovedTags(), doc);
        renameTags(createTagRenameMap(), doc);
        changeValues(createValueChanges(), doc);
        changeAttributes(createAttributeChanges(), doc);
    }

    /**
     * ConcurrentHashMap iterates in no specified order, but the result does not depend on it
     * because no new name in createTagRenameMap is also a key there.
     */
    static void renameTags(Map<String, String> oldNameToNewName, Document doc) {
        for (Map.Entry<String, String> entry : oldNameToNewName.entrySet()) {
            renameTag(doc, entry);
        }
    }

    private static void renameTag(Document doc, Map.Entry<String, String> renameEntry) {
        String oldName = renameEntry.getKey();
        String newName = renameEntry.getValue();
        for (Node node : new NodeListIterable(doc.getElementsByTagName(oldName))) {
            // A null namespace URI gives a plain, unqualified name, and the element keeps its
            // attributes and children.
            doc.renameNode(node, null, newName);
            Logger.debug(() -> "Renamed tag from " + oldName + " to " + newName);
        }
    }

    static void removeTags(Iterable<String> tags, Document doc) {
        for (String tag : tags) {
            removeTag(doc, tag);
        }
    }

    /**
     * Each matching element is detached from its parent together with its whole subtree.
     */
    private static void removeTag(Document doc, String tag) {
        for (Node node : new NodeListIterable(doc.getElementsByTagName(tag))) {
            node.getParentNode().removeChild(node);
            Logger.debug(() -> "Remove tag " + tag);
        }
    }

    static void changeValues(Iterable<StorageRecord> changes, Document doc) {
        for (StorageRecord change : changes) {
            changeValue(doc, change);
        }
    }

    private static void changeValue(Document doc, StorageRecord change) {
        for (Node node : new NodeListIterable(doc.getElementsByTagName(change.getTagName()))) {
            // Compares the element's full text content, including any child elements' text, for an
            // exact match, so values padded with whitespace are left alone; for example
            // <endCharValue>#</endCharValue> becomes <endCharValue>35</endCharValue>.
            if (node.getTextContent().equals(change.getOldValue())) {
                Logger.trace(() -> "Changed value of tag " + change.getTagName() + " from "
                        + change.getOldValue() + " to " + change.getNewValue());
                // setTextContent replaces all existing children of the element with a single text
                // node.
                node.setTextContent(change.getNewValue());
            }
        }
    }

    static void changeAttributes(Iterable<LabeledStorageRecord> changes, Document doc) {
        for (LabeledStorageRecord change : changes) {
            changeAttribute(doc, change);
        }
    }

    private static void changeAttribute(Document doc, LabeledStorageRecord change) {
        for (Node node : new NodeListIterable(doc.getElementsByTagName(change.getTagName()))) {
            NamedNodeMap nodeMap = node.getAttributes();
            // Only elements whose named attribute equals the old value exactly are changed; for
            // example a command element whose class holds the full UpdateCredentialsCommand
            // qualified name gets class="UpdateCredentialsCommand".
            if (change.getOldValue().equals(nodeMap.getNamedItem(change.getAttributeName()).getTextContent())) {
                // The attribute is replaced, not edited: a new attribute of the same name is
                // created from this document and set back onto the same element.
                nodeMap.removeNamedItem(change.getAttributeName());
                Attr classAttr = doc.createAttribute(change.getAttributeName());
                classAttr.setValue(change.getNewValue());
                nodeMap.setNamedItem(classAttr);
                Logger.trace(() -> "Changed value of attribute " + change.getAttributeName() + " in tag "
                        + change.getTagName() + " from " + change.getOldValue() + " to " + change.getNewValue());
            }
        }
    }

    /**
     * Maps old element names to new ones. Two different qualified names map to doc_doors and two
     * to door, so elements from either source end up with the same name.
     */
    private static Map<String, String> createTagRenameMap() {
        Map<String, String> renameEntries = new ConcurrentHashMap<>();
        renameEntries.put(RFID_COMMAND_CLASS_NAME, MIFARE_COMMAND_NAME);
        renameEntries.put("newPhyLoc", "newPhysicalLocation");
        renameEntries.put(
                "com.assaabloy.a3p.aperioclient.integration.usbradio.messagepayload.datagram.ApCmdStatusBits",
                "ApCmdStatusBits");
        renameEntries.put(
                "com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand",
                "UpdateDeviceChannelMaskCommand");
        renameEntries.put(
                "com.assaabloy.a3p.aperioclient.domain.IClassCredential",
                "IClassCredential");
        renameEntries.put(
                "com.assaabloy.a3p.aperioclient.domain.LowFrequencyCredential",
                "LowFrequencyCredential");
        renameEntries.put(
                "com.assaabloy.a3p.aperioclient.domain.ISO14443BUidCredential",
                "ISO14443BUidCredential");
        renameEntries.put(
                "com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationData",
                "doc_doors");
        renameEntries.put(
                "com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationModel",
                "door");
        renameEntries.put(
                "com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData",
                "doc_doors");
        renameEntries.put(
                "com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel",
                "door");
        return renameEntries;
    }

    /**
     * Each record names a tag, the exact text to look for and its replacement. No new value equals
     * an old value for the same tag, so an element changes at most once per run whatever the list
     * order.
     */
    static List<StorageRecord> createValueChanges() {
        List<StorageRecord> changes = new ArrayList<>();
        changes.add(new StorageRecord(
                "mifareReaderType", "APCMD_MIFARE_CFG_SECTOR", "APCMD_MIFARE_CLASSIC_CFG_SECTOR"));
        changes.add(new StorageRecord(
                "mifareReaderType", "APCMD_MIFARE_CFG_UID", "APCMD_MIFARE_CLASSIC_CFG_UID"));
        // DESFire file id -1 becomes 0
        changes.add(new StorageRecord("desfireFileId", "-1", "0"));
        changes.add(new StorageRecord("pid", "AAAAAAAAAAAAAAAA", "FFFFFFFFFFFFFFFF"));
        // Change "[Unknown]" values to "0"
        changes.add(new StorageRecord("unlockRequired", "[Unknown]", "0"));
        changes.add(new StorageRecord("siteCode", "[Unknown]", "0"));
        // Change character end values to their decimal ASCII codes
        changes.add(createEndCharChange("A", "65"));
        changes.add(createEndCharChange("B", "66"));
        changes.add(createEndCharChange("C", "67"));
        changes.add(createEndCharChange("D", "68"));
        changes.add(createEndCharChange("#", "35"));
        changes.add(createEndCharChange("*", "42"));
        changes.add(createEndCharChange(">", "62"));
        changes.add(createEndCharChange("\r", "13"));
        return changes;
    }

    private static StorageRecord createEndCharChange(String oldValue, String newValue) {
        return new StorageRecord("endCharValue", oldValue, newValue);
    }

    /**
     * Only statusBits elements are removed, together with all their content.
     */
    private static List<String> createRemovedTags() {
        return Collections.singletonList(
                "statusBits"
        );
    }

    /**
     * Builds one record per enum constant, in declaration order, from its kind, CLASS_KIND,
     * qualified name and simple name; changeAttribute then looks up elements named by the kind.
     * Every qualified name contains dots and no simple name does, so a rewritten attribute never
     * matches another record.
     */
    static List<LabeledStorageRecord> createAttributeChanges() {
        List<LabeledStorageRecord> changes = new ArrayList<>(UpdateCommandType.values().length);
        for (UpdateCommandType cmdType : UpdateCommandType.values()) {
            changes.add(new LabeledStorageRecord(cmdType.getKind(), UpdateCommandType.CLASS_KIND,
                    cmdType.getQualifiedName(), cmdType.getSimpleName()));
        }
        return changes;
    }

    /**
     * True if any element, root included, has a one-character name such as <a>.
     * getElementsByTagName("*") lists every element in document order, and anyMatch stops at the
     * first hit.
     */
    static boolean hasSingleCharTags(Document document) {
        NodeList allElements = document.getElementsByTagName("*");
        return IntStream.range(0, allElements.getLength())
                .mapToObj(allElements::item)
                .anyMatch(node -> node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().length() == 1);
    }

    /**
     * Returns only direct element children in document order, skipping text, comment and other
     * node types. The result is a new list, empty when there are none, so later changes to the
     * element's children do not alter it.
     */
    static List<Node> getElementChildren(Element element) {
        NodeList xmlChildren = element.getChildNodes();
        List<Node> elementChildren = new ArrayList<>();
        for (int i = 0; i < xmlChildren.getLength(); i++) {
            Node node = xmlChildren.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elementChildren.add(node);
            }
        }
        return elementChildren;
    }

    /**
     * The string is encoded as UTF-8 before parsing. Parser setup, read and syntax errors all
     * surface as StorageException with the cause attached.
     */
    public static Document parseXml(String xml) throws StorageException {
        try (InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))) {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            //prevent XXE attacks
            dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            DocumentBuilder dBuilder = dbFactory
                    .newDocumentBuilder();
            return dBuilder.parse(stream);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new StorageException("Failed to parse configuration file", e);
        }
    }

    /**
     * A transformer created without a stylesheet copies the DOM unchanged into the writer, and
     * failures are wrapped in StorageException.
     */
    public static String toXmlString(Document document) throws StorageException {
        try (StringWriter writer = new StringWriter()) {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            //prevent XXE attacks
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult streamResult = new StreamResult(writer);
            transformer.transform(source, streamResult);
            return writer.toString();
        } catch (IOException | TransformerException e) {
            throw new StorageException("Failed to create string from Document", e);
        }
    }

}

/*
 * Rewrites a parsed project DOM so that stored content in older form matches current names.
 * upgradeTags runs four passes over the whole document in a fixed order: it deletes elements,
 * renames elements, replaces exact text values, and replaces attribute values. Each pass is driven
 * by a list or map built here; the attribute list comes from UpgradeAttribute. The document is
 * changed in place. parseXml and toXmlString convert between strings and Document, wrapping any
 * failure in StorageException. The nested wrappers carry one rule each: a match key and the value
 * that replaces it.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.IterableNodeList;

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

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *  Provides upgrade tasks (tag renaming, value changing etc.) for a {@link Document}.
 */
final class UpgradeHelper {

    private static final Log LOGGER = LogFactory.getLog(UpgradeHelper.class);

    /**
     * Kept as constants because this old command name is one of the renames in getRenameTagsMap.
     */
    private static final String OLD_RFID_COMMAND_STRING = "com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand";
    private static final String NEW_RFID_COMMAND_STRING = "UpdateMifareConfigurationCommand";

    private UpgradeHelper() {
    }

    /**
     * Upgrades tags.
     * @param document The document to upgrade.
     */
    public static void upgradeTags(Document document) {
        // Removal runs first, so later passes never visit the "statusBits" elements it deletes.
        // Each helper walks the document again from the root.
        removeTags(getRemoveTagList(), document);
        renameTags(getRenameTagsMap(), document);
        changeTagValue(getChangeTagValueList(), document);
        renameAttributeValues(getRenameAttributeList(), document);
    }

    /**
     * Renames all of the tags it finds in renamedTags by the new value mapped to the key String.
     * @param renamedTags A Map with all the tags that should be renamed.
     * @param document The document which tags should be renamed.
     */
    static void renameTags(Map<String, String> renamedTags, Document document) {
        // The iteration order of the rename map is not fixed, but no new name in it is also an old
        // name, so one rename never feeds another and the result does not depend on order.
        for(Map.Entry<String, String> renamedTag : renamedTags.entrySet()) {
            renameTags(document, renamedTag);
        }
    }

    private static void renameTags(Document document, Map.Entry<String, String> renamedTag) {
        String tagName = renamedTag.getKey();
        String newTagName = renamedTag.getValue();

        // Only the element's name changes. renameNode keeps its attributes and children, and it is
        // passed a null namespace.
        for (Node node : new IterableNodeList(document.getElementsByTagName(tagName))) {
                document.renameNode(node, null, newTagName);
                LOGGER.debug("Renamed tag from " + tagName + " to " + newTagName);
        }
    }

    /**
     * Removes all of the tags it finds in the removedTagsStringList.
     * @param removedTagsStringList All the tags that should be removed.
     * @param document The document which tags should be removed.
     */
    static void removeTags(Iterable<String> removedTagsStringList, Document document) {
        for(String tagName : removedTagsStringList) {
            removeTags(document, tagName);
        }
    }

    private static void removeTags(Document document, String tagName) {
        // Deletes the whole element with its subtree by detaching it from its parent.
        for (Node node : new IterableNodeList(document.getElementsByTagName(tagName))) {
                node.getParentNode().removeChild(node);
                LOGGER.debug("Remove tag " + tagName);
            }
        }

    /**
     * Changes value of all the tags it finds in tagValueChangeWrappers.
     * @param tagValueChangeWrappers All the tags to change the value of.
     * @param document The document which tags should have their values changed.
     */
    static void changeTagValue(Iterable<TagValueChangeWrapper> tagValueChangeWrappers, Document document) {
        for(TagValueChangeWrapper wrapper : tagValueChangeWrappers) {
            changeTagValue(document, wrapper);
        }
    }

    private static void changeTagValue(Document document, TagValueChangeWrapper wrapper) {
        for (Node node : new IterableNodeList(document.getElementsByTagName(wrapper.getTagName()))) {
            // getTextContent joins all descendant text, so the rule only fires when the element's
            // entire text equals the old value. For example, an endCharValue holding "#" becomes
            // "35", while "#x" is left alone.
            if (node.getTextContent().equals(wrapper.getValue())) {
                LOGGER.trace("Changed value of tag " + wrapper.getTagName() + " from " + wrapper.getValue() + " to " + wrapper.getReplacementValue());
                node.setTextContent(wrapper.getReplacementValue());
            }
        }
    }

    /**
     * Renames all the attribute values of the elements specified in attributesThatShouldBeChanged.
     * @param attributesThatShouldBeChanged All the attributes to change the values of.
     * @param document The document which attributes should have their values changed.
     */
    static void renameAttributeValues(Iterable<TagAttributeWrapper> attributesThatShouldBeChanged, Document document) {
        for(TagAttributeWrapper wrapper : attributesThatShouldBeChanged) {
            renameAttributeValues(document, wrapper);
        }
    }

    private static void renameAttributeValues(Document document, TagAttributeWrapper wrapper) {
        for(Node node : new IterableNodeList(document.getElementsByTagName(wrapper.getTagName()))) {
            NamedNodeMap attributes = node.getAttributes();
            // Both the tag name and the attribute's current value must match. The value is
            // compared as a whole string, for example the class
            // "com.assaabloy.a3p.aperioclient.service.command.UpdateDeviceTimeCommand" on a
            // command element.
            if (wrapper.getValue().equals(attributes.getNamedItem(wrapper.getAttributeName()).getTextContent())) {
                // Rather than editing the value in place, the old attribute is removed and a fresh
                // one with the same name and the new value is set.
                attributes.removeNamedItem(wrapper.getAttributeName());
                Attr changedAttr = document.createAttribute(wrapper.getAttributeName());
                changedAttr.setValue(wrapper.getReplacementValue());
                attributes.setNamedItem(changedAttr);
                LOGGER.trace("Changed value of attribute " + wrapper.getAttributeName() + " in tag " + wrapper.getTagName()
                    + " from " + wrapper.getValue() + " to " + wrapper.getReplacementValue());
            }
        }
    }

    private static Map<String, String> getRenameTagsMap() {
        // No key or value here may be null, since ConcurrentHashMap rejects nulls. Two old class
        // names each map to "doc_doors" and two to "door", so both old package layouts converge on
        // the same element names.
        Map<String, String> renameTagsMap = new ConcurrentHashMap<String, String>();

        renameTagsMap.put(OLD_RFID_COMMAND_STRING, NEW_RFID_COMMAND_STRING);
        renameTagsMap.put("newPhyLoc", "newPhysicalLocation");
        renameTagsMap.put("com.assaabloy.a3p.aperioclient.integration.usbradio.messagepayload.datagram.ApCmdStatusBits", "ApCmdStatusBits");
        renameTagsMap.put("com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand", "UpdateDeviceChannelMaskCommand");
        renameTagsMap.put("com.assaabloy.a3p.aperioclient.domain.IClassCredential", "IClassCredential");
        renameTagsMap.put("com.assaabloy.a3p.aperioclient.domain.LowFrequencyCredential", "LowFrequencyCredential");
        renameTagsMap.put("com.assaabloy.a3p.aperioclient.domain.ISO14443BUidCredential", "ISO14443BUidCredential");
        renameTagsMap.put("com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationData",
            "doc_doors");
        renameTagsMap.put("com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.DoorIdentificationModel",
            "door");
        renameTagsMap.put("com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData",
            "doc_doors");
        renameTagsMap.put("com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel",
            "door");

        return renameTagsMap;
    }

    /**
     * getElementsByTagName("*") returns every element in document order. The result is true as
     * soon as any element name has exactly one character. An empty document yields false.
     */
    static boolean hasSingleCharTags(Document document) {
        NodeList allElements = document.getElementsByTagName("*");
        return IntStream.range(0, allElements.getLength())
                .mapToObj(allElements::item)
                .anyMatch(node -> node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().length() == 1);
    }

    /**
     * Only direct children that are elements are kept, in document order. Text, comments and other
     * node types are skipped, and an element with no element children gives an empty list.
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

    public static Document parseXml(String xml) throws StorageException {
        // The string is encoded as UTF-8 bytes before parsing. A declared encoding in the XML
        // prolog is then read by the parser against those bytes.
        try (InputStream stream = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))) {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            //prevent XXE attacks
            dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            DocumentBuilder dBuilder = dbFactory
                    .newDocumentBuilder();
            return dBuilder.parse(stream);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // Read, configuration and parse errors are all reported as the same StorageException,
            // with the cause attached.
            throw new StorageException("Failed to parse configuration file", e);
        }
    }

    public static String toXmlString(Document document) throws StorageException {
        try (StringWriter writer = new StringWriter()) {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            //prevent XXE attacks
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            // newTransformer with no stylesheet is an identity transform, so the DOM is serialized
            // unchanged into the StringWriter.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(document);
            StreamResult streamResult = new StreamResult(writer);
            transformer.transform(source, streamResult);
            return writer.toString();
        } catch (IOException | TransformerException e) {
            throw new StorageException("Failed to create string from Document", e);
        }
    }

    static List<TagValueChangeWrapper> getChangeTagValueList() {
        List<TagValueChangeWrapper> changeTagValueList = new ArrayList<TagValueChangeWrapper>();

        // The two mifareReaderType rules map to values that match no other rule, so applying them
        // in sequence cannot chain.
        changeTagValueList.add(new TagValueChangeWrapper("mifareReaderType", "APCMD_MIFARE_CFG_SECTOR", "APCMD_MIFARE_CLASSIC_CFG_SECTOR"));
        changeTagValueList.add(new TagValueChangeWrapper("mifareReaderType", "APCMD_MIFARE_CFG_UID", "APCMD_MIFARE_CLASSIC_CFG_UID"));
        changeTagValueList.add(new TagValueChangeWrapper("desfireFileId", "-1", "0"));
        changeTagValueList.add(new TagValueChangeWrapper("pid", "AAAAAAAAAAAAAAAA", "FFFFFFFFFFFFFFFF"));

        // Each endCharValue rule replaces a single character with its decimal character code, for
        // example "A" with "65" and "\r" with "13".
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("A", "65"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("B", "66"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("C", "67"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("D", "68"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("#", "35"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("*", "42"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue(">", "62"));
        changeTagValueList.add(createTagValueChangeWrapperEndCharValue("\r", "13"));

        return changeTagValueList;
    }

    private static TagValueChangeWrapper createTagValueChangeWrapperEndCharValue(String value, String replacementValue) {
        return new TagValueChangeWrapper("endCharValue", value, replacementValue);
    }

    private static List<String> getRemoveTagList() {
        // Returns an immutable one-element list. Callers must not add to it.
        return Collections.singletonList("statusBits");
    }

    static List<TagAttributeWrapper> getRenameAttributeList() {
        List<TagAttributeWrapper> renameAttributeList = new ArrayList<TagAttributeWrapper>();

        // Produces one wrapper per enum constant, in declaration order, so the attribute pass
        // applies them in that order.
        for(UpgradeAttribute upgradeAttribute : UpgradeAttribute.values()) {
            renameAttributeList.add(new TagAttributeWrapper(upgradeAttribute.getTagName(), upgradeAttribute.getAttributeName(),
                    upgradeAttribute.getOldValue(), upgradeAttribute.getNewValue()));
        }

        return renameAttributeList;
    }

    /**
     * Class contains tag name, tag value and tag replacement value.
     * Overrides hashCode and equals by reflection.
     */
    static class TagValueChangeWrapper {
        private final String tagName;
        private final String value;
        private final String replacementValue;

        String getReplacementValue() {
            return this.replacementValue;
        }

        String getTagName() {
            return this.tagName;
        }

        String getValue() {
            return this.value;
        }

        TagValueChangeWrapper(String tagName, String value, String replacementValue) {
            this.replacementValue = replacementValue;
            this.tagName = tagName;
            this.value = value;
        }

        @Override
        public int hashCode() {
            // The hash is built by reflection over the object's fields, so it stays consistent
            // with the reflective equals below.
            return HashCodeBuilder.reflectionHashCode(this);
        }

        @Override
        public boolean equals(Object obj) {
            // Two wrappers are equal when their field values match, compared by reflection rather
            // than by identity.
            return EqualsBuilder.reflectionEquals(obj, this);
        }
    }

    /**
     * Class contains tag name, attribute name, attribute value and attribute replacement value.
     * Overrides hashCode and equals by reflection.
     */
    static class TagAttributeWrapper extends TagValueChangeWrapper {
        /**
         * The attribute whose value is compared and replaced. The inherited value and
         * replacementValue hold the old and new attribute values.
         */
        private final String attributeName;

        TagAttributeWrapper(String tagName, String attributeName, String attributeValue, String replacementAttributeValue) {
            super(tagName, attributeValue, replacementAttributeValue);
            this.attributeName = attributeName;
        }

        String getAttributeName() {
            return this.attributeName;
        }

        @Override
        public int hashCode() {
            // Reflection here also takes in the inherited tag, value and replacement fields, so
            // the hash covers all four fields.
            return HashCodeBuilder.reflectionHashCode(this);
        }

        @Override
        public boolean equals(Object obj) {
            return EqualsBuilder.reflectionEquals(this, obj);
        }
    }
}

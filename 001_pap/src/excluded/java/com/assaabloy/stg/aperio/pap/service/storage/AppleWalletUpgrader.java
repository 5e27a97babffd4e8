/*
 * Renames single-character child elements inside appleWalletDesfireConfiguration and
 * mifare2GoDesfireConfiguration containers to descriptive tag names, then rewrites reference
 * attributes that still use the old names. apply does nothing unless both flags computed in the
 * constructor are true. The first pass picks each child's new name from the content inside it and
 * records old-to-new pairs in two maps, one per container kind. renameReferenceAttributes reads
 * those maps, so it must run after every rename is done.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppleWalletUpgrader extends ConfigurationPatch {
    private static final String appleWalletDesfireTag = "appleWalletDesfireConfiguration";
    private static final String mifare2GoAlgorithmTag = "mifare2GoDiversificationAlgorithm";
    private static final String smartMaxValue = "SMART_MAX";
    private static final String noneValue = "NONE";
    private static final String readerTypeTag = "readerType";
    private static final String appleWalletEcpTag = "appleWalletEcpCfg";
    private static final String appleWalletDesfireCfgTag = "appleWalletDesfireCfg";
    private static final String applicationIdTag = "applicationIdentification";
    private static final String keyDiversificationTypeTag = "keyDiversificationType";
    private static final String appleWalletDesfireKeyDivTag = "appleWalletDesfireKeyDiversification";
    private static final String appleWalletDesfireAlgorithmTag = "appleWalletDesfireDiversificationAlgorithm";
    private static final String appleWalletPrivCfgTag = "appleWalletPrivCfg";
    private static final String appleWalletPrivKeyDivTag = "appleWalletPrivKeyDiversification";
    private static final String appleWalletPrivAlgorithmTag = "appleWalletPrivDiversificationAlgorithm";
    private static final String mifare2GoDesfireTag = "mifare2GoDesfireConfiguration";
    private static final String mifare2GoDesfireCfgTag = "mifare2GODesfireCfg";
    private static final String mifare2GoDesfireKeyDivTag = "mifare2GoDesfireKeyDiversification";
    private static final String nxpValue = "NXP";
    private final Document document;
    private final boolean appleWalletEnabled;
    private final boolean desfireEnabled;
    /**
     * Keyed by the old single-character element name, with the new tag as the value.
     * resolveNewName picks one map from the nearest enclosing container. A later container that
     * reuses the same letter overwrites the earlier entry.
     */
    private final Map<String, String> appleWalletNames = new HashMap<>();
    private final Map<String, String> mifare2GoNames = new HashMap<>();

    /**
     * Both detections run here, on the document as it is when the object is built, not when apply
     * runs. InstallationUpgrader creates this object before XmlConfigMigrator.migrateDocument and
     * the other patches edit the document.
     */
    AppleWalletUpgrader(Document document) throws StorageException {
        this.document = document;
        appleWalletEnabled = RfidCommandDetector.hasMobileCredential(document);
        desfireEnabled = XmlConfigMigrator.hasSingleCharTags(document);
    }

    /**
     * Tests the raw node value, so only text or other value-bearing nodes can match; element nodes
     * have a null value. A text node holding NXP matches, while whitespace between elements does
     * not.
     */
    private static boolean isDiversificationValue(Node value) {
        return (nxpValue.equals(value.getNodeValue())
                || noneValue.equals(value.getNodeValue())
                || smartMaxValue.equals(value.getNodeValue()));
    }

    @Override
    public void apply() {
        if (appleWalletEnabled && desfireEnabled) {
            // Shared by every container and by both container kinds. The keyDiversificationType
            // branches read its current tag to tie a key diversification child to the config child
            // renamed just before it.
            Node lastRenamedNode = null;
            // Matches every element in document order. A renamed child stays in this list and is
            // visited later as an ordinary element.
            NodeList allElements = document.getElementsByTagName("*");
            for (int i = 0; i < allElements.getLength(); ++i) {
                Node n = allElements.item(i);

                if (n.getNodeName().equals(appleWalletDesfireTag)) {
                    // Reset for each container. These counts send the first
                    // applicationIdentification or diversification value to the desfire slot and
                    // the second one to the private slot.
                    int applicationIdTagCount = 0;
                    int diversificationAlgorithmCount = 0;
                    List<Node> children = XmlConfigMigrator.getElementChildren((Element) n);

                    for (int w = 0; w < children.size(); ++w) {
                        Node child = children.get(w);
                        NodeList innerChildren = child.getChildNodes();

                        boolean breakflag = false;
                        // Only the first matching branch applies to a child, because breakflag
                        // stops the scan of its inner nodes once it is renamed. A child holding
                        // both readerType and applicationIdentification is therefore handled as
                        // the readerType case.
                        for (int y = 0; y < innerChildren.getLength() && !breakflag; ++y) {
                            Node inner_node = innerChildren.item(y);

                            // inner_node comes from child's own child nodes, so the
                            // single-character test on its parent checks child's name. Children
                            // renamed earlier fail this test and are skipped.
                            if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(readerTypeTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1) {

                                // The entry is written before the rename so that its key is still
                                // the old one-letter name.
                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletEcpTag);
                                document.renameNode(child, null, appleWalletEcpTag);
                                lastRenamedNode = child;
                                breakflag = true;
                            } else if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(applicationIdTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1
                                    && applicationIdTagCount == 0) {

                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletDesfireCfgTag);
                                document.renameNode(child, null, appleWalletDesfireCfgTag);
                                lastRenamedNode = child;
                                breakflag = true;
                                applicationIdTagCount++;
                            } else if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(keyDiversificationTypeTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1
                                    && lastRenamedNode.getNodeName().equals(appleWalletDesfireCfgTag)) {

                                // Accepted only when the last renamed child became the desfire
                                // config, so this block pairs with the config just before it.
                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletDesfireKeyDivTag);
                                document.renameNode(child, null, appleWalletDesfireKeyDivTag);
                                lastRenamedNode = child;
                                breakflag = true;
                            } else if (child.getNodeName().length() == 1
                                    && !(inner_node.getNodeValue() == null)
                                    && diversificationAlgorithmCount == 0
                                    && isDiversificationValue(inner_node)) {

                                // The first child whose text is NXP, NONE or SMART_MAX takes the
                                // desfire algorithm slot; the next such child falls to the private
                                // algorithm branch.
                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletDesfireAlgorithmTag);
                                document.renameNode(child, null, appleWalletDesfireAlgorithmTag);
                                lastRenamedNode = child;
                                breakflag = true;
                                diversificationAlgorithmCount++;
                            } else if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(applicationIdTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1
                                    && applicationIdTagCount == 1) {

                                // Worked order: children a to g holding readerType,
                                // applicationIdentification, keyDiversificationType, NXP,
                                // applicationIdentification, keyDiversificationType and SMART_MAX
                                // become appleWalletEcpCfg, appleWalletDesfireCfg,
                                // appleWalletDesfireKeyDiversification,
                                // appleWalletDesfireDiversificationAlgorithm, appleWalletPrivCfg,
                                // appleWalletPrivKeyDiversification and
                                // appleWalletPrivDiversificationAlgorithm.
                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletPrivCfgTag);
                                document.renameNode(child, null, appleWalletPrivCfgTag);
                                lastRenamedNode = child;
                                breakflag = true;
                                applicationIdTagCount++;
                            } else if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(keyDiversificationTypeTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1
                                    && lastRenamedNode.getNodeName().equals(appleWalletPrivCfgTag)) {

                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletPrivKeyDivTag);
                                document.renameNode(child, null, appleWalletPrivKeyDivTag);
                                lastRenamedNode = child;
                                breakflag = true;
                            } else if (child.getNodeName().length() == 1
                                    && !(inner_node.getNodeValue() == null)
                                    && diversificationAlgorithmCount == 1
                                    && isDiversificationValue(inner_node)) {

                                // The count now reaches 2, so any further diversification value in
                                // this container keeps its old name.
                                appleWalletNames.put(inner_node.getParentNode().getNodeName(), appleWalletPrivAlgorithmTag);
                                document.renameNode(child, null, appleWalletPrivAlgorithmTag);
                                lastRenamedNode = child;
                                breakflag = true;
                                diversificationAlgorithmCount++;
                            }
                        }
                    }
                }
                // This pass keeps no slot counts. Every qualifying applicationIdentification child
                // becomes the config tag and every diversification-value child becomes the
                // algorithm tag.
                if (n.getNodeName().equals(mifare2GoDesfireTag)) {
                    List<Node> children = XmlConfigMigrator.getElementChildren((Element) n);
                    for (int w = 0; w < children.size(); ++w) {
                        Node child = children.get(w);
                        NodeList innerChildren = child.getChildNodes();
                        boolean breakflag = false;

                        for (int y = 0; y < innerChildren.getLength() && !breakflag; ++y) {
                            Node inner_node = innerChildren.item(y);

                            if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(applicationIdTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1) {

                                mifare2GoNames.put(inner_node.getParentNode().getNodeName(), mifare2GoDesfireCfgTag);
                                document.renameNode(child, null, mifare2GoDesfireCfgTag);
                                lastRenamedNode = child;
                                breakflag = true;
                            } else if (inner_node.getNodeType() == Node.ELEMENT_NODE
                                    && inner_node.getNodeName().equals(keyDiversificationTypeTag)
                                    && inner_node.getParentNode().getNodeName().length() == 1
                                    && lastRenamedNode.getNodeName().equals(mifare2GoDesfireCfgTag)) {

                                mifare2GoNames.put(inner_node.getParentNode().getNodeName(), mifare2GoDesfireKeyDivTag);
                                document.renameNode(child, null, mifare2GoDesfireKeyDivTag);
                                lastRenamedNode = child;
                                breakflag = true;
                            } else if (child.getNodeName().length() == 1
                                    && !(inner_node.getNodeValue() == null)
                                    && isDiversificationValue(inner_node)) {

                                // lastRenamedNode is left unchanged here, so a
                                // keyDiversificationType child after the algorithm child still
                                // pairs with the earlier config.
                                mifare2GoNames.put(inner_node.getParentNode().getNodeName(), mifare2GoAlgorithmTag);
                                document.renameNode(child, null, mifare2GoAlgorithmTag);
                                breakflag = true;
                            }
                        }
                    }
                }
            }

            // Runs once, after the whole walk, because a reference may name a child that is
            // renamed later in document order.
            renameReferenceAttributes();
        }
    }

    /**
     * For each element with a reference attribute, only the first path segment that is exactly one
     * character long is looked up. Example: ../../b/keyValue on an element inside
     * appleWalletDesfireConfiguration, where b was mapped to appleWalletDesfireCfg, becomes
     * ../../appleWalletDesfireCfg/keyValue.
     */
    private void renameReferenceAttributes() {
        NodeList allElements = document.getElementsByTagName("*");
        for (int i = 0; i < allElements.getLength(); ++i) {
            Node n = allElements.item(i);

            Node node = n.getAttributes().getNamedItem("reference");
            if (node != null) {
                String[] value = node.getNodeValue().split("/");
                for (int element_number = 0; element_number < value.length; ++element_number) {
                    if (value[element_number].length() == 1) {
                        // The name is resolved from the element that carries the attribute, not
                        // from the target of the path. A letter with no entry in the chosen map
                        // gives null, and the segment keeps its old text.
                        String newName = resolveNewName(n, value[element_number]);
                        if (newName != null) {
                            value[element_number] = newName;
                        }
                        // The value is written back even when nothing was replaced, and the break
                        // ends the scan at the first one-letter segment either way.
                        node.setNodeValue(String.join("/", value));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks up the tree until it reaches an Apple Wallet or MIFARE 2GO container to choose which
     * map to use. A reference outside both yields null once the root is passed.
     */
    private String resolveNewNameFromParent(Node child, String children) {
        String name = "";
        if (child.getParentNode() == null) {
            return null;
        }
        // Only the parent's name is tested at each level, so when containers nest, the nearest one
        // decides the map.
        if (child.getParentNode().getNodeName().equals(appleWalletDesfireTag)) {
            name = appleWalletNames.get(children);
        } else if (child.getParentNode().getNodeName().equals(mifare2GoDesfireTag)) {
            name = mifare2GoNames.get(children);
        } else {
            name = resolveNewNameFromParent(child.getParentNode(), children);
        }

        return name;
    }

    private String resolveNewName(Node child, String children) {
        String name = "";
        // The carrying element is checked first, so a reference attribute on a container element
        // itself uses that container's map.
        if (child.getNodeName().equals(appleWalletDesfireTag)) {
            name = appleWalletNames.get(children);
        } else if (child.getNodeName().equals(mifare2GoDesfireTag)) {
            name = mifare2GoNames.get(children);
        } else {
            name = resolveNewNameFromParent(child, children);
        }

        return name;
    }
}

/*
 * Repairs mobile-credential configurations whose elements below the Apple Wallet DESFire and
 * MIFARE 2GO configurations carry one-letter names. The constructor records whether the document
 * has such a command and whether it has any one-letter element, and renameConfigurationElements
 * acts only when both hold. It walks every element in document order and names each one-letter
 * child of the two configurations from what that child contains and from the renames that came
 * before it. Each letter-to-name pair is stored in one of two maps, which updateReferences then
 * uses to rewrite letters inside reference attributes.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
* In configurations containing an UpdateMobileCredentialCommand, renames single-letter element names
* below the Apple Wallet and MIFARE 2GO configurations to their proper tag names, and rewrites
* "reference" attributes that point at the renamed elements.
* */
public class AppleWalletConfigUpgrader {
    private static final String MOBILE_UPDATE_XPATH = "//rfidCommand[@class='UpdateMobileCredentialCommand']";
    private static final XPath xPath = XPathFactory.newInstance().newXPath();

    private static final String DESFIRE_CONFIG_TAG = "appleWalletDesfireConfiguration";
    private static final String MIFARE2GO_ALGORITHM_TAG = "mifare2GoDiversificationAlgorithm";
    private static final String SMART_MAX_VALUE = "SMART_MAX";
    private static final String NONE_VALUE = "NONE";

    public static final String READER_TYPE_TAG = "readerType";
    private static final String ECP_CFG_TAG = "appleWalletEcpCfg";
    private static final String DESFIRE_CFG_TAG = "appleWalletDesfireCfg";
    private static final String APPLICATION_ID_TAG = "applicationIdentification";
    private static final String KEY_DIVERSIFICATION_TAG = "keyDiversificationType";
    private static final String DESFIRE_KEY_DIVERSIFICATION_TAG = "appleWalletDesfireKeyDiversification";
    private static final String DESFIRE_DIVERSIFICATION_ALGORITHM_TAG = "appleWalletDesfireDiversificationAlgorithm";
    private static final String PRIV_CFG_TAG = "appleWalletPrivCfg";
    private static final String PRIV_KEY_DIVERSIFICATION_TAG = "appleWalletPrivKeyDiversification";
    private static final String PRIV_DIVERSIFICATION_ALGORITHM_TAG = "appleWalletPrivDiversificationAlgorithm";
    private static final String MIFARE2GO_DESFIRE_CONFIG_TAG = "mifare2GoDesfireConfiguration";
    private static final String MIFARE2GO_DESFIRE_CFG_TAG = "mifare2GODesfireCfg";

    private static final String MIFARE2GO_DESFIRE_KEY_DIVERSIFICATION_TAG = "mifare2GoDesfireKeyDiversification";
    private static final String NXP_VALUE = "NXP";

    private final Document document;
    private final boolean hasMobileUpdateCommand;
    private final boolean hasSingleLetterElements;
    /**
     * Maps each one-letter name found below appleWalletDesfireConfiguration to its new tag; filled
     * while renaming and read by updateReferences. A letter reused under a second configuration of
     * the same kind overwrites the earlier entry.
     */
    private final Map<String, String> desfireRenames = new HashMap<>();
    /**
     * Plays the same role for the MIFARE 2GO configuration, kept apart so one letter can stand for
     * different tags in the two configurations.
     */
    private final Map<String, String> mifare2GoRenames = new HashMap<>();

    /**
     * Both checks run here, before any renaming, so the decision in renameConfigurationElements
     * reflects the document as it was given.
     */
    AppleWalletConfigUpgrader(Document document) throws StorageException {
        this.document = document;
        this.hasMobileUpdateCommand = hasMobileUpdateCommandIn(document);
        this.hasSingleLetterElements = hasSingleLetterElement(document);
    }

    static boolean hasMobileUpdateCommandIn(Document document) throws StorageException {
        return evaluateMobileUpdate(document);
    }

    private static boolean evaluateMobileUpdate(Document document) throws StorageException {
        try {
            // Evaluated as BOOLEAN, so the result is true when at least one rfidCommand anywhere
            // carries exactly that class attribute; the expression is compiled again on every
            // call.
            return (boolean) xPath.compile(MOBILE_UPDATE_XPATH).evaluate(document, XPathConstants.BOOLEAN);
        } catch (XPathExpressionException exception) {
            throw new StorageException("Unable to parse configuration ", exception);
        }
    }

    /**
     * Any element in the document counts, not only those below the two configurations: a single
     * <a> anywhere makes this true.
     */
    static boolean hasSingleLetterElement(Document document) {
        NodeList elementByTag = document.getElementsByTagName("*");
        return IntStream.range(0, elementByTag.getLength())
                .mapToObj(elementByTag::item)
                .anyMatch(node -> node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().length() == 1);
    }

    /**
     * Collects only the element children into a new list, skipping text and comment nodes, so the
     * loop index does not depend on the live child list.
     */
    private static List<Node> childElements(Element element) {
        NodeList childNodes = element.getChildNodes();
        List<Node> result = new ArrayList<>();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
                result.add(childNode);

        }
        return result;
    }

    /**
     * Compares the node's own value exactly and case-sensitively; that value is null for elements,
     * so only text-like nodes can match, and surrounding whitespace makes the match fail.
     */
    private static boolean isAlgorithmValue(Node grandNode) {
        return (NXP_VALUE.equals(grandNode.getNodeValue())
                || NONE_VALUE.equals(grandNode.getNodeValue())
                || SMART_MAX_VALUE.equals(grandNode.getNodeValue()));
    }

    public void renameConfigurationElements() {
        if (hasMobileUpdateCommand && hasSingleLetterElements) {
            // Shared by every configuration element processed in this call, including the MIFARE
            // 2GO pass, so a key diversification child is named after whichever configuration was
            // renamed just before it.
            Node lastRenamedNode = null;
            NodeList elementByTag = document.getElementsByTagName("*");
            for (int i = 0; i < elementByTag.getLength(); i++) {
                Node node = elementByTag.item(i);
                if (node.getNodeName().equals(DESFIRE_CONFIG_TAG)) {
                    // applId and algoCount restart for each DESFire configuration. The first child
                    // holding applicationIdentification becomes the DESFire cfg and the second
                    // becomes the private cfg; likewise, the first algorithm text goes to DESFire
                    // and the second to private.
                    int applId = 0;
                    int algoCount = 0;
                    List<Node> desfireConfChild = childElements((Element) node);
                    // Example: children a (readerType), b (applicationIdentification), c
                    // (keyDiversificationType), d (text NXP), e (applicationIdentification), f
                    // (keyDiversificationType) and g (text NONE) become appleWalletEcpCfg,
                    // appleWalletDesfireCfg, appleWalletDesfireKeyDiversification,
                    // appleWalletDesfireDiversificationAlgorithm, appleWalletPrivCfg,
                    // appleWalletPrivKeyDiversification and
                    // appleWalletPrivDiversificationAlgorithm.
                    for (int j = 0; j < desfireConfChild.size(); j++) {
                        Node desfireConfNode = desfireConfChild.get(j);
                        NodeList desfireChildren = desfireConfNode.getChildNodes();
                        // Scans all of the child's own nodes, text included, because the algorithm
                        // branches match on a text node's value. Each branch breaks after one
                        // rename, since the child's name is no longer one letter.
                        for (int k = 0; k < desfireChildren.getLength(); k++) {
                            Node grandNode = desfireChildren.item(k);

                            if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(READER_TYPE_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), ECP_CFG_TAG);
                                document.renameNode(desfireConfNode, null, ECP_CFG_TAG);
                                lastRenamedNode = desfireConfNode;
                                break;
                            } else if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(APPLICATION_ID_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1 && applId == 0) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), DESFIRE_CFG_TAG);
                                document.renameNode(desfireConfNode, null, DESFIRE_CFG_TAG);
                                lastRenamedNode = desfireConfNode;
                                applId++;
                                break;
                            } else if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(KEY_DIVERSIFICATION_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1 && lastRenamedNode.getNodeName().equals(DESFIRE_CFG_TAG)) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), DESFIRE_KEY_DIVERSIFICATION_TAG);
                                document.renameNode(desfireConfNode, null, DESFIRE_KEY_DIVERSIFICATION_TAG);
                                lastRenamedNode = desfireConfNode;
                                break;
                            } else if (desfireConfNode.getNodeName().length() == 1 && grandNode.getNodeValue() != null
                                    && algoCount == 0 && (isAlgorithmValue(grandNode))) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), DESFIRE_DIVERSIFICATION_ALGORITHM_TAG);
                                document.renameNode(desfireConfNode, null, DESFIRE_DIVERSIFICATION_ALGORITHM_TAG);
                                lastRenamedNode = desfireConfNode;
                                algoCount++;
                                break;
                            } else if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(APPLICATION_ID_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1 && applId == 1) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), PRIV_CFG_TAG);
                                document.renameNode(desfireConfNode, null, PRIV_CFG_TAG);
                                lastRenamedNode = desfireConfNode;
                                applId++;
                                break;
                            } else if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(KEY_DIVERSIFICATION_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1 && lastRenamedNode.getNodeName().equals(PRIV_CFG_TAG)) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), PRIV_KEY_DIVERSIFICATION_TAG);
                                document.renameNode(desfireConfNode, null, PRIV_KEY_DIVERSIFICATION_TAG);
                                lastRenamedNode = desfireConfNode;
                                break;
                            } else if (desfireConfNode.getNodeName().length() == 1 && grandNode.getNodeValue() != null
                                    && algoCount == 1 && (isAlgorithmValue(grandNode))) {
                                desfireRenames.put(grandNode.getParentNode().getNodeName(), PRIV_DIVERSIFICATION_ALGORITHM_TAG);
                                document.renameNode(desfireConfNode, null, PRIV_DIVERSIFICATION_ALGORITHM_TAG);
                                lastRenamedNode = desfireConfNode;
                                algoCount++;
                                break;
                            }
                        }
                    }
                }
                // MIFARE 2GO children follow the same scheme with a single cfg.
                // applicationIdentification gives mifare2GODesfireCfg, and keyDiversificationType
                // right after it gives the key diversification tag. Every one-letter child holding
                // an algorithm value gets the algorithm tag, with no counter.
                if (node.getNodeName().equals(MIFARE2GO_DESFIRE_CONFIG_TAG)) {
                    List<Node> mifare2GoChild = childElements((Element) node);
                    for (int y = 0; y < mifare2GoChild.size(); y++) {
                        Node mifare2GoNode = mifare2GoChild.get(y);
                        NodeList mifare2GoChildren = mifare2GoNode.getChildNodes();
                        for (int z = 0; z < mifare2GoChildren.getLength(); z++) {
                            Node grandNode = mifare2GoChildren.item(z);
                            if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(APPLICATION_ID_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1) {
                                mifare2GoRenames.put(grandNode.getParentNode().getNodeName(), MIFARE2GO_DESFIRE_CFG_TAG);
                                document.renameNode(mifare2GoNode, null, MIFARE2GO_DESFIRE_CFG_TAG);
                                lastRenamedNode = mifare2GoNode;
                                break;
                            } else if (grandNode.getNodeType() == Node.ELEMENT_NODE && grandNode.getNodeName().equals(KEY_DIVERSIFICATION_TAG)
                                    && grandNode.getParentNode().getNodeName().length() == 1 && lastRenamedNode.getNodeName().equals(MIFARE2GO_DESFIRE_CFG_TAG)) {
                                mifare2GoRenames.put(grandNode.getParentNode().getNodeName(), MIFARE2GO_DESFIRE_KEY_DIVERSIFICATION_TAG);
                                document.renameNode(mifare2GoNode, null, MIFARE2GO_DESFIRE_KEY_DIVERSIFICATION_TAG);
                                lastRenamedNode = mifare2GoNode;
                                break;
                            } else if (mifare2GoNode.getNodeName().length() == 1 && grandNode.getNodeValue() != null
                                    && isAlgorithmValue(grandNode)) {
                                mifare2GoRenames.put(grandNode.getParentNode().getNodeName(), MIFARE2GO_ALGORITHM_TAG);
                                document.renameNode(mifare2GoNode, null, MIFARE2GO_ALGORITHM_TAG);
                                // This rename leaves lastRenamedNode as it was, so a key
                                // diversification child after the algorithm still matches the cfg
                                // named before it.
                                break;
                            }
                        }
                    }
                }
            }
            // References are rewritten only after all renames, once both maps are complete. When
            // either condition is false, nothing is renamed and the references stay as they are.
            updateReferences();
        }
    }

    /**
     * A path that names neither configuration is relative to the referencing element, so the
     * configuration that element sits in decides.
     */
    private static boolean isDesfireReference(Node node, String path) {
        // A path naming appleWalletDesfireConfiguration counts as DESFire even if it also names
        // the MIFARE 2GO configuration, since that check comes first.
        if (path.contains(DESFIRE_CONFIG_TAG)) {
            return true;
        }
        if (path.contains(MIFARE2GO_DESFIRE_CONFIG_TAG)) {
            return false;
        }
        // The walk starts at the parent, so the referencing element's own name is not tested;
        // reaching the document node without a match means MIFARE 2GO.
        for (Node parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
            if (parent.getNodeName().equals(DESFIRE_CONFIG_TAG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first one-letter segment of each reference is looked at, because the loop breaks
     * there whether or not a rename was found. Example: ../../b/applicationIdentification, with b
     * mapped to appleWalletDesfireCfg, becomes
     * ../../appleWalletDesfireCfg/applicationIdentification; each .. segment has two characters
     * and is passed over.
     */
    private void updateReferences() {
        NodeList elementByTag = document.getElementsByTagName("*");
        for (int i = 0; i < elementByTag.getLength(); i++) {
            Node node = elementByTag.item(i);
            Node referenceAttribute = node.getAttributes().getNamedItem("reference");
            if (referenceAttribute != null) {
                String[] references = referenceAttribute.getNodeValue().split("/");
                for (int j = 0; j < references.length; j++) {
                    if (references[j].length() == 1) {
                        // The map is chosen by the configuration the path names, or else by the
                        // one the referencing element sits in. A letter missing from the chosen
                        // map is left as it is.
                        String renamed = isDesfireReference(node, referenceAttribute.getNodeValue()) ? desfireRenames.get(references[j]) : mifare2GoRenames.get(references[j]);
                        if (renamed != null) {
                            references[j] = renamed;
                            referenceAttribute.setNodeValue(String.join("/", references));
                        }
                        break;
                    }
                }
            }
        }
    }
}

/*
 * Renames the single-character child elements of each gallagherDesfireConfiguration element to
 * descriptive tag names. It acts only when the document has an UpdateGallagherConfigurationCommand
 * rfidCommand and UpgradeHelper reports single-character tags, and both checks run once in the
 * constructor. apply walks every element in document order, and inside a Gallagher element it
 * picks the new name for each one-letter child from the first matching grandchild element. A
 * one-letter child whose text is DESFIRE is renamed only when the child renamed just before it
 * became desfireKeyDiversification, so the result depends on sibling order.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GallagherDesfireRenamer extends ConfigurationPatch {

   private static final String GALLAGHER_DESFIRE_TAG = "gallagherDesfireConfiguration";
   private static final String APPLICATION_ID_TAG = "applicationIdentification";
   private static final String BLE_DESFIRE_CFG_TAG = "apCmdParamBleDesfireCfg";
   private static final String KEY_DIVERSIFICATION_TYPE_TAG = "keyDiversificationType";
   private static final String DESFIRE_KEY_DIVERSIFICATION_TAG = "desfireKeyDiversification";
   private static final String BLE_CREDENTIAL_TYPE_TAG = "apCmdParamConfBleCredentialType";
   private static final String SITE_ID_TAG = "siteId";
   private static final String MOBILE_SITE_ID_TAG = "apCmdParamMobileSiteId";
   private final static String BLE_LOCK_CODE_RAW_TAG = "bleLockServiceCodeRaw";
   private final static String BLE_LOCK_CODE_TAG = "apCmdExtendedBleLockServiceCode";

   private final Document document;
   private final boolean hasGallagherConfig;
   private final boolean hasDesfireConfig;

   /**
    * Both detections run here against the document as it is at this point, and edits made to it
    * before apply is called do not change them.
    */
   GallagherDesfireRenamer(Document document) throws StorageException {
      this.document = document;
      hasGallagherConfig = RfidCommandDetector.hasGallagherConfig(document);
      hasDesfireConfig = UpgradeHelper.hasSingleCharTags(document);
   }

   @Override
   public void apply() {
      if (hasGallagherConfig && hasDesfireConfig) {

         // Holds the last child renamed and is never reset, so it carries over across Gallagher
         // elements and across children that matched nothing.
         Node currentNode = null;
         NodeList nodeList = document.getElementsByTagName("*");
         for (int i = 0; i < nodeList.getLength(); i++) {

            Node node = nodeList.item(i);
            if (node.getNodeName().equals(GALLAGHER_DESFIRE_TAG)) {

               List<Node> children = UpgradeHelper.getElementChildren((Element) node);
               for (int element = 0; element < children.size(); element++) {

                  Node childNode = children.get(element);
                  // Example: for the children <a><keyDiversificationType/></a><b>DESFIRE</b>, a is
                  // first renamed desfireKeyDiversification, then b, a one-letter element with
                  // exactly that text, becomes apCmdParamConfBleCredentialType.
                  if (childNode.getNodeType() == Node.ELEMENT_NODE && currentNode != null &&
                        currentNode.getNodeName().equals(DESFIRE_KEY_DIVERSIFICATION_TAG) &&
                        childNode.getNodeName().length() == 1 && "DESFIRE".equals(childNode.getTextContent())) {

                     document.renameNode(childNode, null, BLE_CREDENTIAL_TYPE_TAG);
                     currentNode = childNode;

                  }

                  // The checks below still run after the rename above, but subNode's parent is
                  // childNode, and a renamed child no longer has a one-letter name, so none of the
                  // branches can match it again.
                  NodeList subNodes = childNode.getChildNodes();
                  for (int subNodeNo = 0; subNodeNo < subNodes.getLength(); subNodeNo++) {

                     Node subNode = subNodes.item(subNodeNo);
                     if (subNode.getNodeType() == Node.ELEMENT_NODE &&
                           subNode.getNodeName().equals(APPLICATION_ID_TAG) &&
                           subNode.getParentNode().getNodeName().length() == 1) {

                        document.renameNode(childNode, null, BLE_DESFIRE_CFG_TAG);
                        currentNode = childNode;
                        // Stops at the first matching grandchild, so a child holding both
                        // applicationIdentification and siteId is named after whichever of the two
                        // comes first.
                        break;

                     } else if (subNode.getNodeType() == Node.ELEMENT_NODE &&
                           subNode.getNodeName().equals(KEY_DIVERSIFICATION_TYPE_TAG) &&
                           subNode.getParentNode().getNodeName().length() == 1) {

                        document.renameNode(childNode, null, DESFIRE_KEY_DIVERSIFICATION_TAG);
                        currentNode = childNode;
                        break;

                     } else if (subNode.getNodeType() == Node.ELEMENT_NODE &&
                           subNode.getNodeName().equals(SITE_ID_TAG) &&
                           subNode.getParentNode().getNodeName().length() == 1) {

                        document.renameNode(childNode, null, MOBILE_SITE_ID_TAG);
                        currentNode = childNode;
                        break;

                     } else if (subNode.getNodeType() == Node.ELEMENT_NODE &&
                           subNode.getNodeName().equals(BLE_LOCK_CODE_RAW_TAG) &&
                           subNode.getParentNode().getNodeName().length() == 1) {

                        document.renameNode(childNode, null, BLE_LOCK_CODE_TAG);
                        currentNode = childNode;
                        break;
                     }
                  }
               }
            }
         }
      }
   }

}

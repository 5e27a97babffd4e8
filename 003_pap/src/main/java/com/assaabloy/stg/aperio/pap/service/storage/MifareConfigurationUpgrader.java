/*
 * Rewrites an installation's XML DOM in place so that older saved data has the current form of its
 * MIFARE and DESFire read key settings, and patches one kind of update command that has already
 * been deserialized. The constructor takes the document, and each package-private upgrade method
 * edits it on its own through DOM tag lookups or an XPath query. None of them saves or
 * reserializes the document, so the caller must write it out afterwards. The three tag-based
 * methods wrap any exception in a TransformationException, and any nodes already changed before
 * the failure stay changed.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.IterableNodeList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;
import com.assaabloy.stg.commons.util.HexStringUtils;

import javax.xml.bind.DatatypeConverter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MifareConfigurationUpgrader {

    private static final Log LOGGER = LogFactory.getLog(MifareConfigurationUpgrader.class);

    private static final String MIFARE_READ_KEY_TAG_NAME = "mifareReadKey";
    private static final String CAUGHT_EXCEPTION_WHEN_UPGRADING_MIFARE_READ_KEYS_STRING = "Caught exception when upgrading Mifare Read Keys";
    private final Document document;
    private final XPath xPath = XPathFactory.newInstance().newXPath();

    MifareConfigurationUpgrader(final Document document) {
        this.document = document;
    }

    /**
     * Only a mifareReadKey element that sits directly inside another mifareReadKey is converted,
     * so the outer element keeps its name. Its text is decoded from Base64 and written back
     * through HexStringUtils.toHex, and then the element is renamed to keyValue. For example,
     * inner text "AQI=" decodes to the two bytes 1 and 2 before it is hex encoded.
     */
    void upgradeMifareReadKeysIfNeeded() throws TransformationException {
        try {
            for (final Node node : new IterableNodeList(document.getElementsByTagName(MIFARE_READ_KEY_TAG_NAME))) {
                if (MIFARE_READ_KEY_TAG_NAME.equals(node.getParentNode().getNodeName())) {
                    final byte[] byteValueOfKey = DatatypeConverter.parseBase64Binary(node.getTextContent());
                    node.setTextContent(HexStringUtils.toHex(byteValueOfKey));
                    LOGGER.debug("Changed <mifareReadKey> value from BASE64 encoded to byte string encoded");
                    document.renameNode(node, null, "keyValue");
                    LOGGER.debug("Renamed tag <mifareReadKey> to <keyValue>");
                }
            }
        } catch (Exception e) {
            throw new TransformationException(CAUGHT_EXCEPTION_WHEN_UPGRADING_MIFARE_READ_KEYS_STRING, e);
        }
    }

    /**
     * Each element with the old fully qualified class tag first gets a credType child set to the
     * MIFARE_CLASSIC_4K enum name, and only then are those elements renamed to MifareCredential.
     * The order matters because after the rename the lookup by the old tag would no longer find
     * them.
     */
    void upgradeMifareClassicOverrideCredentialsCommandIfNeeded() throws TransformationException {
        final String deprecatedTag = "com.assaabloy.a3p.pap.domain.MifareClassicCredential";
        try {
            for (final Node node : new IterableNodeList(document.getElementsByTagName(deprecatedTag))) {
                final Element element = document.createElement("credType");
                element.setTextContent(ApCmdCredType.MIFARE_CLASSIC_4K.name());
                node.appendChild(element);
                LOGGER.trace("Appended tag <credType>MIFARE_CLASSIC_4K</credType>");
            }
            renameTags(document, deprecatedTag, "MifareCredential");
        } catch (Exception e) {
            throw new TransformationException("Caught exception when upgrading Mifare Classic Override Credentials command", e);
        }
    }

    /**
     * Renames every element found under tagName with a null namespace. Nothing is wrapped here, so
     * DOM errors reach the catch block of the calling method.
     */
    private void renameTags(final Document document, final String tagName, final String renameTo) {
        for (final Node node : new IterableNodeList(document.getElementsByTagName(tagName))) {
            document.renameNode(node, null, renameTo);
            LOGGER.debug("Renamed tag from " + tagName + " to " + renameTo);
        }
    }

    /**
     * Adds a class attribute to the mifareReadKey children of each paramMifareCfg, naming the read
     * key type that matches the reader type. Children are walked in document order, so a key is
     * only tagged once a mifareReaderType sibling before it has been seen. classType is declared
     * outside both loops, so it keeps its last value into the next paramMifareCfg.
     */
    void upgradeNewMifareReadKeysIfNeeded() throws TransformationException {
        try {
            String classType = null;
            for (final Node paramMifareCfgNode : new IterableNodeList(
                    document.getElementsByTagName("paramMifareCfg"))) {
                for (final Node paramMifareCfgChildNode : new IterableNodeList(
                        paramMifareCfgNode.getChildNodes())) {
                    if ("mifareReaderType".equals(paramMifareCfgChildNode.getNodeName())) {
                        // A reader type element with no child node fails here with a null pointer.
                        // A reader type that is not supported makes getClassType throw. Both
                        // failures end as a TransformationException.
                        final String readerType = paramMifareCfgChildNode.getFirstChild().getNodeValue();
                        classType = getClassType(readerType);
                    }
                    if (classType != null && MIFARE_READ_KEY_TAG_NAME.equals(paramMifareCfgChildNode.getNodeName())) {
                        final Attr changedAttr = document.createAttribute("class");
                        changedAttr.setValue(classType);
                        // setNamedItem replaces any class attribute the key already has, so
                        // running this upgrade a second time gives the same attribute.
                        paramMifareCfgChildNode.getAttributes().setNamedItem(changedAttr);
                    }
                }
            }
        } catch (final Exception e) {
            throw new TransformationException(CAUGHT_EXCEPTION_WHEN_UPGRADING_MIFARE_READ_KEYS_STRING, e);
        }
    }

    /**
     * The three MIFARE Classic reader types give ApCmdMifareClassicReadKey, and the two MIFARE
     * Plus SL3 types give ApCmdMifarePlusSL3ReadKey. For example, APCMD_MIFARE_CLASSIC_CFG_SE
     * gives the Classic name. Any other value throws IllegalArgumentException, and a null type
     * fails inside isMifareClassic.
     */
    private String getClassType(final String readerType) {
        if (isMifareClassic(readerType)) {
            return "ApCmdMifareClassicReadKey";
        } else if (isMifarePlus(readerType)) {
            return "ApCmdMifarePlusSL3ReadKey";
        }

        throw new IllegalArgumentException("MIFARE Reader Type :" + readerType + " not supported");
    }

    private boolean isMifareClassic(final String readerType) {
        return readerType.equals("APCMD_MIFARE_CLASSIC_CFG_UID")
                || readerType.equals("APCMD_MIFARE_CLASSIC_CFG_SECTOR")
                || readerType.equals("APCMD_MIFARE_CLASSIC_CFG_SE");
    }

    private boolean isMifarePlus(final String readerType) {
        return readerType.equals("APCMD_MIFARE_PLUS_SL3_CFG")
                || readerType.equals("APCMD_MIFARE_PLUS_SL3_CFG_UID");
    }

    /**
     * Deletes every mifareReadKey found under command/apCmdReadKeyCfg/desFireReadKeyCfg anywhere
     * in the document and leaves their parent elements in place. mifareReadKey elements on other
     * paths are untouched. Only XPath failures are wrapped; a DOM error during removal propagates
     * as thrown.
     */
    void updateOfflineDesfireConfiguration() throws TransformationException {
        final String mifareReadKeyPath = "//command/apCmdReadKeyCfg/"
                + "desFireReadKeyCfg/" + "mifareReadKey";
        try {
            final XPathExpression expr = xPath.compile(mifareReadKeyPath);
            for (final Node mifareKeyNode : new IterableNodeList(
                    (NodeList) expr.evaluate(document, XPathConstants.NODESET))) {
                mifareKeyNode.getParentNode().removeChild(mifareKeyNode);
            }
        } catch (final XPathExpressionException e) {
            throw new TransformationException(
                    "Transformation Error while transforming desfire key", e);
        }
    }

    /**
     * Works on deserialized objects rather than on the DOM. Each selected
     * UpdateMifareClassicConfigurationCommand whose RFID configuration has no state gets
     * APCMD_CFG_ACTIVE, and the wrapper is flagged as upgraded. Commands that already have a state
     * leave both the command and the flag unchanged.
     */
    void updateMifareClassicUpdateCommands(final DeviceConfiguration deviceConfiguration,
                                          final UpgradedObjectsWrapper upgradedObjects) {
        deviceConfiguration.getSelectedUpdateCommands()
                .stream()
                .filter(updateCommand -> updateCommand instanceof UpdateMifareClassicConfigurationCommand)
                .forEach(updateCommand -> {
                    UpdateMifareClassicConfigurationCommand updateMifareClassicConfigurationCommand =
                            (UpdateMifareClassicConfigurationCommand) updateCommand;
                        if (updateMifareClassicConfigurationCommand.getRfidCfg().getApCmdCfgState() == null) {
                            updateMifareClassicConfigurationCommand.getRfidCfg().setCfgState(ApCmdCfgState.APCMD_CFG_ACTIVE);
                            LOGGER.debug("UpdateMifareClassicConfigurationCommand had no CfgState set. Setting it to APCMD_CFG_ACTIVE");
                            upgradedObjects.upgradeIsPerformed();
                        }
                });
    }
}

/*
 * Rewrites a parsed configuration DOM in place so that older stored Mifare data fits a newer
 * layout, and repairs Mifare Classic configuration commands that are already loaded as objects.
 * Each DOM step is its own package-private method that works on the document given to the
 * constructor, and the caller picks which steps run and in what order. The DOM steps rethrow the
 * failures they catch as StorageException. fixMissingCfgState reports each repair to the
 * InstallationState it is given.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.details.common.util.NodeListIterable;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.CardType;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;
import com.assaabloy.stg.commons.util.HexStringUtils;

import javax.xml.bind.DatatypeConverter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.tinylog.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class MifareKeyUpgrader {

    private static final String MIFARE_READ_KEY_TAG = "mifareReadKey";
    private static final String UPGRADE_ERROR_MESSAGE = "Caught exception when upgrading Mifare Read Keys";
    private final Document document;
    private final XPath xPath = XPathFactory.newInstance().newXPath();

    MifareKeyUpgrader(Document document) {
        this.document = document;
    }

    /**
     * Changes only a mifareReadKey that sits directly inside another mifareReadKey: its Base64
     * text is decoded and stored as hex text through HexStringUtils, and the inner element is then
     * renamed keyValue. Example: inner text AQID decodes to the bytes 0x01 0x02 0x03, which become
     * the hex text of the new keyValue element. Top-level mifareReadKey elements keep their names
     * and text.
     */
    void convertReadKeys() throws StorageException {
        try {
            for (Node node : new NodeListIterable(document.getElementsByTagName(MIFARE_READ_KEY_TAG))) {
                if (MIFARE_READ_KEY_TAG.equals(node.getParentNode().getNodeName())) {
                    node.setTextContent(HexStringUtils.toHex(DatatypeConverter.parseBase64Binary(node.getTextContent())));
                    Logger.debug(() -> "Changed <" + MIFARE_READ_KEY_TAG + "> value from BASE64 encoded to byte string encoded");
                    document.renameNode(node, null, "keyValue");
                    Logger.debug(() -> "Renamed tag <" + MIFARE_READ_KEY_TAG + "> to <keyValue>");
                }
            }
        } catch (Exception e) {
            // Any exception from the loop is wrapped with the shared upgrade message, not only XML
            // ones.
            throw new StorageException(UPGRADE_ERROR_MESSAGE, e);
        }
    }

    /**
     * Each element with the fully qualified Mifare Classic credential tag gets a credType child
     * set to MIFARE_CLASSIC_4K at the end of its content, and is renamed MifareCredential
     * afterwards.
     */
    void addCredentialType() throws StorageException {
        String mifareClassicTag = "com.assaabloy.a3p.pap.domain.MifareClassicCredential";
        try {
            Element element;
            for (Node node : new NodeListIterable(document.getElementsByTagName(mifareClassicTag))) {
                element = document.createElement("credType");
                element.setTextContent(CardType.MIFARE_CLASSIC_4K.name());
                node.appendChild(element);
                Logger.trace(() -> "Appended tag <credType>MIFARE_CLASSIC_4K</credType>");
            }
            // This must follow the append loop: once renamed, the elements no longer match the old
            // tag, so none of them would get a credType.
            renameMifareCredentialTags(document);
        } catch (Exception e) {
            throw new StorageException("Caught exception when upgrading Mifare Classic Override Credentials command", e);
        }
    }

    /**
     * Elements renamed by an earlier call no longer match the tag, so calling this again finds
     * nothing to rename.
     */
    private void renameMifareCredentialTags(Document document) {
        String mifareClassicTag = "com.assaabloy.a3p.pap.domain.MifareClassicCredential";
        for (Node node : new NodeListIterable(document.getElementsByTagName(mifareClassicTag))) {
            document.renameNode(node, null, "MifareCredential");
            Logger.debug(() -> "Renamed tag from " + mifareClassicTag + " to MifareCredential");
        }
    }

    /*
      Adds a class attribute to each mifareReadKey inside every paramMifareCfg node, derived from the
      mifareReaderType value found before it, e.g.:
       <mifareReadKey> => <mifareReadKey class="ApCmdMifarePlusSL3ReadKey">
     */
    void addMifareReaderClasses() throws StorageException {
        try {
            for (Node node : new NodeListIterable(document.getElementsByTagName("paramMifareCfg"))) {
                applyReaderClass(node);
            }
        } catch (Exception e) {
            throw new StorageException(UPGRADE_ERROR_MESSAGE, e);
        }
    }

    /**
     * Maps the reader type to the class name written on its read keys; a type that is neither
     * Mifare Classic nor Mifare Plus throws.
     */
    private static String readerTypeToCommand(CredentialConfig readerType) {
        if (readerType.isOfType(CredentialType.MIFARE_CLASSIC)) {
            return "ApCmdMifareClassicReadKey";
        } else if (readerType.isOfType(CredentialType.MIFARE_PLUS)) {
            return "ApCmdMifarePlusSL3ReadKey";
        } else {
            throw Exceptions.illegalArgument("MIFARE Reader Type :" + readerType + " not supported");
        }
    }

    /**
     * Children are read in document order, and readerClass carries over from one child to the
     * next. A mifareReadKey that comes before the first mifareReaderType gets no class, and a
     * later mifareReaderType changes the class for the keys after it. Example: the children
     * mifareReaderType (a Plus type), mifareReadKey and mifareReadKey give both keys
     * class="ApCmdMifarePlusSL3ReadKey".
     */
    private void applyReaderClass(Node node) {
        String readerClass = null;

        for (Node childNode : new NodeListIterable(node.getChildNodes())) {
            if ("mifareReaderType".equals(childNode.getNodeName())) {
                readerClass = readerTypeToCommand(CredentialConfig.fromName(childNode.getFirstChild().getNodeValue()));
            }

            if (readerClass != null && "mifareReadKey".equals(childNode.getNodeName())) {
                Attr attr = document.createAttribute("class");
                attr.setValue(readerClass);
                childNode.getAttributes().setNamedItem(attr);
            }
        }
    }

    /**
     * Removes the mifareReadKey elements nested in the DESFire read key configuration of read key commands.
     */
    void removeDesfireReadKeys() throws StorageException {
        // Matches only mifareReadKey elements that are direct children of desFireReadKeyCfg under
        // apCmdReadKeyCfg of a command element, anywhere in the document; any other mifareReadKey
        // stays.
        String path = "//command/apCmdReadKeyCfg/desFireReadKeyCfg/mifareReadKey";
        try {
            XPathExpression expression = xPath.compile(path);
            NodeList rootNodeList = (NodeList) expression.evaluate(document, XPathConstants.NODESET);
            for (Node mifareReadKeyNode : new NodeListIterable(rootNodeList)) {
                mifareReadKeyNode.getParentNode().removeChild(mifareReadKeyNode);
            }
        } catch (XPathExpressionException e) {
            throw new StorageException("Transformation Error while transforming desfire key", e);
        }
    }

    /**
     * Works on the deserialized commands rather than the DOM. Each
     * UpdateMifareClassicConfigurationCommand whose parameter config has no cfg state gets
     * APCMD_CFG_ACTIVE, and commands that already have a state are left alone.
     */
    void fixMissingCfgState(DeviceConfiguration configuration, InstallationState state) {
        configuration.getCommands().stream()
                .filter(command -> command instanceof UpdateMifareClassicConfigurationCommand)
                .forEach(command -> {

                    UpdateMifareClassicConfigurationCommand mifareCommand = (UpdateMifareClassicConfigurationCommand) command;

                    if (mifareCommand.getParamMifareCfg().getCfgState() == null) {
                        mifareCommand.getParamMifareCfg().setCfgState(ApCmdCfgState.APCMD_CFG_ACTIVE);
                        Logger.debug(() -> "UpdateMifareClassicConfigurationCommand had no CfgState set. Setting it to APCMD_CFG_ACTIVE");

                        // Called once per repaired command: with two repaired commands
                        // markFinished runs twice, and it does not run at all when no command
                        // needed a repair.
                        state.markFinished();
                    }
                });
    }
}

/*
 * Applies in-place DOM edits to the card reader keys and credential entries of one device
 * configuration document, plus one correction on the deserialized result. The caller invokes the
 * DOM methods in a fixed order after XmlConfigMigrator.migrateDocument, and each method turns its
 * failures into a StorageException. applyActiveCfgState runs last, on the DeviceConfiguration
 * built from the edited XML.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialTechnology;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml.NodeListIterable;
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

class MifareUpgrader {
    private static final String mifareReadKeyTag = "mifareReadKey";
    private static final String readKeyErrorMessage = "Caught exception when upgrading Mifare Read Keys";
    private final Document document;
    private final XPath xpath = XPathFactory.newInstance().newXPath();

    MifareUpgrader(Document document) {
        this.document = document;
    }

    /**
     * Converts only a mifareReadKey nested directly inside another mifareReadKey. Its Base64 text
     * is decoded to bytes and written back through HexStringUtils.toHex. The inner element is then
     * renamed keyValue, while the outer one keeps its name. Any exception becomes a
     * StorageException.
     */
    void convertReadKeysToHex() throws StorageException {
        try {
            NodeList readKeys = document.getElementsByTagName(mifareReadKeyTag);
            for (Node key : new NodeListIterable(readKeys)) {
                if (mifareReadKeyTag.equals(key.getParentNode().getNodeName())) {
                    key.setTextContent(HexStringUtils.toHex(DatatypeConverter.parseBase64Binary(key.getTextContent())));
                    Logger.debug(() -> "Changed <mifareReadKey> value from BASE64 encoded to byte string encoded");
                    document.renameNode(key, null, "keyValue");
                    Logger.debug(() -> "Renamed tag <mifareReadKey> to <keyValue>");
                }
            }
        } catch (Exception e) {
            throw new StorageException(readKeyErrorMessage, e);
        }
    }

    /**
     * Appends credType MIFARE_CLASSIC_4K to every element with the full class tag, and only then
     * renames those elements. After the rename, a lookup by that tag would find nothing.
     */
    void addCredentialType() throws StorageException {
        final String credentialTag = "com.assaabloy.a3p.pap.domain.MifareClassicCredential";
        try {
            NodeList mifareClassicCredentials = document.getElementsByTagName(credentialTag);
            for (Node mifareCredential : new NodeListIterable(mifareClassicCredentials)) {
                Element credTypeTag = document.createElement("credType");
                credTypeTag.setTextContent(ApCmdCredType.MIFARE_CLASSIC_4K.name());
                mifareCredential.appendChild(credTypeTag);
                Logger.trace(() -> "Appended tag <credType>MIFARE_CLASSIC_4K</credType>");
            }

            renameMifareCredentialTags(document);
        } catch (Exception e) {
            throw new StorageException(
                    "Caught exception when upgrading Mifare Classic Override Credentials command", e);
        }
    }

    private void renameMifareCredentialTags(Document document) {
        NodeList nodes = document.getElementsByTagName("com.assaabloy.a3p.pap.domain.MifareClassicCredential");

        for (Node node : new NodeListIterable(nodes)) {
            document.renameNode(node, null, "MifareCredential");
            Logger.debug(() -> "Renamed tag from com.assaabloy.a3p.pap.domain.MifareClassicCredential to MifareCredential");
        }
    }

    /**
     * An unsupported reader type throws from readerTypeToClass and surfaces as a StorageException
     * carrying the read-key message.
     */
    void convertReaderConfigs() throws StorageException {
        try {
            NodeList mifareReaderConfigs = document.getElementsByTagName("paramMifareCfg");
            for (Node cfgNode : new NodeListIterable(mifareReaderConfigs)) {
                setReaderClass(cfgNode);
            }
        } catch (Exception e) {
            throw new StorageException(readKeyErrorMessage, e);
        }
    }

    /**
     * Classic support is tested first, so a type that supports both technologies maps to the
     * classic read key class.
     */
    private static String readerTypeToClass(CredentialConfig readerType) {
        if (readerType.supportsDeviceType(CredentialTechnology.MIFARE_CLASSIC)) {
            return "ApCmdMifareClassicReadKey";
        } else if (readerType.supportsDeviceType(CredentialTechnology.MIFARE_PLUS)) {
            return "ApCmdMifarePlusSL3ReadKey";
        }

        throw ErrorFactory.createException("MIFARE Reader Type :" + readerType + " not supported");
    }

    /**
     * Children are scanned in order. A mifareReadKey gets the class attribute only if a
     * mifareReaderType came before it in the same config. A later reader type changes the class
     * for the keys that follow it.
     */
    private void setReaderClass(Node cfgNode) {
        final String readKeyTag = "mifareReadKey";
        final String readerTypeTag = "mifareReaderType";
        String readerClass = null;
        for (Node paramNode : new NodeListIterable(cfgNode.getChildNodes())) {
            if (readerTypeTag.equals(paramNode.getNodeName())) {
                final String type = paramNode.getFirstChild().getNodeValue();
                readerClass = readerTypeToClass(CredentialConfig.fromName(type));
            }
            if (readerClass != null && readKeyTag.equals(paramNode.getNodeName())) {
                Attr classAttr = document.createAttribute("class");
                classAttr.setValue(readerClass);
                paramNode.getAttributes().setNamedItem(classAttr);
            }
        }
    }

    /**
     * Removes only mifareReadKey elements at exactly this path under a command; any other
     * mifareReadKey stays in place.
     */
    void removeDesfireReadKeys() throws StorageException {
        String expression = "//command/apCmdReadKeyCfg/desFireReadKeyCfg/mifareReadKey";

        try {
            XPathExpression expr = xpath.compile(expression);
            NodeList nl = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

            for (Node desfireReadKey : new NodeListIterable(nl)) {
                desfireReadKey.getParentNode().removeChild(desfireReadKey);
            }
        } catch (XPathExpressionException e) {
            throw new StorageException("Transformation Error while transforming desfire key", e);
        }
    }

    /**
     * A missing state does not show in the XML text comparison, so marking the store here is what
     * records this change.
     */
    void applyActiveCfgState(DeviceConfiguration deviceConfiguration, InstallationContext store) {
        deviceConfiguration.getSelectedUpdateCommands().stream()
                .filter(cmd -> cmd instanceof UpdateMifareClassicConfigurationCommand)
                .forEach(c -> {
                    UpdateMifareClassicConfigurationCommand mifareCfgCmd = (UpdateMifareClassicConfigurationCommand) c;
                    if (mifareCfgCmd.getConfig().getCfgState() == null) {
                        mifareCfgCmd.getConfig().setCfgState(ApCmdCfgState.APCMD_CFG_ACTIVE);
                        Logger.debug(() -> "UpdateMifareClassicConfigurationCommand had no CfgState set. Setting it to APCMD_CFG_ACTIVE");
                        store.markComplete();
                    }
                });
    }
}

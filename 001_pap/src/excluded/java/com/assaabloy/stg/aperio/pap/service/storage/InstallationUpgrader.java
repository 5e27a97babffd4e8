/*
 * Brings stored installation data up to date. Each supplied XML string is parsed, migrated and
 * patched as a DOM, then deserialized with XStreamSerializer into the shared InstallationContext.
 * upgrade handles installation settings, encryption settings and the door model first, then
 * converts each settingsOverrides entry as a device configuration. The store is marked when
 * upgraded text differs from its input, when a securityMode setting or door model set is present,
 * or when a device configuration cannot be read. A StorageException in the first three steps
 * aborts the whole upgrade, while a failing device configuration is only logged and dropped.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleInstallationException;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfigurationSet;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml.NodeListIterable;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.assaabloy.stg.aperio.pap.service.storage.converters.XStreamSerializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Upgrades stored installation data to the current format.
 */
class InstallationUpgrader {

    private static final String newChannelMaskTag = "newChannelMask";

    /**
     * Collects every deserialized result and the completion mark; callers read it through getStore
     * after upgrade.
     */
    private final InstallationContext store = new InstallationContext();
    private final Map<String, String> settingsOverrides;
    private String installationXml;
    private String deviceConfigXml;
    private String doorModelXml;

    /**
     * Device-only form: the three other XML fields stay null, so upgrade runs only the device
     * configuration step for this single entry.
     */
    InstallationUpgrader(String deviceId, String serializedObject) {
        settingsOverrides = new HashMap<>();
        settingsOverrides.put(deviceId, serializedObject);
    }

    InstallationUpgrader(String installationXml, String deviceConfigXml, String doorModelXml, Map<String, String> settingsOverrides) {
        this.installationXml = installationXml;
        this.deviceConfigXml = deviceConfigXml;
        this.doorModelXml = doorModelXml;
        this.settingsOverrides = settingsOverrides;
    }

    /**
     * The result is store.isComplete(), which also becomes true when a device configuration failed
     * to read. A true result does not by itself mean every entry was converted.
     */
    boolean upgrade() throws IncompatibleInstallationException {
        try {
            if (installationXml != null) {
                upgradeInstallationSettings(installationXml);
            }
            if (deviceConfigXml != null) {
                upgradeEncryptionSettings(deviceConfigXml);
            }
            if (doorModelXml != null) {
                upgradeDoorIdentificationModel(doorModelXml);
            }

            for (Map.Entry<String, String> e : settingsOverrides.entrySet()) {
                upgradeDeviceConfiguration(e.getKey(), e.getValue());
            }
            return store.isComplete();
        } catch (StorageException e) {
            throw new IncompatibleInstallationException("Failed to upgrade the installation.", e);
        }
    }

    InstallationContext getStore() {
        return store;
    }

    /**
     * stringBefore is serialized from the freshly parsed document rather than taken from the
     * input, so differences in formatting alone do not count as an upgrade. The settings object is
     * stored whether or not anything changed.
     */
    private void upgradeInstallationSettings(String serializedObject) throws StorageException {
        Document document = XmlConfigMigrator.parseXml(serializedObject);
        String stringBefore = XmlConfigMigrator.toXmlString(document);

        XmlConfigMigrator.migrateDocument(document);
        convertChannelMasks(document);

        String upgraded = XmlConfigMigrator.toXmlString(document);

        if (!stringBefore.equals(upgraded)) {
            Logger.trace(() -> "Installation settings were upgraded");
            Logger.trace(() -> "Device configuration string was upgraded from\n" + stringBefore + "\nto\n" + upgraded);
            store.markComplete();
        }
        store.setInstallationSettings(
                XStreamSerializer.INSTANCE.fromXml(upgraded, InstallationSettings.class));
    }

    /**
     * The wrapper tags are removed as plain text before parsing. The contains test matches the
     * name anywhere in the string. When the name is absent, nothing is set and the store is not
     * marked.
     */
    private void upgradeDoorIdentificationModel(String serializedObject) throws StorageException {
        if (serializedObject.contains("doorIdentificationModelSet")) {
            String xmlString = serializedObject.replace("<doorIdentificationModelSet>", "");
            xmlString = xmlString.replace("</doorIdentificationModelSet>", "");
            Document document = XmlConfigMigrator.parseXml(xmlString);
            XmlConfigMigrator.migrateDocument(document);
            store.setStandaloneLockConfig(XStreamSerializer.INSTANCE.fromXml(XmlConfigMigrator.toXmlString(document), DoorConfigurationSet.class));
            store.markComplete();
        }
    }

    /**
     * The store is marked only when a securityMode child exists. The profile is always
     * deserialized from the unmodified input string.
     */
    private void upgradeEncryptionSettings(String serializedObject) throws StorageException {
        if (hasSecurityModeSetting(serializedObject)) {
            store.markComplete();
        }
        store.setProfile(XStreamSerializer.INSTANCE.fromXml(serializedObject, LockSettings.class));
    }

    /**
     * Looks only at direct children of each encryptionkey element, and returns true at the first
     * securityMode found.
     */
    private boolean hasSecurityModeSetting(String serializedObject) throws StorageException {
        Document document = XmlConfigMigrator.parseXml(serializedObject);
        NodeList keys = document.getElementsByTagName("encryptionkey");
        for (Node key : new NodeListIterable(keys)) {
            for (Node child : new NodeListIterable(key.getChildNodes())) {
                if ("securityMode".equals(child.getNodeName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every patch object is built before XmlConfigMigrator.migrateDocument, so its constructor
     * detections see the document as parsed; stringBefore is captured at that same point. The
     * patch calls then run in a fixed order on one document, each seeing the edits made before it.
     */
    private void upgradeDeviceConfiguration(String mac, String serializedObject) {
        try {
            Document document = XmlConfigMigrator.parseXml(serializedObject);

            MifareUpgrader mifareUpgrader = new MifareUpgrader(document);
            String stringBefore = XmlConfigMigrator.toXmlString(document);
            SecurityModeUpgrader securityModeUpgrader = new SecurityModeUpgrader(document);
            RfidConfigPatcher rfidPatcher = new RfidConfigPatcher(document);
            AppleWalletUpgrader appleWalletUpgrader = new AppleWalletUpgrader(document);
            GallagherDesfireRenamer gallagherDesfireRenamer = new GallagherDesfireRenamer(document);
            StidConfigUpgrader stidConfigUpgrader = new StidConfigUpgrader(document);
            DisableMobileCredentialsConfig disableMobileCredentialsConfig = new DisableMobileCredentialsConfig(document);
            XmlConfigMigrator.migrateDocument(document);
            mifareUpgrader.convertReadKeysToHex();
            mifareUpgrader.addCredentialType();
            convertChannelMasks(document);
            mifareUpgrader.convertReaderConfigs();
            moveSecurityModeToCommands(document);
            mifareUpgrader.removeDesfireReadKeys();
            securityModeUpgrader.upgrade();
            rfidPatcher.applyPatches();
            appleWalletUpgrader.apply();
            gallagherDesfireRenamer.apply();
            stidConfigUpgrader.apply();
            // When this patch returns its own document, that document is serialized and
            // deserialized instead of the one edited above.
            Optional<Document> disabledMobileCredentialDoc = disableMobileCredentialsConfig.buildPatchedDocument();
            String upgraded = disabledMobileCredentialDoc.isPresent() ? XmlConfigMigrator.toXmlString(disabledMobileCredentialDoc.get())
                    : XmlConfigMigrator.toXmlString(document);

            if (!stringBefore.equals(upgraded)) {
                Logger.trace(() -> "Device configurations were upgraded");
                Logger.trace(() -> "Device configuration string was upgraded from\n" + stringBefore + "\nto\n" + upgraded);
                store.markComplete();
            }

            DeviceConfiguration configuration =
                    XStreamSerializer.INSTANCE.fromXml(upgraded, DeviceConfiguration.class);

            // Runs on the deserialized object after the text comparison, since it changes fields
            // rather than XML and marks the store itself.
            mifareUpgrader.applyActiveCfgState(configuration, store);
            store.addDeviceConfiguration(configuration);
        } catch (StorageException | ClassCastException e) {
            store.markComplete();
            store.addLogEntry(mac);
            Logger.info(e, "Unable to read a DeviceConfiguration object. It will be removed once the installation has upgraded.");
        }
    }

    /**
     * Removes the given node and appends a new newChannelMask element at the end of the parent, so
     * its position changes. The new element holds one radioChannel for each comma-separated token
     * of the old node's whole text. Example: text "0B, 0C" gives CH_0B and CH_0C inside channels.
     */
    private void convertChannelMask(Document document, Node channelMask) {
        Node parent = channelMask.getParentNode();
        parent.removeChild(channelMask);

        Element newChannelMask = document.createElement(newChannelMaskTag);
        Element channels = document.createElement("channels");
        newChannelMask.appendChild(channels);

        for (String channelInHex : channelMask.getTextContent().split(",")) {
            Element channel = document.createElement("radioChannel");
            appendTextChild(channel, "CH_" + channelInHex.trim(), channels);
        }

        parent.appendChild(newChannelMask);
    }

    /**
     * Acts only on command elements whose class attribute names one of the two security mode
     * command classes.
     */
    private void moveSecurityModeToCommands(Document document) {
        NodeList commands = document.getElementsByTagName("command");

        for (Node command : new NodeListIterable(commands)) {
            if (isSecurityModeCommand(command.getAttributes().getNamedItem("class"))) {
                moveSecurityMode(document, command);
            }
        }
    }

    private static boolean isSecurityModeCommand(Node classAttr) {
        return classAttr != null
                && ("UpdateSecurityModeCommand".equals(classAttr.getNodeValue())
                || "UpdateSecurityModeInLockCommand".equals(classAttr.getNodeValue()));
    }

    /**
     * When several key children exist, the last one is used. Its securityMode text becomes an
     * apCmdSecurityMode element appended to the command. That key element is removed even when it
     * held no securityMode; with no key child, nothing is removed.
     */
    private static void moveSecurityMode(Document document, Node command) {
        String scurityMode = null;
        Node keyNode = null;

        for (Node node : new NodeListIterable(command.getChildNodes())) {
            if (isKeyNode(node)) {
                keyNode = node;
                scurityMode = extractSecurityMode(node);
            }
        }

        if (scurityMode != null) {
            Element element = document.createElement("apCmdSecurityMode");
            appendTextChild(element, scurityMode, command);
        }

        removeNode(keyNode);
    }

    private static boolean isKeyNode(Node node) {
        return "key".equals(node.getNodeName());
    }

    /**
     * Reads the text of each securityMode element's first child node and detaches that element.
     * With several such elements, the last one's text is returned.
     */
    private static String extractSecurityMode(Node keyNode) {
        String securityMode = null;
        for (Node n : new NodeListIterable(keyNode.getChildNodes())) {
            if ("securityMode".equals(n.getNodeName())) {
                securityMode = n.getFirstChild().getNodeValue();
                keyNode.removeChild(n);
            }
        }
        return securityMode;
    }

    private static void removeNode(Node node) {
        if (node != null) {
            Node parent = node.getParentNode();
            parent.removeChild(node);
        }
    }

    private static void appendTextChild(Node child, String value, Node parent) {
        child.setTextContent(value);
        parent.appendChild(child);
    }

    /**
     * A newChannelMask element is converted only when its parent is a command and the child node
     * after its first child is a channelMask element. The check looks at that second node, not at
     * the first.
     */
    private void convertChannelMasks(Document document) {
        NodeList newChannelMasks = document.getElementsByTagName(newChannelMaskTag);

        for (Node channelMask : new NodeListIterable(newChannelMasks)) {
            Node grandParent = channelMask.getParentNode();

            if ("command".equals(grandParent.getNodeName())) {
                Node firstChild = channelMask.getFirstChild().getNextSibling();
                if ("channelMask".equals(firstChild.getNodeName())) {
                    convertChannelMask(document, channelMask);
                }
            }
        }
    }
}

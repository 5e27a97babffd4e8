/*
 * Tests the XML upgraders that rename the child elements of stored mobile credential
 * configurations. Each test builds a minimal device configuration whose single rfidCommand carries
 * a class attribute and a configuration body. It runs one upgrader on the parsed document and then
 * inspects the child element names or references. The cases cover renaming by what a child holds,
 * rewriting a reference to a renamed child, renaming only the first matching STID child, and the
 * documents each upgrader leaves unchanged.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class MobileCredentialConfigUpgradersTest {

    /**
     * Wraps config in deviceConfiguration, commands and rfidCommand, with command as the class
     * attribute; the last test shows the upgraders act on it.
     */
    private static Document device(String command, String config) throws StorageException {
        return UpgradeHelper.parseXml("<deviceConfiguration><commands><rfidCommand class=\"" + command + "\">"
                + config + "</rfidCommand></commands></deviceConfiguration>");
    }

    /**
     * Returns the names of the element children of the first element tagged parent, in the order
     * getElementChildren gives them.
     */
    private static List<String> childNames(Document document, String parent) {
        List<String> names = new ArrayList<>();
        for (Node child : UpgradeHelper.getElementChildren((Element) document.getElementsByTagName(parent).item(0))) {
            names.add(child.getNodeName());
        }
        return names;
    }

    @Test
    void gallagherConfigurationGetsItsNamedTags() throws StorageException {
        // Each child from a to e is picked out by the tag inside it, or, for c, by its text.
        Document document = device("UpdateGallagherConfigurationCommand", "<gallagherDesfireConfiguration>"
                + "<a><applicationIdentification>1</applicationIdentification></a>"
                + "<b><keyDiversificationType>NXP</keyDiversificationType></b>"
                + "<c>DESFIRE</c>"
                + "<d><siteId>5</siteId></d>"
                + "<e><bleLockServiceCodeRaw>AA</bleLockServiceCodeRaw></e>"
                + "</gallagherDesfireConfiguration>");
        new GallagherDesfireRenamer(document).apply();
        // Order is kept: a becomes apCmdParamBleDesfireCfg, b becomes desfireKeyDiversification, c
        // becomes apCmdParamConfBleCredentialType, d becomes apCmdParamMobileSiteId and e becomes
        // apCmdExtendedBleLockServiceCode.
        assertEquals(List.of("apCmdParamBleDesfireCfg", "desfireKeyDiversification", "apCmdParamConfBleCredentialType",
                "apCmdParamMobileSiteId", "apCmdExtendedBleLockServiceCode"), childNames(document, "gallagherDesfireConfiguration"));
    }

    @Test
    void appleWalletReferencesFollowTheRenamedTags() throws StorageException {
        // Two children, b and e, hold applicationIdentification, and d holds bare text; f refers
        // to c by a relative path.
        Document document = device("UpdateMobileCredentialCommand", "<appleWalletDesfireConfiguration>"
                + "<a><readerType>ECP</readerType></a>"
                + "<b><applicationIdentification>1</applicationIdentification></b>"
                + "<c><keyDiversificationType>NXP</keyDiversificationType></c>"
                + "<d>NXP</d>"
                + "<e><applicationIdentification>2</applicationIdentification></e>"
                + "<f reference=\"../c\"/>"
                + "</appleWalletDesfireConfiguration>");
        // Only the renaming step runs here, not a full apply.
        new AppleWalletConfigUpgrader(document).renameConfigurationElements();
        // f pointed at ../c, the child holding the key diversification; after c is renamed, the
        // reference names its new tag.
        assertEquals("../appleWalletDesfireKeyDiversification",
                ((Element) document.getElementsByTagName("f").item(0)).getAttribute("reference"));
    }

    @Test
    void onlyTheFirstStidReaderConfigurationIsRenamed() throws StorageException {
        Document document = device("UpdateStidConfigurationCommand", "<stidConfiguration>"
                + "<x><readerType>NFC</readerType></x><y><readerType>BLE</readerType></y></stidConfiguration>");
        new StidConfigUpgrader(document).apply();
        // x, the first child with a readerType, is renamed; y holds one too but keeps its name.
        assertEquals(List.of("apCmdParamStidCfg", "y"), childNames(document, "stidConfiguration"));
    }

    @Test
    void configurationsOfOtherCommandsOrAlreadyNamedAreLeftAlone() throws StorageException {
        String stid = "<stidConfiguration><x><readerType>NFC</readerType></x></stidConfiguration>";
        // A STID body under a Gallagher command class is not touched by StidConfigUpgrader.
        Document otherCommand = device("UpdateGallagherConfigurationCommand", stid);
        new StidConfigUpgrader(otherCommand).apply();
        assertEquals(List.of("x"), childNames(otherCommand, "stidConfiguration"));

        // siteCfg holds siteId, as d did in the first test, yet the renamer must leave it as it
        // is.
        Document named = device("UpdateGallagherConfigurationCommand",
                "<gallagherDesfireConfiguration><siteCfg><siteId>5</siteId></siteCfg></gallagherDesfireConfiguration>");
        // The whole document is serialized before and after, so any change at all, not only a
        // rename, fails the check.
        String before = UpgradeHelper.toXmlString(named);
        new GallagherDesfireRenamer(named).apply();
        assertEquals(before, UpgradeHelper.toXmlString(named));

        // No patched document is built for a STID command or for a
        // DisableMobileCredentialsWrapperCommand.
        assertFalse(new DisableMobileCredentialsConfig(device("UpdateStidConfigurationCommand", stid)).buildPatchedDocument().isPresent());
        assertFalse(new DisableMobileCredentialsConfig(device("DisableMobileCredentialsWrapperCommand", "<named/>"))
                .buildPatchedDocument().isPresent());
    }
}

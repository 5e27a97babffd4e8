/*
 * Answers yes-or-no questions about a parsed configuration document: each has-method evaluates one
 * fixed XPath expression and reports whether it selects at least one node. Most expressions look
 * for a command or rfidCommand element whose class attribute names a given command. One looks for
 * an UpdateExtendedRfidConfigurationsCommand element nested under the commands element of a
 * command that has a class attribute. A single shared XPath instance compiles the expression again
 * on each call, and evaluation failures reach callers as StorageException.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

class RfidCommandDetector {

    /**
     * Matches the shape RfidConfigXmlWriter.insertCommand creates, a command element whose class
     * is UpdateExtendedRfidConfigurationsCommand, at any depth, since // searches the whole
     * document.
     */
    private static final String EXTENDED_RFID_CMD =
            "//command[@class='UpdateExtendedRfidConfigurationsCommand']";

    private static final String STAND_ALONE_MIFARE_KEY =
            "//command[@class='StandAloneMifareKeyConfiguration']";

    private static final String STAND_ALONE_DESFIRE_KEY =
            "//command[@class='StandAloneDesfireKey']";

    private static final String SOAA_MIFARE_CLASSIC_KEY =
            "//command[@class='UpdateSoaaMifareClassicKeyCommand']";

    private static final String SOAA_DESFIRE_KEY =
            "//command[@class='UpdateSoaaDesFireKeyCommand']";

    private static final String SOAA_MIFARE_CLASSIC =
            "//command[@class='UpdateSoaaMifareClassicCommand']";

    private static final String SOAA_DESFIRE =
            "//command[@class='UpdateSoaaDesFireCommand']";

    private static final String SOAA_DESFIRE_CARD_SETUP =
            "//command[@class='UpdateSoaaDesFireCardSetupCommand']";

    private static final String SOAA_MIFARE_CLASSIC_CARD_SETUP =
            "//command[@class='UpdateSoaaMifareClassicCardSetupCommand']";

    private static final String OFFLINE_MIFARE =
            "//command[@class='UpdateOfflineMifareCommand']";

    private static final String OFFLINE_DESFIRE =
            "//command[@class='UpdateOfflineDesfireCommand']";

    private static final String STAND_ALONE_DESFIRE_CONFIG =
            "//command[@class='StandAloneDesfireConfiguration']";

    private static final String DATA_ON_CARD_SECTOR =
            "//command[@class='DataOnCardSectorConfiguration']";

    /**
     * Matches the shape RfidConfigXmlWriter.appendCommand creates: an element named
     * UpdateExtendedRfidConfigurationsCommand directly under a commands element that is itself a
     * direct child of a command with any class attribute.
     */
    private static final String NESTED_EXTENDED_RFID_CMD =
            "//command[@class]/commands/UpdateExtendedRfidConfigurationsCommand";

    /**
     * Tested on rfidCommand elements rather than command elements, like the next three
     * expressions.
     */
    private static final String GALLAGHER_CONFIG =
            "//rfidCommand[@class='UpdateGallagherConfigurationCommand']";

    private static final String STID_CONFIG =
            "//rfidCommand[@class='UpdateStidConfigurationCommand']";

    private static final String MOBILE_CREDENTIAL =
            "//rfidCommand[@class='UpdateMobileCredentialCommand']";

    private static final String DISABLE_MOBILE_CREDENTIALS =
            "//rfidCommand[@class='DisableMobileCredentialsWrapperCommand']";

    /**
     * Unlike the rfidCommand form above, this matches an element named
     * UpdateGallagherConfigurationCommand itself, at any depth.
     */
    private static final String GALLAGHER_CONFIG_ROOT = "//UpdateGallagherConfigurationCommand";

    /**
     * Created once when the class loads and shared by all detection methods.
     */
    private static final XPath XPATH = XPathFactory.newInstance().newXPath();


    static boolean hasExtendedRfidCommand(Document document) throws StorageException {
        return evaluateXPath(document, EXTENDED_RFID_CMD);
    }

    static boolean hasStandAloneMifareKey(Document document) throws StorageException {
        return evaluateXPath(document, STAND_ALONE_MIFARE_KEY);
    }

    static boolean hasStandAloneDesfireKey(Document document) throws StorageException {
        return evaluateXPath(document, STAND_ALONE_DESFIRE_KEY);
    }

    static boolean hasSoaaMifareClassicKey(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_MIFARE_CLASSIC_KEY);
    }

    static boolean hasSoaaMifareClassicCardSetup(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_MIFARE_CLASSIC_CARD_SETUP);
    }

    static boolean hasSoaaDesfireKey(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_DESFIRE_KEY);
    }

    static boolean hasSoaaMifareClassic(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_MIFARE_CLASSIC);
    }

    static boolean hasSoaaDesfire(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_DESFIRE);
    }

    static boolean hasOfflineMifare(Document document) throws StorageException {
        return evaluateXPath(document, OFFLINE_MIFARE);
    }

    static boolean hasOfflineDesfire(Document document) throws StorageException {
        return evaluateXPath(document, OFFLINE_DESFIRE);
    }

    static boolean hasStandAloneDesfireConfig(Document document) throws StorageException {
        return evaluateXPath(document, STAND_ALONE_DESFIRE_CONFIG);
    }

    static boolean hasDataOnCardSector(Document document) throws StorageException {
        return evaluateXPath(document, DATA_ON_CARD_SECTOR);
    }

    static boolean hasSoaaDesfireCardSetup(Document document) throws StorageException {
        return evaluateXPath(document, SOAA_DESFIRE_CARD_SETUP);
    }

    static boolean hasNestedExtendedRfidCommand(Document document) throws StorageException {
        return evaluateXPath(document, NESTED_EXTENDED_RFID_CMD);
    }

    static boolean hasGallagherConfig(Document document) throws StorageException {
        return evaluateXPath(document, GALLAGHER_CONFIG);
    }

    static boolean hasStidConfig(Document document) throws StorageException {
        return evaluateXPath(document, STID_CONFIG);
    }

    static boolean hasMobileCredential(Document document) throws StorageException {
        return evaluateXPath(document, MOBILE_CREDENTIAL);
    }

    static boolean hasDisableMobileCredentials(Document document) throws StorageException {
        return evaluateXPath(document, DISABLE_MOBILE_CREDENTIALS);
    }

    /**
     * XPathConstants.BOOLEAN converts the selected node-set by XPath boolean rules, non-empty to
     * true and empty to false, so a document with two matching commands still yields only true. An
     * XPathExpressionException from compiling or evaluating becomes a StorageException that
     * carries it as the cause.
     */
    private static boolean evaluateXPath(Document document, String expression) throws StorageException {
        try {
            XPathExpression xPathExpression = XPATH.compile(expression);
            return (Boolean) xPathExpression.evaluate(document, XPathConstants.BOOLEAN);
        } catch (XPathExpressionException exception) {
            throw new StorageException("Unable to parse configuration ", exception);
        }
    }
}

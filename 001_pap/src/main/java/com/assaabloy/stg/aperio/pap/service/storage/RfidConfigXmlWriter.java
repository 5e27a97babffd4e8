/*
 * Builds UpdateExtendedRfidConfigurationsCommand XML inside a configuration document for a chosen
 * RFID configuration type. Each public method picks a configured type plus a supported pair,
 * either standard DESFire and Classic or SOAA Classic and DESFire. It then either inserts a
 * top-level command element before the first name element or appends a nested
 * UpdateExtendedRfidConfigurationsCommand element to the first commands element. Both forms wrap
 * the same ApCmdExtendedRfidConfigurations body, which holds a supported list of two types and a
 * configured list of one.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RfidConfigXmlWriter {

    private static final String STD_DESFIRE_TYPE = "OFFLINE_STD_DESFIRE";
    private static final String STD_CLASSIC_TYPE = "OFFLINE_STD_CLASSIC";
    private static final String MIFARE_DESFIRE_TYPE = "OFFLINE_MIFARE_DESFIRE_SOAA";
    private static final String MIFARE_CLASSIC_TYPE = "OFFLINE_MIFARE_CLASSIC_SOAA";

    private static final String TYPE_TAG = "rfidConfigurationType";
    private static final String SUPPORTED_TAG = "supported";
    private static final String CONFIGURED_TAG = "configured";
    private static final String NAME_TAG = "name";
    private static final String ROOT_TAG = "deviceconfiguration";

    private static final String COMMAND_TAG = "command";
    private static final String CLASS_ATTR = "class";
    private static final String UPDATE_RFID_CMD_CLASS = "UpdateExtendedRfidConfigurationsCommand";
    private static final String CMD_TAG = "ApCmdExtendedRfidConfigurations";
    private static final String COMMANDS_TAG = "commands";
    private static final String UPDATE_RFID_CMD_TAG = "UpdateExtendedRfidConfigurationsCommand";


    static void insertStdClassicCommand(Document document) {
        insertCommand(document, STD_CLASSIC_TYPE, STD_DESFIRE_TYPE, STD_CLASSIC_TYPE);

    }

    static void appendStdClassicCommand(Document document) {
        appendCommand(document, STD_CLASSIC_TYPE, STD_DESFIRE_TYPE, STD_CLASSIC_TYPE);
    }

    static void insertStdDesfireCommand(final Document document) {
        insertCommand(document, STD_DESFIRE_TYPE, STD_DESFIRE_TYPE, STD_CLASSIC_TYPE);
    }

    static void appendStdDesfireCommand(Document document) {
        appendCommand(document, STD_DESFIRE_TYPE, STD_DESFIRE_TYPE, STD_CLASSIC_TYPE);
        
    }

    static void insertMifareClassicCommand(final Document document) {
        insertCommand(document, MIFARE_CLASSIC_TYPE, MIFARE_CLASSIC_TYPE, MIFARE_DESFIRE_TYPE);

    }

    static void appendMifareClassicCommand(Document document) {
        appendCommand(document, MIFARE_CLASSIC_TYPE, MIFARE_CLASSIC_TYPE, MIFARE_DESFIRE_TYPE);
    }

    static void insertMifareDesfireCommand(final Document document) {
        insertCommand(document, MIFARE_DESFIRE_TYPE, MIFARE_CLASSIC_TYPE, MIFARE_DESFIRE_TYPE);

    }

    static void appendMifareDesfireCommand(Document document) {
        appendCommand(document, MIFARE_DESFIRE_TYPE, MIFARE_CLASSIC_TYPE, MIFARE_DESFIRE_TYPE);

    }

    private static void insertCommand(Document document, String type, String... supported) {
        // Needs a deviceconfiguration element, or item(0) is null and the insert below throws
        // NullPointerException. When no name element exists the reference is null, and
        // insertBefore then appends at the end of the root.
        Node rootElement = document.getElementsByTagName(ROOT_TAG).item(0);
        // Takes the first name element in document order, and insertBefore throws a DOMException
        // if that element is not a direct child of the root.
        Node nameElement = findNameElement(document);
        rootElement.insertBefore(createCommandElement(document, type, supported), nameElement);
    }

    private static void appendCommand(Document document, String type, String... supported) {
        // Only the first commands element in the document receives the new command, and if there
        // is none, the next line throws NullPointerException.
        Node commandNodes = findCommandsElement(document);
        commandNodes.appendChild(createUpdateCommandElement(document, type, supported));
    }

    private static Node findNameElement(Document document) {
        return document.getElementsByTagName(NAME_TAG).item(0);
    }


    private static Node findCommandsElement(Document document) {
        return document.getElementsByTagName(COMMANDS_TAG).item(0);
    }

    private static Node createCommandElement(Document document, String type, String... supported) {
        // Result for insertStdClassicCommand: a command element of class
        // UpdateExtendedRfidConfigurationsCommand holding ApCmdExtendedRfidConfigurations, whose
        // supported element lists OFFLINE_STD_DESFIRE then OFFLINE_STD_CLASSIC and whose
        // configured element lists OFFLINE_STD_CLASSIC.
        Element element = document.createElement(COMMAND_TAG);
        element.setAttribute(CLASS_ATTR, UPDATE_RFID_CMD_CLASS);
        element.appendChild(createConfigurationsElement(document, type, supported));

        return element;
    }

    private static Node createUpdateCommandElement(Document document, String type, String... supported) {
        // Unlike createCommandElement, the nested form has no class attribute and takes the
        // command's name as its tag.
        Element element = document.createElement(UPDATE_RFID_CMD_TAG);
        element.appendChild(createConfigurationsElement(document, type, supported));

        return element;
    }

    private static Node createConfigurationsElement(Document document, String type, String... supported) {
        Node commandNode = document.createElement(CMD_TAG);
        commandNode.appendChild(createSupportedElement(document, supported));
        commandNode.appendChild(createConfiguredElement(document, type));

        return commandNode;
    }

    private static Node createSupportedElement(Document document, String... supported) {
        Node supportedNode = document.createElement(SUPPORTED_TAG);
        // Reads exactly the first two entries, so callers must pass at least two types, and any
        // beyond two are ignored; every caller here passes two.
        supportedNode.appendChild(createTypeElement(document, supported[0]));
        supportedNode.appendChild(createTypeElement(document, supported[1]));
        return supportedNode;
    }

    private static Node createConfiguredElement(Document document, String type) {
        Node configuredNode = document.createElement(CONFIGURED_TAG);
        configuredNode.appendChild(createTypeElement(document, type));
        return configuredNode;
    }

    private static Node createTypeElement(Document document, String type) {
        Node typeNode = document.createElement(TYPE_TAG);
        typeNode.setTextContent(type);
        return typeNode;
    }

}

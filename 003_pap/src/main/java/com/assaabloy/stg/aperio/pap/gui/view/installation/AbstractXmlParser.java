package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.lang.Validate;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base of the parsers of the data files the user imports: a document builder that validates
 * against the file's schema, the version and description every such file carries, and readers of
 * the element texts.
 */
public abstract class AbstractXmlParser {

    private static final String SCHEMA_ROOT = "/com/assaabloy/stg/aperio/pap";
    private static final String HEX_PREFIX = "0x";
    private static final int HEX_RADIX = 16;

    /**
     * Set by subclasses while they read the file's version and description elements.
     */
    protected float version;
    protected String description;

    /**
     * @param schemaPath path of the schema below the program's resource root, starting with "/"
     * @return a builder whose parse throws SAXException for a document the schema refuses
     */
    protected DocumentBuilder createDocumentBuilder(String schemaPath) throws ParserConfigurationException, SAXException, IOException {
        // The path is absolute, so it resolves from the classpath root whatever package the
        // subclass is in.
        URL schemaUrl = getClass().getResource(SCHEMA_ROOT + schemaPath);
        // A missing schema is an IllegalArgumentException here, not a parse error.
        Validate.notNull(schemaUrl, "Schema " + schemaPath + " not found");
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setSchema(schemaFactory.newSchema(schemaUrl));
        factory.setIgnoringElementContentWhitespace(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Validity errors are non-fatal to the parser; throwing them makes a document the schema
        // refuses fail the parse instead of being only reported.
        builder.setErrorHandler(new ErrorHandler() {
            @Override
            public void warning(SAXParseException exception) {
                // Warnings do not refuse the file.
            }

            @Override
            public void error(SAXParseException exception) throws SAXParseException {
                throw exception;
            }

            @Override
            public void fatalError(SAXParseException exception) throws SAXParseException {
                throw exception;
            }
        });
        return builder;
    }

    protected static float readVersion(Element element) {
        // For example 1.2 gives 1.2f; text that is not a number throws NumberFormatException.
        return Float.parseFloat(element.getTextContent().trim());
    }

    /**
     * Text of the first node; the schema makes sure there is one.
     */
    protected static String readText(NodeList nodeList) {
        return nodeList.item(0).getTextContent().trim();
    }

    protected static int readInt(NodeList nodeList) {
        return Integer.parseInt(readText(nodeList));
    }

    /**
     * A code is written as a decimal number or as a hex number with 0x, for example 0x1F.
     */
    protected static int readCode(NodeList nodeList) {
        String text = readText(nodeList);
        // The prefix test ignores case, so 0X1F is read like 0x1F, as 31.
        if (text.toLowerCase().startsWith(HEX_PREFIX)) {
            return Integer.parseInt(text.substring(HEX_PREFIX.length()), HEX_RADIX);
        }
        // Decimal text, such as 31; anything else throws NumberFormatException.
        return Integer.parseInt(text);
    }

    protected static boolean hasNodes(NodeList nodeList) {
        return nodeList.getLength() > 0;
    }
}

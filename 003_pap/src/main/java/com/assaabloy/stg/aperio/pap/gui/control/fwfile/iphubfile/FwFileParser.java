/*
 * Reads the firmware version string from an XML upgrade file. It parses the file into a DOM and
 * evaluates an XPath for the text of the first version element under the fwfile root. Every
 * failure, runtime ones included, is rethrown as a ServiceException with a single message key.
 */
package com.assaabloy.stg.aperio.pap.gui.control.fwfile.iphubfile;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class FwFileParser {
    private static final Log LOGGER = LogFactory.getLog(FwFileParser.class);
    /**
     * The [1] limits the match to the first version element under the root.
     */
    private static final String FW_FILE_XPATH_EXPRESSION = "/fwfile/version[1]/text()";

    private FwFileParser() {}

    public static String parseFwFileToFetchVersionInfo(File fwUpgradeFile) throws ServiceException {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Turns on JAXP secure processing, so the parser enforces its processing limits while
            // it reads the file.
            documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document xmlDocument = documentBuilder.parse(fwUpgradeFile);
            XPath xPath = XPathFactory.newInstance().newXPath();
            XPathExpression expr = xPath.compile(FW_FILE_XPATH_EXPRESSION);

            Object result;
            String fwVersion;
            result = expr.evaluate(xmlDocument, XPathConstants.NODE);
            // When no node matches, evaluate returns null and getNodeValue throws
            // NullPointerException, which the RuntimeException branch wraps.
            fwVersion = ((Node) result).getNodeValue();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Firmware version parsed from the upgrade file: " + fwVersion);
            }

            // Empty text fails here with IllegalArgumentException, which the catch below also
            // wraps.
            Validate.isTrue(fwVersion != null && !fwVersion.isEmpty(),
                    "Error while parsing firmware version from the upgrade file.");
            return fwVersion;

        } catch (RuntimeException | IOException | ParserConfigurationException | SAXException | XPathExpressionException exception) {
            throw new ServiceException("Error while parsing firmware version from upgrade file.",
                    exception, "service-exception.firmware.parsing.failed");
        }
    }
}

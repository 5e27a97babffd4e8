/*
 * Parses a firmware upgrade file as XML once, during construction, then answers version queries
 * with XPath lookups on the held DOM. The constructor also reads the format version at once, so a
 * file that can't be read or parsed fails before the object exists. Each version getter resolves
 * one text node, guards against an empty value and parses it into a Version.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.upgradefile;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class FirmwareFileVersionReader {
  /**
   * Only the first version element under the root is read; later ones are ignored.
   */
  private static final String VERSION_XPATH =
      "/fwfile/version[1]/text()";
  private static final String FORMAT_VERSION_XPATH =
      "/fwfile/formatversion/text()";
  private static final String MAIN_VERSION_XPATH =
      "/fwfile/fwimage/imagedata[type='main']/version/text()";
  private static final String RADIO_VERSION_XPATH =
      "/fwfile/fwimage/imagedata[type='radio']/version/text()";

  private static final Supplier<String> PARSE_ERROR_MESSAGE =
      () -> "Error while parsing firmware version from the upgrade file.";

  private final XPath xPath = XPathFactory.newInstance().newXPath();

  private Document document;
  private String formatVersion;

  public FirmwareFileVersionReader(File file) {
    loadDocument(file);
  }

  public String getFormatVersion() {
    return formatVersion;
  }

  private String readFormatVersion() {
    return evaluateNodeValue(document, FORMAT_VERSION_XPATH);
  }

  public Version getFirmwareVersion() {
    return readVersion("Firmware version", VERSION_XPATH);
  }
  public Version getMainFirmwareVersion() {
    return readVersion("Main Firmware", MAIN_VERSION_XPATH);
  }

  public Version getRadioFirmwareVersion() {
    return readVersion("Radio Firmware", RADIO_VERSION_XPATH);
  }

  private Version readVersion(String version, String versionXpath) {
    String versionString = evaluateNodeValue(document, versionXpath);
    Preconditions.requireNotEmpty(versionString, PARSE_ERROR_MESSAGE);
    Logger.info(() -> version + " version parsed from the upgrade file: " + versionString);
    return Version.parse(versionString);
  }

  /**
   * The expression is evaluated as a NODE, so a missing element yields null and Validate.notNull
   * throws IllegalArgumentException. Only XPath errors are wrapped here. When a getter is the
   * caller, that IllegalArgumentException propagates unchanged; inside loadDocument its catch
   * wraps it.
   */
  private String evaluateNodeValue(Document document, String xPathExpression) {
    try {
      var result = xPath.compile(xPathExpression).evaluate(document,
          XPathConstants.NODE);
      Validate.notNull(result, "Error while parsing firmware file");
      // For the text() expressions used here this returns the node's character data as written,
      // without trimming.
      return ((Node) result).getNodeValue();
    } catch (XPathExpressionException e) {
      throw new ApplicationException(PARSE_ERROR_MESSAGE.get(), e,
          "service-exception.firmware.parsing.failed");
    }
  }

  private void loadDocument(File file) {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Block access to external DTDs and schemas
      dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
      document = dbf.newDocumentBuilder().parse(file);
      // This read stays inside the try, so a missing formatversion element is wrapped as a parse
      // error like a malformed file.
      formatVersion = readFormatVersion();
    } catch (IllegalArgumentException
        | IOException
        | ParserConfigurationException
        | SAXException e) {
      throw new ApplicationException(PARSE_ERROR_MESSAGE.get(), e,
          "service-exception.firmware.parsing.failed");
    }
  }
}

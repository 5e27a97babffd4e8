/*
 * Reads an OSS XML result into a Configuration, and writes a Configuration back out as indented
 * XML text. Parsing builds a DOM and passes each direct child of the root element to the handler
 * action registered under that element's name, so the handler's map decides how each element fills
 * the Configuration. Generation works the other way: a new document with a ConfigurationResult
 * root is filled by a ConfigurationHandler and then serialized by transform. Both directions get
 * their builder from createDocumentBuilder, so overriding it affects parsing and generation alike.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import static org.tinylog.Logger.error;
import static org.tinylog.Logger.trace;

import com.assaabloy.stg.aperio.pap.common.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.util.FileHelper;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OssXmlParser {

  /**
   * Supplies the map of element name to action; it is created once per parser and used only by
   * process.
   */
  private final ConfigurationHandler handler;

  public OssXmlParser() {
    handler = new ConfigurationHandler();
  }

  /**
   * Each call makes a new factory and builder, with namespace awareness turned on for both reading
   * and writing.
   */
  protected DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    dbFactory.setNamespaceAware(true);
    return dbFactory.newDocumentBuilder();
  }

  /**
   * Takes in the result from OSS. NOTE: Closes the input stream
   * @param input OSS Result
   * @throws ApplicationException in case of IOError or Parsing failure
   */
  public Configuration parse(File input) {
    // Try-with-resources closes the stream whether parsing succeeds or fails. An IOException from
    // opening or closing becomes an ApplicationException, and parse failures already arrive as
    // that type.
    try (InputStream inputStream = FileHelper.openInputStream(input)) {
      return parse(inputStream);
    } catch (IOException e) {
      error(e, "Error reading file");
      throw new ApplicationException("Error reading file", e);
    }
  }

  /**
   * Takes in the result from OSS.
   * @param inputStream xml stream
   * @throws ApplicationException in case of Parsing failure
   */
  public Configuration parse(InputStream inputStream) {
    final Element documentElement;
    // Any failure while building or parsing, including malformed XML, is logged and rethrown as
    // ApplicationException. The stream is not closed here.
    try {
      documentElement = createDocumentBuilder()
          .parse(inputStream)
          .getDocumentElement();
    } catch (Exception e) {
      error(e, "error parsing OSS xml");
      throw new ApplicationException("Error parsing xml", e);
    }

    final var configuration = new Configuration();

    // Only direct element children of the root are dispatched, and deeper content is left to the
    // handler actions.
    var rootElements = OSSImportExportUtils.childElements(documentElement);
    rootElements.forEach(element -> process(element, configuration));

    return configuration;
  }

  private void process(Element rootElement, Configuration configuration) {
    trace(() -> "NodeName: " + rootElement.getNodeName());
    // A name with no registered action falls back to unknownElement, which only logs, so
    // unrecognised elements are skipped rather than failing the parse.
    handler.nodeMapper()
        .getOrDefault(rootElement.getNodeName(), OSSImportExportUtils::unknownElement)
        .accept(configuration, rootElement);
  }

  public String generateDocument(Configuration configuration)
      throws ParserConfigurationException, StorageException {
    Document doc = createDocumentBuilder().newDocument();

    var rootElement = doc.createElement("ConfigurationResult");
    // The namespace is added as a plain attribute on an element created without a namespace, so it
    // appears in the output only as text.
    rootElement.setAttribute("xmlns", "http://oss-so.com");
    doc.appendChild(rootElement);

    new ConfigurationHandler().generateDocument(doc, rootElement, configuration);

    return transform(doc);
  }

  private String transform(Document doc) throws StorageException {
    // Closing a StringWriter does nothing, but its declared IOException is caught along with
    // transformer failures and wrapped as StorageException.
    try (var w = new StringWriter()) {
      var tf = TransformerFactory.newInstance();
      tf.setAttribute("indent-number", 2);
      tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
      Transformer transformer = tf.newTransformer();
      transformer.setOutputProperty(OutputKeys.METHOD, "xml");
      // The output keeps the XML declaration, declares UTF-8 and indents nested elements by two
      // spaces.
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(doc), new StreamResult(w));
      return w.toString();
    } catch (IOException | TransformerException e) {
      throw new StorageException("Failed to create string from Document", e);
    }
  }


}

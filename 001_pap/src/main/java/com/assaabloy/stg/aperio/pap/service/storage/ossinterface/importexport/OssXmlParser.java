/*
 * Converts OSS configuration XML to and from a Configuration object. Parsing builds a
 * namespace-aware DOM and passes each element that childElements returns for the root to a
 * handler. The handler is chosen by element name from the ConfigurationHandler node map, with
 * unknownElement as the fallback, and every handler fills the same Configuration. Generation
 * builds a new DOM with a ConfigurationResult root, lets a ConfigurationHandler fill it, and turns
 * it into indented UTF-8 text.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;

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

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OssXmlParser {
    /**
     * Shared by every parse call on this instance; its node map supplies the handler for each
     * element name.
     */
    private final ConfigurationHandler handler = new ConfigurationHandler();

    /**
     * Being protected, this can be overridden; parse and generateDocument both get a new builder
     * from it on each call.
     */
    protected DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Sets which protocols the parser may use to fetch external DTDs and schemas.
        dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        dbf.setNamespaceAware(true);

        return dbf.newDocumentBuilder();
    }

    /**
     * The stream is closed by try-with-resources once parsing ends. Only I/O failures from opening
     * or closing are caught here; parse failures already arrive as ServiceException and pass
     * through unchanged.
     */
    public Configuration parse(final File file) throws ServiceException {
        try (InputStream inputStream = IoUtils.openInput(file)) {
            return parse(inputStream);
        } catch (IOException e) {
            Logger.error(e, "Error reading file");
            throw new ServiceException("Error reading file", e);
        }
    }

    /**
     * The caller owns the stream, and it is not closed here. Any exception while building or
     * parsing is logged and rethrown as ServiceException.
     */
    public Configuration parse(final InputStream inputStream) throws ServiceException {
        final Element root;
        try {
            final Document doc = createDocumentBuilder().parse(inputStream);
            root = doc.getDocumentElement();
        } catch (final Exception e) {
            Logger.error(e, "error parsing OSS xml");
            throw new ServiceException("Error parsing xml", e);
        }

        final Configuration conf = new Configuration();
        // If the root yields no elements, the result is a new Configuration holding only its
        // defaults.
        for (final Element e : OSSImportExportUtils.childElements(root)) {
            process(e, conf);
        }

        return conf;
    }

    private void process(final Element e, final Configuration conf) {
        final String nodeName = e.getNodeName();
        Logger.trace(() -> "NodeName: " + nodeName);
        // Lookup uses the raw node name, prefix included, so a prefixed name only matches a key
        // that has the same prefix; names with no entry go to unknownElement.
        handler.nodeMapper()
                .getOrDefault(e.getNodeName(), OSSImportExportUtils::unknownElement)
                .accept(conf, e);
    }

    public String generateDocument(final Configuration config) throws ParserConfigurationException, StorageException {
        final Document doc = createDocumentBuilder().newDocument();
        final Element root = doc.createElement("ConfigurationResult");
        root.setAttribute("xmlns", "http://oss-so.com");
        // The root must be in the document before the handler runs so the nodes it appends under
        // root belong to doc.
        doc.appendChild(root);

        // A new handler is used here, separate from the handler field that parsing uses.
        new ConfigurationHandler().generateDocument(doc, root, config);

        return transform(doc);
    }

    private String transform(final Document doc) throws StorageException {
        try (StringWriter sw = new StringWriter()) {
            TransformerFactory tf = TransformerFactory.newInstance();
            // With INDENT set to yes below, this gives two spaces per nesting level.
            tf.setAttribute("indent-number", 2);
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            // Keeps the XML declaration, which then names the UTF-8 encoding set below.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString();
        } catch (IOException | TransformerException e) {
            throw new StorageException("Failed to create string from Document", e);
        }
    }


}

/*
 * Identifies what kind of XML configuration a string or file holds (offline door data, encrypted
 * OSS, plain OSS or unknown) from its parsed DOM. It also validates an OSS file against the
 * manufacturer XSD for a given XMLVersion. Detection is static and takes the parse step as a
 * function, so string and file input share one path, and any parse failure gives an unknown
 * XMLInfo rather than an exception. Validation builds a new schema factory and validator per call,
 * both with external DTD and schema access turned off, and reports failure as false.
 */
package com.assaabloy.stg.aperio.pap.ossxml;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.service.storage.xml.XMLInfo;
import com.assaabloy.stg.aperio.pap.service.storage.xml.StorageFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class OssXmlValidator {

    private static final String SCHEMA_BASE_PATH = "/schemas/oss-interface/";

    private static final String MANUFACTURER_SCHEMA_FILE = "/ManufacturerProductData.xsd";

    /**
     * The text is encoded as UTF-8 bytes before parsing; a parse failure is logged and returned as
     * null, which detectVersion turns into an unknown result.
     */
    public static XMLInfo detectVersionFromString(String xmlData) {
        return detectVersion(documentBuilder -> {
            try {
                // A null xmlData fails inside this try as well, so it also ends as null and then
                // unknown.
                return documentBuilder.parse(new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                Logger.info(e, "Unable to detect file version");
            }
            return null;
        });
    }

    private Validator createValidator(Schema schema) throws SAXNotRecognizedException, SAXNotSupportedException {
        Validator validator = schema.newValidator();
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        return validator;
    }

    private SchemaFactory createSchemaFactory() throws SAXNotRecognizedException, SAXNotSupportedException {
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        schemaFactory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return schemaFactory;
    }

    /**
     * The checks run in a fixed order: a doc_doors element anywhere wins, and only then is the
     * first child's name tested for an encrypted or plain configuration.
     */
    private static XMLInfo detectVersion(Function<DocumentBuilder, Document> documentProvider) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Namespace-aware parsing with XInclude and entity expansion off, so the DOM reflects only
        // the document's own text.
        documentBuilderFactory.setXIncludeAware(false);
        documentBuilderFactory.setExpandEntityReferences(false);
        documentBuilderFactory.setNamespaceAware(true);
        // do not resolve external DTDs or schemas referenced by the parsed document
        documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentProvider.apply(documentBuilder);
            // Null is the provider's signal that parsing failed.
            if (null == document) {
                return XMLInfo.createUnknown();
            }

            // Matches elements by qualified name at any depth, so a single doc_doors element marks
            // the whole document as offline data.
            NodeList docNodes = document.getElementsByTagName("doc_doors");

            if (docNodes.getLength() > 0) {
                return XMLInfo.createAperioOffline();
            }

            // getFirstChild returns the first node of any type, so a leading comment or doctype
            // takes the place of the root element in the name checks below.
            Node rootElement = document.getFirstChild();

            // Names are compared case-insensitively but with any namespace prefix included, so
            // "ns:Configuration" matches neither branch.
            if ("EncryptedConfiguration".equalsIgnoreCase(rootElement.getNodeName())) {
                return XMLInfo.createOssEncrypted();
            } else if ("Configuration".equalsIgnoreCase(rootElement.getNodeName())) {
                // A Configuration element with no child nodes at all falls through to unknown;
                // whitespace text inside it counts as a child.
                if (rootElement.hasChildNodes()) {
                    return new XMLInfo(StorageFormat.OSS, XMLVersion.DEFAULT);
                }
            }
        } catch (Exception e) {
            // Covers builder creation and DOM access failures, which all end as unknown.
            Logger.info(e, "Unable to detect file version");
        }

        return XMLInfo.createUnknown();
    }

    public static XMLInfo detectVersionFromFile(File file) {
        return detectVersion(documentBuilder -> {
            try {
                return documentBuilder.parse(file);
            } catch (Exception e) {
                Logger.info(e, "Unable to detect file version");
            }
            return null;
        });
    }

    /**
     * Null arguments fail the precondition checks; schema load errors, I/O errors and validation
     * errors all return false after being logged.
     */
    public boolean validate(XMLVersion xmlVersion, File xmlFile) {
        requireNonNull(xmlVersion, () -> "xmlVersion must be provided");
        requireNonNull(xmlFile, () -> "xmlFile must be provided");

        try {
            SchemaFactory schemaFactory = createSchemaFactory();
            Schema schema = schemaFactory.newSchema(getSchemaUrl(xmlVersion));

            Validator validator = createValidator(schema);

            validator.validate(new StreamSource(xmlFile));
            return true;
        } catch (IOException | SAXException e) {
            Logger.info(e);
            return false;
        }
    }

    private URL getSchemaUrl(XMLVersion xmlVersion) {
        // For example, an XMLVersion whose toString is V resolves to
        // /com/assaabloy/stg/aperio/pap/schemas/oss-interface/V/ManufacturerProductData.xsd.
        String schemaFileName = "/com/assaabloy/stg/aperio/pap" + SCHEMA_BASE_PATH + xmlVersion.toString()
                + MANUFACTURER_SCHEMA_FILE;
        URL schemaUrl = getClass().getResource(schemaFileName);
        requireNonNull(schemaUrl, () -> "Resource: " + schemaFileName + " is not found");
        return schemaUrl;
    }
}

/*
 * Validates an XML file against an XSD found on the classpath, building a fresh schema factory and
 * validator on every call. Both the factory and the validator refuse external DTD and schema
 * access. I/O and SAX failures, including ordinary validation errors, become a failed
 * ValidationResult rather than an exception. A null file or a missing schema resource is reported
 * through the precondition checks instead.
 */
package com.assaabloy.stg.aperio.pap.version;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.tinylog.Logger;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SchemaXmlValidator {

    /**
     * schemaUrlSuffix is appended to the package path as is, so it needs its own leading slash.
     */
    public ValidationResult validateFile(String schemaUrlSuffix, File xmlFile) {
        requireNonNull(xmlFile, () -> "xmlFile must be provided");

        try {
            SchemaFactory schemaFactory = createSchemaFactory();
            Schema schema = schemaFactory.newSchema(getSchemaUrl(schemaUrlSuffix));

            Validator validator = createValidator(schema);

            validator.validate(new StreamSource(xmlFile));
            return ValidationResult.success();
        } catch (IOException | SAXException e) {
            Logger.info(e);
            return ValidationResult.fromException(e);
        }
    }

    private Validator createValidator(Schema schema) throws SAXNotRecognizedException, SAXNotSupportedException {
        Validator validator = schema.newValidator();
        // An empty protocol list means the validator fetches no external DTD or schema that the
        // validated document references.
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

    private URL getSchemaUrl(String schemaUrlSuffix) {
        // For example, suffix /x.xsd gives /com/assaabloy/stg/aperio/pap/x.xsd; the leading slash
        // makes the lookup start at the classpath root.
        String resourceUrl = "/com/assaabloy/stg/aperio/pap" + schemaUrlSuffix;
        URL schemaUrl = getClass().getResource(resourceUrl);
        requireNonNull(schemaUrl, () -> "Resource: " + resourceUrl + " is not found");
        return schemaUrl;
    }
}

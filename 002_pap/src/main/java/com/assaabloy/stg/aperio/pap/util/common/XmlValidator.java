/*
 * Validates an XML file against a W3C XML Schema loaded from the classpath, returning a
 * ValidationResult instead of throwing for schema or document errors. Factory and validator are
 * both set to refuse external DTD and schema access before use.
 */
package com.assaabloy.stg.aperio.pap.util.common;

import org.apache.commons.lang.Validate;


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

public class XmlValidator {

    public ValidationResult validateFile(String schemaToUseRelativePath, File xmlFile) {
        // This check and the missing-resource check in findResource throw
        // IllegalArgumentException, which the catch below does not handle, so both reach the
        // caller.
        Validate.notNull(xmlFile, "xmlFile must be provided");

        try {
            final var factory = createSchemaFactory();
            final var schema = factory.newSchema(findResource(schemaToUseRelativePath));
            final var validator = createValidator(schema);
            validator.validate(new StreamSource(xmlFile));
        } catch (IOException | SAXException e) {
            Logger.info(e);
            return ValidationResult.failure(e);
        }

        return ValidationResult.success();
    }

    private Validator createValidator(Schema schema) throws SAXNotRecognizedException, SAXNotSupportedException {
        Validator validator = schema.newValidator();
        // An empty string allows no protocol, so references to external DTDs or schemas inside the
        // document fail validation.
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        return validator;
    }

    private SchemaFactory createSchemaFactory() throws SAXNotRecognizedException, SAXNotSupportedException {
        final var factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return factory;
    }

    private URL findResource(String resourceRelativePath) {
        // The relative path is appended as is, so it needs its own leading slash, e.g. "/a.xsd"
        // becomes "/com/assaabloy/stg/aperio/pap/a.xsd".
        final String path = "/com/assaabloy/stg/aperio/pap" + resourceRelativePath;
        final var resource = getClass().getResource(path);
        Validate.notNull(resource, "Resource: " + path + " is not found");
        return resource;
    }
}

/*
 * Binds an XML document whose root is the AllowedConfiguration element, along with that element's
 * complex content, to typed Java views through Apache XmlBeans. The outer type constant and the
 * nested AllowedConfiguration type constant are each resolved once from the same compiled type
 * system, and each uses its own cached Class entry in the holder. The document gives get, set and
 * add-new access to its single root element. The nested type keeps an ordered list of
 * RequiredParameter elements addressed by index, which can be read, replaced, inserted, appended
 * or removed. The outer Factory creates or parses whole documents, while the nested Factory only
 * creates empty content values.
 */
package noNamespace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: noNamespace.AllowedConfigurationDocument
 */
public interface AllowedConfigurationDocument extends XmlObject {

    /**
     * Built the same way as the AaCode document type: the cached Class supplies the loader from
     * which the named type system is loaded, and resolveHandle picks this document type from it.
     * The nested constant below names the same type system, so both types come from one compiled
     * schema.
     */
    final SchemaType       type = (SchemaType) XmlBeans. typeSystemForClassLoader ((AllowedConfigurationDocumentClassHolder.allowedConfigurationDocumentClass == null ? (AllowedConfigurationDocumentClassHolder. allowedConfigurationDocumentClass = AllowedConfigurationDocumentClassHolder.classForName("noNamespace.AllowedConfigurationDocument")) : AllowedConfigurationDocumentClassHolder. allowedConfigurationDocumentClass ). getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "allowedconfigurationa627doctype" );

    /**
     * Gets the AllowedConfiguration element
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration getAllowedConfiguration( );

    /**
     * Sets the AllowedConfiguration element
     */
    void setAllowedConfiguration( noNamespace.AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration );

    /**
     * Appends and returns a new empty AllowedConfiguration element
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration addNewAllowedConfiguration( );

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates a document with no root element yet; addNewAllowedConfiguration can then append
         * one.
         */
        public static AllowedConfigurationDocument newInstance() {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().newInstance(AllowedConfigurationDocument.type, null);
        }

        /**
         * Passes the caller's options to the loader when creating the empty document.
         */
        public static AllowedConfigurationDocument newInstance(XmlOptions options) {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().newInstance(AllowedConfigurationDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static AllowedConfigurationDocument parse(String xmlAsString) throws XmlException {
            // Parses XML text; the loader throws XmlException when the text is malformed or its
            // root does not match this document type.
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AllowedConfigurationDocument.type, null);
        }

        /**
         * Works like the one-argument form, but passes the caller's options to the parser.
         */
        public static AllowedConfigurationDocument parse(String xmlAsString, XmlOptions options) throws XmlException{
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AllowedConfigurationDocument.type, options);
        }

        /**
         * @param file the file from which to load an XML document
         */
        public static AllowedConfigurationDocument parse(File file) throws XmlException, IOException {
            // Reads and parses the file's contents; read errors surface as IOException.
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(file, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(file, AllowedConfigurationDocument.type, options);
        }

        /**
         * @param u the URL from which to load an XML document
         */
        public static AllowedConfigurationDocument parse(URL u) throws XmlException, IOException {
            // Fetches and parses the resource behind the URL.
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(u, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(u, AllowedConfigurationDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an XML document
         */
        public static AllowedConfigurationDocument parse(InputStream is) throws XmlException, IOException {
            // Parses raw bytes, so the encoding is taken from the XML itself.
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(is, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(is, AllowedConfigurationDocument.type, options);
        }

        /**
         * @param r the Reader from which to load an XML document
         */
        public static AllowedConfigurationDocument parse(Reader r) throws XmlException, IOException {
            // Parses characters that the Reader has already decoded.
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(r, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(r, AllowedConfigurationDocument.type, options);
        }

        /**
         * Consumes events from a StAX reader; only XmlException is declared.
         */
        public static AllowedConfigurationDocument parse(XMLStreamReader sr) throws XmlException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(sr, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(sr, AllowedConfigurationDocument.type, options);
        }

        /**
         * Loads a DOM node's content into a new document of this type.
         */
        public static AllowedConfigurationDocument parse(Node node) throws XmlException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(node, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(node, AllowedConfigurationDocument.type, options);
        }

        /**
         * Reads XmlBeans stream events, which can fail with XMLStreamException.
         */
        public static AllowedConfigurationDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(xis, AllowedConfigurationDocument.type, null);
        }

        public static AllowedConfigurationDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (AllowedConfigurationDocument) XmlBeans.getContextTypeLoader().parse(xis, AllowedConfigurationDocument.type, options);
        }

        /**
         * Wraps the stream so its events are checked against this document type while they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AllowedConfigurationDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AllowedConfigurationDocument.type, options);
        }

        /**
         * Private, so no Factory object can be created.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * The AllowedConfiguration element type.
     *
     * This is a complex type.
     */
    public interface AllowedConfiguration extends XmlObject {

        /**
         * Resolved like the outer constant, with two differences. It uses the nested class's
         * binary name, with a dollar sign, because Class.forName expects that form for member
         * types. It also uses its own cache field, so it does not overwrite the outer type's
         * entry.
         */
        final SchemaType       type = (SchemaType) XmlBeans. typeSystemForClassLoader ((AllowedConfigurationDocumentClassHolder.allowedConfigurationClass == null ? (AllowedConfigurationDocumentClassHolder. allowedConfigurationClass = AllowedConfigurationDocumentClassHolder.classForName("noNamespace.AllowedConfigurationDocument$AllowedConfiguration")) : AllowedConfigurationDocumentClassHolder. allowedConfigurationClass ). getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "allowedconfiguration2a2delemtype" );

        /**
         * Gets array of all RequiredParameter elements
         */
        RequiredParameterDocument.RequiredParameter[] getRequiredParameterArray( );

        /**
         * Gets ith RequiredParameter element
         */
        RequiredParameterDocument.RequiredParameter getRequiredParameterArray( int i );

        /**
         * Returns number of RequiredParameter elements
         */
        int sizeOfRequiredParameterArray( );

        /**
         * Sets array of all RequiredParameter elements
         */
        void setRequiredParameterArray( RequiredParameterDocument.RequiredParameter[] requiredParameterArray );

        /**
         * Sets ith RequiredParameter element
         */
        void setRequiredParameterArray( int i, RequiredParameterDocument.RequiredParameter requiredParameter );

        /**
         * Inserts and returns a new empty value (as xml) as the ith RequiredParameter element
         */
        RequiredParameterDocument.RequiredParameter insertNewRequiredParameter( int i );

        /**
         * Appends and returns a new empty value (as xml) as the last RequiredParameter element
         */
        RequiredParameterDocument.RequiredParameter addNewRequiredParameter( );

        /**
         * Removes the ith RequiredParameter element
         */
        void removeRequiredParameter( int i );

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            /**
             * Creates a free-standing, empty AllowedConfiguration value that belongs to no
             * document yet; unlike the outer factory, this one offers no parse methods.
             */
            public static noNamespace.AllowedConfigurationDocument.AllowedConfiguration newInstance() {
                return (noNamespace.AllowedConfigurationDocument.AllowedConfiguration) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedConfigurationDocument.AllowedConfiguration.type, null );
            }

            /**
             * Same as above, but passes the caller's options to the loader.
             */
            public static noNamespace.AllowedConfigurationDocument.AllowedConfiguration newInstance(XmlOptions options) {
                return (noNamespace.AllowedConfigurationDocument.AllowedConfiguration) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedConfigurationDocument.AllowedConfiguration.type, options );
            }

            /**
             * Private, so only the static methods are used.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

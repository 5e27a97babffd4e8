package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Localname: requiredParameter
 * Namespace: 
 * Java type: noNamespace.RequiredParameterDocument
 *
 * Automatically generated - do not modify.
 */
public interface RequiredParameterDocument extends XmlObject
{
    /**
     * A document root locator, to assist in sniffing the root element type.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(RequiredParameterDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("requiredparameter2371doctype");
    
    
    /**
     * Gets the "requiredParameter" element
     */
    noNamespace.RequiredParameterDocument.RequiredParameter getRequiredParameter();
    
    /**
     * Sets the "requiredParameter" element
     */
    void setRequiredParameter(noNamespace.RequiredParameterDocument.RequiredParameter requiredParameter);
    
    /**
     * Appends and returns a new empty "requiredParameter" element
     */
    noNamespace.RequiredParameterDocument.RequiredParameter addNewRequiredParameter();
    
    /**
     * An XML requiredParameter(@).
     *
     * This is a complex type.
     */
    public interface RequiredParameter extends XmlObject
    {
        /**
         * A document root locator, to assist in sniffing the root element type.
         */
        final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(RequiredParameter.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("requiredparameter65b7elemtype");
        
        
        /**
         * Gets a List of "allowedValue" elements
         */
        java.lang.String[] getAllowedValueArray();
        
        /**
         * Gets ith "allowedValue" element
         */
        java.lang.String getAllowedValueArray(int i);
        
        /**
         * Gets (as xml) a List of "allowedValue" elements
         */
        org.apache.xmlbeans.XmlString[] xgetAllowedValueArray();
        
        /**
         * Gets (as xml) ith "allowedValue" element
         */
        org.apache.xmlbeans.XmlString xgetAllowedValueArray(int i);
        
        /**
         * Returns number of "allowedValue" element
         */
        int sizeOfAllowedValueArray();
        
        /**
         * Sets array of all "allowedValue" element
         */
        void setAllowedValueArray(java.lang.String[] allowedValueArray);
        
        /**
         * Sets ith "allowedValue" element
         */
        void setAllowedValueArray(int i, java.lang.String allowedValue);
        
        /**
         * Sets (as xml) array of all "allowedValue" element
         */
        void xsetAllowedValueArray(org.apache.xmlbeans.XmlString[]allowedValueArray);
        
        /**
         * Sets (as xml) ith "allowedValue" element
         */
        void xsetAllowedValueArray(int i, org.apache.xmlbeans.XmlString allowedValue);
        
        /**
         * Inserts the value as the ith "allowedValue" element
         */
        void insertAllowedValue(int i, java.lang.String allowedValue);
        
        /**
         * Appends the value as the last "allowedValue" element
         */
        void addAllowedValue(java.lang.String allowedValue);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "allowedValue" element
         */
        org.apache.xmlbeans.XmlString insertNewAllowedValue(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "allowedValue" element
         */
        org.apache.xmlbeans.XmlString addNewAllowedValue();
        
        /**
         * Removes the ith "allowedValue" element
         */
        void removeAllowedValue(int i);
        
        /**
         * Gets the "type" value
         */
        int getType();
        
        /**
         * Gets (as xml) the "type" value
         */
        org.apache.xmlbeans.XmlInt xgetType();
        
        /**
         * Sets the "type" value
         */
        void setType(int type);
        
        /**
         * Sets (as xml) the "type" value
         */
        void xsetType(org.apache.xmlbeans.XmlInt type);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a new, detached requiredParameter element value bound to the schema type
             * resolved in the enclosing interface. The instance is not attached to any document
             * until it is passed to setRequiredParameter.
             */
            public static noNamespace.RequiredParameterDocument.RequiredParameter newInstance() {
              return (noNamespace.RequiredParameterDocument.RequiredParameter) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Same as the no-argument form, but the given options control how the new instance is
             * created. Passing null behaves like the no-argument overload, which itself passes
             * null.
             */
            public static noNamespace.RequiredParameterDocument.RequiredParameter newInstance(XmlOptions options) {
              return (noNamespace.RequiredParameterDocument.RequiredParameter) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * The private constructor keeps this a holder of static methods only, so no instances
             * can exist.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty requiredParameter document through the context type loader. The cast
         * holds only while the loader maps the resolved type to this interface.
         */
        public static noNamespace.RequiredParameterDocument newInstance() {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as newInstance(), with caller-supplied options passed through to the loader
         * unchanged.
         */
        public static noNamespace.RequiredParameterDocument newInstance(XmlOptions options) {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /**
         * Parses the string as a whole requiredParameter document. Input that does not fit the
         * resolved type surfaces as XmlException rather than as a failed cast.
         */
        public static noNamespace.RequiredParameterDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * String parse with options. The null-option overload above delegates the same call with
         * null options.
         */
        public static noNamespace.RequiredParameterDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /**
         * Reads and parses a file. I/O failures are thrown as IOException and are kept apart from
         * XmlException for malformed or mismatched content.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /**
         * File parse with options passed straight to the loader.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Fetches and parses the content at the URL, so network or access failures surface as
         * IOException.
         */
        public static noNamespace.RequiredParameterDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /**
         * URL parse with options passed straight to the loader.
         */
        public static noNamespace.RequiredParameterDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Parses from a byte stream. This method never closes the stream, so the caller keeps
         * ownership of it.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /**
         * Byte stream parse with options. The caller still owns and closes the stream.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Parses from a character stream. The caller keeps ownership of the reader.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /**
         * Character stream parse with options. The caller still owns the reader.
         */
        public static noNamespace.RequiredParameterDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Parses from a StAX reader, starting wherever the reader is currently positioned.
         */
        public static noNamespace.RequiredParameterDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /**
         * StAX parse with options passed straight to the loader.
         */
        public static noNamespace.RequiredParameterDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the document from an existing DOM node.
         */
        public static noNamespace.RequiredParameterDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /**
         * DOM parse with options passed straight to the loader.
         */
        public static noNamespace.RequiredParameterDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from the library's own XMLInputStream. Stream errors are thrown as
         * XMLStreamException.
         */
        public static noNamespace.RequiredParameterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /**
         * XMLInputStream parse with options passed straight to the loader.
         */
        public static noNamespace.RequiredParameterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.RequiredParameterDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the input stream so that events are checked against this document type as they are
         * read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper with options passed straight to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * The private constructor keeps this class static-only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

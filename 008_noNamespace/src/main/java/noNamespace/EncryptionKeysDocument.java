/*
 * Describes, as an Apache XMLBeans interface, an XML document whose root is an encryptionKeys
 * element with two string children, sid and enk. Each child can be read or written either as a
 * plain Java String or as an XmlString, which is the xget and xset pair.
 * AperioInstallationDocument.AperioInstallation uses the EncryptionKeys element type for its own
 * encryptionKeys child. As a result, a key element built through this interface's inner Factory
 * can be set on an installation, and so can one read from such an installation. The factory
 * methods send the static type and the options to the context type loader.
 */
package noNamespace;


/**
 * A document containing one encryptionKeys(@) element.
 *
 * This is a complex type.
 */
public interface EncryptionKeysDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up as soon as the interface is initialized: the named type system is loaded with this
     * interface's class loader, and the document type is fetched from it by handle. The same type
     * system name appears in the other two document interfaces, so all three draw their types from
     * one type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EncryptionKeysDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("encryptionkeys78d0doctype");
    
    /**
     * Gets the "encryptionKeys" element
     */
    noNamespace.EncryptionKeysDocument.EncryptionKeys getEncryptionKeys();
    
    /**
     * Sets the "encryptionKeys" element
     */
    void setEncryptionKeys(noNamespace.EncryptionKeysDocument.EncryptionKeys encryptionKeys);
    
    /**
     * Appends and returns a new empty "encryptionKeys" element
     */
    noNamespace.EncryptionKeysDocument.EncryptionKeys addNewEncryptionKeys();
    
    /**
     * An XML encryptionKeys(@).
     *
     * This is a complex type.
     */
    public interface EncryptionKeys extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Content type of the encryptionKeys element, resolved from the same type system under its
         * own handle. Instances of this type are the values exchanged through setEncryptionKeys,
         * both here and on an aperioInstallation element.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EncryptionKeys.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("encryptionkeysbe8delemtype");
        
        /**
         * Gets the "sid" element
         */
        java.lang.String getSid();
        
        /**
         * Gets (as xml) the "sid" element
         */
        org.apache.xmlbeans.XmlString xgetSid();
        
        /**
         * Sets the "sid" element
         */
        void setSid(java.lang.String sid);
        
        /**
         * Sets (as xml) the "sid" element
         */
        void xsetSid(org.apache.xmlbeans.XmlString sid);
        
        /**
         * Gets the "enk" element
         */
        java.lang.String getEnk();
        
        /**
         * Gets (as xml) the "enk" element
         */
        org.apache.xmlbeans.XmlString xgetEnk();
        
        /**
         * Sets the "enk" element
         */
        void setEnk(java.lang.String enk);
        
        /**
         * Sets (as xml) the "enk" element
         */
        void xsetEnk(org.apache.xmlbeans.XmlString enk);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached encryptionKeys element with default options. sid and enk stay
             * unset until their setters are called.
             */
            public static noNamespace.EncryptionKeysDocument.EncryptionKeys newInstance() {
              return (noNamespace.EncryptionKeysDocument.EncryptionKeys) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * As above, but with the caller's options in place of null.
             */
            public static noNamespace.EncryptionKeysDocument.EncryptionKeys newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (noNamespace.EncryptionKeysDocument.EncryptionKeys) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Produces an empty document with no encryptionKeys root. Call addNewEncryptionKeys, or
         * set an existing element, before writing sid or enk.
         */
        public static noNamespace.EncryptionKeysDocument newInstance() {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static noNamespace.EncryptionKeysDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.EncryptionKeysDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The text is parsed against the document type. Bad XML is reported as XmlException. The
          // cast to EncryptionKeysDocument relies on the loader building an object of that schema
          // type.
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.EncryptionKeysDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, stream and reader sources all declare IOException as well, because reading
          // them can fail before any XML is seen. The second overload of each source differs only
          // in forwarding the caller's options.
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Reads the document from the stream's bytes; this method itself does nothing beyond the
         * loader call and the cast.
         */
        public static noNamespace.EncryptionKeysDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Takes input that is already a StAX event reader or a DOM node, and declares XmlException
         * alone.
         */
        public static noNamespace.EncryptionKeysDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.EncryptionKeysDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static noNamespace.EncryptionKeysDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.EncryptionKeysDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream form; apart from the input kind, it works like every other
          // parse overload here.
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.EncryptionKeysDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.EncryptionKeysDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis in a stream that the loader checks against the document type while it is
          // read; it produces no document object and needs no cast.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

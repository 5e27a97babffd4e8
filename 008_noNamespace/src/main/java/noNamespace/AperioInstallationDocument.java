/*
 * Describes, as an Apache XMLBeans interface, an XML document whose root is an aperioInstallation
 * element holding a systemNumber string and an encryptionKeys element. That element's content type
 * is EncryptionKeysDocument.EncryptionKeys, so an installation and a standalone encryptionKeys
 * document share the same key element type. A caller gets a document either by parsing input
 * through Factory.parse or by calling Factory.newInstance and then addNewAperioInstallation to
 * create the root before filling it in. Each factory method passes the static type to the thread's
 * context type loader. Apart from the stream-validation helpers, each then casts the result back
 * to this interface.
 */
package noNamespace;


/**
 * A document containing one aperioInstallation(@) element.
 *
 * This is a complex type.
 */
public interface AperioInstallationDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized: the schema type system named in the
     * string is loaded through this interface's own class loader, and the document type's handle
     * is looked up in it. If either step throws, initializing the interface fails, and any later
     * code that reads type gets an error instead of a schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AperioInstallationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("aperioinstallation1ad5doctype");
    
    /**
     * Gets the "aperioInstallation" element
     */
    noNamespace.AperioInstallationDocument.AperioInstallation getAperioInstallation();
    
    /**
     * Sets the "aperioInstallation" element
     */
    void setAperioInstallation(noNamespace.AperioInstallationDocument.AperioInstallation aperioInstallation);
    
    /**
     * Appends and returns a new empty "aperioInstallation" element
     */
    noNamespace.AperioInstallationDocument.AperioInstallation addNewAperioInstallation();
    
    /**
     * An XML aperioInstallation(@).
     *
     * This is a complex type.
     */
    public interface AperioInstallation extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element content type, taken from the same type system name but under a different handle
         * than the document type above. It describes the aperioInstallation element itself, so
         * values made by this inner Factory are bare elements, not whole documents that can be
         * parsed or saved as a root.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AperioInstallation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("aperioinstallation4cadelemtype");
        
        /**
         * Gets the "systemNumber" element
         */
        java.lang.String getSystemNumber();
        
        /**
         * Gets (as xml) the "systemNumber" element
         */
        org.apache.xmlbeans.XmlString xgetSystemNumber();
        
        /**
         * Sets the "systemNumber" element
         */
        void setSystemNumber(java.lang.String systemNumber);
        
        /**
         * Sets (as xml) the "systemNumber" element
         */
        void xsetSystemNumber(org.apache.xmlbeans.XmlString systemNumber);
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached aperioInstallation value of the element type. Null options mean
             * the loader's defaults apply. The value can be given to setAperioInstallation on a
             * document.
             */
            public static noNamespace.AperioInstallationDocument.AperioInstallation newInstance() {
              return (noNamespace.AperioInstallationDocument.AperioInstallation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's options go to the loader
             * unchanged.
             */
            public static noNamespace.AperioInstallationDocument.AperioInstallation newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (noNamespace.AperioInstallationDocument.AperioInstallation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Creates an empty document of the document type. It has no aperioInstallation root until
         * addNewAperioInstallation or setAperioInstallation is called, so the root must be added
         * before systemNumber or encryptionKeys can be set.
         */
        public static noNamespace.AperioInstallationDocument newInstance() {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static noNamespace.AperioInstallationDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Options given here apply to the new empty document; the no-argument form passes null,
          // which keeps the defaults.
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.AperioInstallationDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string with type as the expected document type. Malformed XML
          // surfaces as XmlException, and the cast assumes the loader returns an object of this
          // interface's type.
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.AperioInstallationDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from a file, URL, stream or reader can fail on I/O, which is why IOException
          // is declared beside XmlException. The options-taking twin of each source passes the
          // caller's options where this one passes null.
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * The StAX reader and DOM node forms declare only XmlException; no IOException is declared
         * for them.
         */
        public static noNamespace.AperioInstallationDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.AperioInstallationDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static noNamespace.AperioInstallationDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.AperioInstallationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated overloads that take the XMLBeans XMLInputStream. Like the other parse
          // forms, they hand the stream, type and options to the context type loader and cast the
          // result.
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.AperioInstallationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.AperioInstallationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream, not a document: the loader wraps xis so that the events read from it
          // are checked against the document type. No cast is needed because the result is already
          // an XMLInputStream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

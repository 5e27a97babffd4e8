/*
 * Describes an XML document for XmlBeans whose root secureAreaBlockedPcbId element holds a
 * repeating list of blockedPcbId children, each a long. The element interface offers the list in
 * two forms: plain long accessors, and x-accessors that work with XmlLong objects. Indexes run
 * from 0 to sizeOfBlockedPcbIdArray() minus one in document order. For example, with children 7,
 * 9, 4, insertBlockedPcbId(1, 5) gives 7, 5, 9, 4, and removeBlockedPcbId(0) then leaves 5, 9, 4.
 * LoadRulesDocument reaches the same element type through its secureAreaBlockedPcbId child, and
 * both nested types are created or parsed through Factory classes that pass their static
 * SchemaType to the context type loader.
 */
package noNamespace;


/**
 * A document containing one secureAreaBlockedPcbId(@) element.
 *
 * This is a complex type.
 */
public interface SecureAreaBlockedPcbIdDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, at interface initialization, from the named type system loaded through this
     * interface's class loader. The outer Factory passes this document type on every call, so the
     * documents it returns carry it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SecureAreaBlockedPcbIdDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("secureareablockedpcbid463bdoctype");
    
    /**
     * Gets the "secureAreaBlockedPcbId" element
     */
    noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getSecureAreaBlockedPcbId();
    
    /**
     * Sets the "secureAreaBlockedPcbId" element
     */
    void setSecureAreaBlockedPcbId(noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId);
    
    /**
     * Appends and returns a new empty "secureAreaBlockedPcbId" element
     */
    noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId addNewSecureAreaBlockedPcbId();
    
    /**
     * An XML secureAreaBlockedPcbId(@).
     *
     * This is a complex type.
     */
    public interface SecureAreaBlockedPcbId extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The element's own content type, resolved from the same type system as the document type.
         * LoadRulesDocument.LoadRules uses this same nested interface for its
         * secureAreaBlockedPcbId child, so this one type serves both places.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SecureAreaBlockedPcbId.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("secureareablockedpcbid6eedelemtype");
        
        /**
         * Gets array of all "blockedPcbId" elements
         */
        long[] getBlockedPcbIdArray();
        
        /**
         * Gets ith "blockedPcbId" element
         */
        long getBlockedPcbIdArray(int i);
        
        /**
         * Gets (as xml) array of all "blockedPcbId" elements
         */
        org.apache.xmlbeans.XmlLong[] xgetBlockedPcbIdArray();
        
        /**
         * Gets (as xml) ith "blockedPcbId" element
         */
        org.apache.xmlbeans.XmlLong xgetBlockedPcbIdArray(int i);
        
        /**
         * Returns number of "blockedPcbId" element
         */
        int sizeOfBlockedPcbIdArray();
        
        /**
         * Sets array of all "blockedPcbId" element
         */
        void setBlockedPcbIdArray(long[] blockedPcbIdArray);
        
        /**
         * Sets ith "blockedPcbId" element
         */
        void setBlockedPcbIdArray(int i, long blockedPcbId);
        
        /**
         * Sets (as xml) array of all "blockedPcbId" element
         */
        void xsetBlockedPcbIdArray(org.apache.xmlbeans.XmlLong[] blockedPcbIdArray);
        
        /**
         * Sets (as xml) ith "blockedPcbId" element
         */
        void xsetBlockedPcbIdArray(int i, org.apache.xmlbeans.XmlLong blockedPcbId);
        
        /**
         * Inserts the value as the ith "blockedPcbId" element
         */
        void insertBlockedPcbId(int i, long blockedPcbId);
        
        /**
         * Appends the value as the last "blockedPcbId" element
         */
        void addBlockedPcbId(long blockedPcbId);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "blockedPcbId" element
         */
        org.apache.xmlbeans.XmlLong insertNewBlockedPcbId(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "blockedPcbId" element
         */
        org.apache.xmlbeans.XmlLong addNewBlockedPcbId();
        
        /**
         * Removes the ith "blockedPcbId" element
         */
        void removeBlockedPcbId(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone holder with no blockedPcbId children, so
             * sizeOfBlockedPcbIdArray starts at 0 and each addBlockedPcbId call appends at the
             * end.
             */
            public static noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId newInstance() {
              // Default options (null) and the context class loader's type loader; the cast relies
              // on the element type being passed.
              return (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Lets the caller supply XmlOptions when creating an empty list holder.
             */
            public static noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId newInstance(org.apache.xmlbeans.XmlOptions options) {
              // The options are forwarded unchanged in place of null.
              return (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private, so this Factory exists only to hold its static methods.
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
         * Creates an empty document with no root; addNewSecureAreaBlockedPcbId or
         * setSecureAreaBlockedPcbId must supply it before getSecureAreaBlockedPcbId has content to
         * return.
         */
        public static noNamespace.SecureAreaBlockedPcbIdDocument newInstance() {
          // Creation goes through the context type loader with default options, and the cast
          // depends on type being this document type.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options-taking form of the empty-document constructor.
         */
        public static noNamespace.SecureAreaBlockedPcbIdDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Differs from the default form only in forwarding the caller's options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full string as XML bound to this document type; malformed XML is reported
          // as XmlException.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file. IOException reports read failures and XmlException reports content
          // that does not parse.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses whatever the URL resolves to, with the same two exception paths as
          // the file form.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes, leaving the choice of character encoding to the XML content itself.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that are already decoded, so the XML declaration's encoding is not
          // used to decode them.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from StAX events; only XmlException is declared here.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds XML that is already held as a DOM node to this document type.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans-specific XMLInputStream, so both declared exceptions are XmlBeans
          // types.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.SecureAreaBlockedPcbIdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream variant with caller-supplied parse options.
          return (noNamespace.SecureAreaBlockedPcbIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than a document, with xis tied to this document type for
          // validation as it is read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private, so the outer Factory cannot be instantiated; all its entry points are static.
         */
        private Factory() { } // No instance of this class allowed
    }
}

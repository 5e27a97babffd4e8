package noNamespace;


/**
 * A document containing one supportedProducts(@) element.
 *
 * This is a complex type.
 */
public interface SupportedProductsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The document type is resolved by name from the compiled type system, through this
     * interface's class loader. A mismatch in either string is not caught at compile time, and all
     * the factory methods below rely on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SupportedProductsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("supportedproducts54d9doctype");
    
    /**
     * Gets the "supportedProducts" element
     */
    noNamespace.SupportedProductsDocument.SupportedProducts getSupportedProducts();
    
    /**
     * Sets the "supportedProducts" element
     */
    void setSupportedProducts(noNamespace.SupportedProductsDocument.SupportedProducts supportedProducts);
    
    /**
     * Appends and returns a new empty "supportedProducts" element
     */
    noNamespace.SupportedProductsDocument.SupportedProducts addNewSupportedProducts();
    
    /**
     * An XML supportedProducts(@).
     *
     * This is a complex type.
     */
    public interface SupportedProducts extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The element type is resolved from the same type system as the document. Product values
         * are exposed as plain strings and also as XmlString, so a caller can read or set the
         * typed form.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SupportedProducts.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("supportedproducts0487elemtype");
        
        /**
         * Gets a List of "product" elements
         */
        java.util.List<java.lang.String> getProductList();
        
        /**
         * Gets array of all "product" elements
         * @deprecated
         */
        @Deprecated
        java.lang.String[] getProductArray();
        
        /**
         * Gets ith "product" element
         */
        java.lang.String getProductArray(int i);
        
        /**
         * Gets (as xml) a List of "product" elements
         */
        java.util.List<org.apache.xmlbeans.XmlString> xgetProductList();
        
        /**
         * Gets (as xml) array of all "product" elements
         * @deprecated
         */
        @Deprecated
        org.apache.xmlbeans.XmlString[] xgetProductArray();
        
        /**
         * Gets (as xml) ith "product" element
         */
        org.apache.xmlbeans.XmlString xgetProductArray(int i);
        
        /**
         * Returns number of "product" element
         */
        int sizeOfProductArray();
        
        /**
         * Sets array of all "product" element
         */
        void setProductArray(java.lang.String[] productArray);
        
        /**
         * Sets ith "product" element
         */
        void setProductArray(int i, java.lang.String product);
        
        /**
         * Sets (as xml) array of all "product" element
         */
        void xsetProductArray(org.apache.xmlbeans.XmlString[] productArray);
        
        /**
         * Sets (as xml) ith "product" element
         */
        void xsetProductArray(int i, org.apache.xmlbeans.XmlString product);
        
        /**
         * Inserts the value as the ith "product" element
         */
        void insertProduct(int i, java.lang.String product);
        
        /**
         * Appends the value as the last "product" element
         */
        void addProduct(java.lang.String product);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "product" element
         */
        org.apache.xmlbeans.XmlString insertNewProduct(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "product" element
         */
        org.apache.xmlbeans.XmlString addNewProduct();
        
        /**
         * Removes the ith "product" element
         */
        void removeProduct(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a bare supportedProducts element with no product children, through the
             * context type loader. That loader follows the calling thread's context class loader,
             * so it must see the same schema resources as the loader used for type.
             */
            public static noNamespace.SupportedProductsDocument.SupportedProducts newInstance() {
              return (noNamespace.SupportedProductsDocument.SupportedProducts) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * The options are passed straight through. Null gives the same result as the
             * no-argument form.
             */
            public static noNamespace.SupportedProductsDocument.SupportedProducts newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (noNamespace.SupportedProductsDocument.SupportedProducts) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * The private constructor keeps this holder of static methods from being instantiated.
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
         * The new document starts with no supportedProducts element. Call addNewSupportedProducts
         * before adding any products.
         */
        public static noNamespace.SupportedProductsDocument newInstance() {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static noNamespace.SupportedProductsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.SupportedProductsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing is done against this document type. A root element other than
          // supportedProducts raises XmlException, so the cast can rely on the type.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * The options only affect this call. Null behaves like the overload without options.
         */
        public static noNamespace.SupportedProductsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.SupportedProductsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Malformed content raises XmlException. Read failures on the file raise IOException.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The content is fetched from the URL's location, so I/O failures are possible as with
          // the file overload.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The bytes are decoded by the parser, so an encoding declaration in the XML is taken
          // into account.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader has already decoded the characters, so any encoding declaration in the text
          // is not used for decoding.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static noNamespace.SupportedProductsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reading starts wherever the stream reader currently stands. Only XmlException is
          // declared here.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.SupportedProductsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The document is built from an existing DOM node, not from text, and it is checked
          // against the same type.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static noNamespace.SupportedProductsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static noNamespace.SupportedProductsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload serves callers of the older XMLInputStream API. It uses the same type
          // and a null options value.
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static noNamespace.SupportedProductsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.SupportedProductsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The returned stream checks events against this document type as they pass, without
          // building a tree.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor blocks instances of this holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

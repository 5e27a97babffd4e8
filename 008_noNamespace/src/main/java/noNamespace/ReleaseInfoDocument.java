package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Wraps a whole XML document whose content is one ReleaseInfo element; the element's fields live
 * on the nested ReleaseInfo interface. On a document from newInstance, addNewReleaseInfo creates
 * the element before its fields can be set.
 */
public interface ReleaseInfoDocument extends XmlObject
{
    /**
     * Resolved from the same named type system as NotesDocument and Operation, through this
     * interface's own class loader, so all of them must be packaged with that one type system; if
     * it cannot be found, initialization of this interface fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ReleaseInfoDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("releaseinfoc73cdoctype");
    
    /**
     * Gets the "ReleaseInfo" element
     */
    noNamespace.ReleaseInfoDocument.ReleaseInfo getReleaseInfo();
    
    /**
     * Sets the "ReleaseInfo" element
     */
    void setReleaseInfo(noNamespace.ReleaseInfoDocument.ReleaseInfo releaseInfo);
    
    /**
     * Appends and returns a new empty "ReleaseInfo" element
     */
    noNamespace.ReleaseInfoDocument.ReleaseInfo addNewReleaseInfo();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static noNamespace.ReleaseInfoDocument newInstance() {
          // Goes through the context type loader, which follows the current thread's context class
          // loader and may differ from the loader that resolved type.
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument newInstance(XmlOptions options) {
          // A null options argument behaves like the no-argument overload.
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.ReleaseInfoDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.ReleaseInfoDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The argument is the XML text itself, not a file name or URL.
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.ReleaseInfoDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.ReleaseInfoDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.ReleaseInfoDocument.type, options ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.ReleaseInfoDocument.type, options ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // IOException reports failures reading the input, kept apart from XmlException for XML
          // that does not parse as this type.
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.ReleaseInfoDocument.type, options ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.ReleaseInfoDocument.type, options ); }
        
        public static noNamespace.ReleaseInfoDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.ReleaseInfoDocument.type, options ); }
        
        public static noNamespace.ReleaseInfoDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.ReleaseInfoDocument.type, null ); }
        
        public static noNamespace.ReleaseInfoDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.ReleaseInfoDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.ReleaseInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept for callers still on the older XMLInputStream API; the XMLStreamReader overloads
          // above cover the same input without it.
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( xis, noNamespace.ReleaseInfoDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.ReleaseInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.ReleaseInfoDocument) XmlBeans.getContextTypeLoader().parse( xis, noNamespace.ReleaseInfoDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not build a document: returns a stream over xis whose events are checked against
          // type as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.ReleaseInfoDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.ReleaseInfoDocument.type, options ); }
        
        /**
         * Private so the class only holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML ReleaseInfo(@).
     * 
     * This is a complex type.
     */
    public static interface ReleaseInfo extends XmlObject
    {
        /**
         * Resolved from the same type system under its own handle. Of the seven fields only
         * firmwareFlavor has isSet and unset, so it is the only one that can be checked for
         * presence or removed; the rest can only be read or overwritten. All values, including the
         * date and version fields, are exposed as strings, so callers convert them themselves.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ReleaseInfo.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("releaseinfofb4delemtype");
        
        /**
         * Gets the "createdDate" element
         */
        java.lang.String getCreatedDate();
        
        /**
         * Gets (as xml) the "createdDate" element
         */
        org.apache.xmlbeans.XmlString xgetCreatedDate();
        
        /**
         * Sets the "createdDate" element
         */
        void setCreatedDate(java.lang.String createdDate);
        
        /**
         * Sets (as xml) the "createdDate" element
         */
        void xsetCreatedDate(org.apache.xmlbeans.XmlString createdDate);
        
        /**
         * Gets the "aaCode" element
         */
        java.lang.String getAaCode();
        
        /**
         * Gets (as xml) the "aaCode" element
         */
        org.apache.xmlbeans.XmlString xgetAaCode();
        
        /**
         * Sets the "aaCode" element
         */
        void setAaCode(java.lang.String aaCode);
        
        /**
         * Sets (as xml) the "aaCode" element
         */
        void xsetAaCode(org.apache.xmlbeans.XmlString aaCode);
        
        /**
         * Gets the "buildNumber" element
         */
        java.lang.String getBuildNumber();
        
        /**
         * Gets (as xml) the "buildNumber" element
         */
        org.apache.xmlbeans.XmlString xgetBuildNumber();
        
        /**
         * Sets the "buildNumber" element
         */
        void setBuildNumber(java.lang.String buildNumber);
        
        /**
         * Sets (as xml) the "buildNumber" element
         */
        void xsetBuildNumber(org.apache.xmlbeans.XmlString buildNumber);
        
        /**
         * Gets the "firmwareFlavor" element
         */
        java.lang.String getFirmwareFlavor();
        
        /**
         * Gets (as xml) the "firmwareFlavor" element
         */
        org.apache.xmlbeans.XmlString xgetFirmwareFlavor();
        
        /**
         * True if has "firmwareFlavor" element
         */
        boolean isSetFirmwareFlavor();
        
        /**
         * Sets the "firmwareFlavor" element
         */
        void setFirmwareFlavor(java.lang.String firmwareFlavor);
        
        /**
         * Sets (as xml) the "firmwareFlavor" element
         */
        void xsetFirmwareFlavor(org.apache.xmlbeans.XmlString firmwareFlavor);
        
        /**
         * Unsets the "firmwareFlavor" element
         */
        void unsetFirmwareFlavor();
        
        /**
         * Gets the "majorVersion" element
         */
        java.lang.String getMajorVersion();
        
        /**
         * Gets (as xml) the "majorVersion" element
         */
        org.apache.xmlbeans.XmlString xgetMajorVersion();
        
        /**
         * Sets the "majorVersion" element
         */
        void setMajorVersion(java.lang.String majorVersion);
        
        /**
         * Sets (as xml) the "majorVersion" element
         */
        void xsetMajorVersion(org.apache.xmlbeans.XmlString majorVersion);
        
        /**
         * Gets the "minorVersion" element
         */
        java.lang.String getMinorVersion();
        
        /**
         * Gets (as xml) the "minorVersion" element
         */
        org.apache.xmlbeans.XmlString xgetMinorVersion();
        
        /**
         * Sets the "minorVersion" element
         */
        void setMinorVersion(java.lang.String minorVersion);
        
        /**
         * Sets (as xml) the "minorVersion" element
         */
        void xsetMinorVersion(org.apache.xmlbeans.XmlString minorVersion);
        
        /**
         * Gets the "notes" element
         */
        java.lang.String getNotes();
        
        /**
         * Gets (as xml) the "notes" element
         */
        org.apache.xmlbeans.XmlString xgetNotes();
        
        /**
         * Sets the "notes" element
         */
        void setNotes(java.lang.String notes);
        
        /**
         * Sets (as xml) the "notes" element
         */
        void xsetNotes(org.apache.xmlbeans.XmlString notes);
        
        /**
         * Gets the "supportedProducts" element
         */
        noNamespace.SupportedProductsDocument.SupportedProducts getSupportedProducts();
    
        /**
         * True if has "supportedProducts" element
         */
        boolean isSetSupportedProducts();
    
        /**
         * Sets the "supportedProducts" element
         */
        void setSupportedProducts(noNamespace.SupportedProductsDocument.SupportedProducts supportedProducts);
    
        /**
         * Appends and returns a new empty "supportedProducts" element
         */
        noNamespace.SupportedProductsDocument.SupportedProducts addNewSupportedProducts();
    
        /**
         * Unsets the "supportedProducts" element
         */
        void unsetSupportedProducts();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static noNamespace.ReleaseInfoDocument.ReleaseInfo newInstance() {
              // This factory offers no parse methods: to read a ReleaseInfo from XML, parse the
              // enclosing ReleaseInfoDocument and call getReleaseInfo.
              return (noNamespace.ReleaseInfoDocument.ReleaseInfo) XmlBeans.getContextTypeLoader().newInstance( noNamespace.ReleaseInfoDocument.ReleaseInfo.type, null ); }
            
            public static noNamespace.ReleaseInfoDocument.ReleaseInfo newInstance(XmlOptions options) {
              // options may be null, as the no-argument overload shows.
              return (noNamespace.ReleaseInfoDocument.ReleaseInfo) XmlBeans.getContextTypeLoader().newInstance( noNamespace.ReleaseInfoDocument.ReleaseInfo.type, options ); }
            
            /**
             * Private so the class only holds static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

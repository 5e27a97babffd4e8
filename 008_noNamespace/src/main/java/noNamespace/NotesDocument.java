/*
 * Gives typed access to an XML document through its "notes" element, as a plain Java String or as
 * an XmlString node. The static type field binds the interface to one schema type, resolved once
 * from a compiled type system. Every Factory method hands that same type to the context type
 * loader, so anything created or parsed comes back castable to this interface. The Factory
 * overloads differ only in the input source and in whether XmlOptions are supplied.
 */
package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public interface NotesDocument extends XmlObject
{
    /**
     * Resolved through this interface's own class loader, while the Factory methods below use the
     * context type loader. Both must see the same type system for the casts in Factory to succeed.
     * Every Factory method reads this field, so it is the single binding between the interface and
     * its schema type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(NotesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("notesa9e8doctype");
    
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
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document of this type with default settings, since null is passed for
         * the options.
         */
        public static noNamespace.NotesDocument newInstance() {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.NotesDocument.type, null ); }
        
        /**
         * Same as the no-argument form, but the caller's options are passed through to the loader
         * unchanged.
         */
        public static noNamespace.NotesDocument newInstance(XmlOptions options) {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.NotesDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.NotesDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The string must hold complete XML text. Malformed input is reported as XmlException,
          // and no partially built object is returned.
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.NotesDocument.type, null ); }
        
        /**
         * Options let the caller adjust how the string is parsed, without changing the target
         * type.
         */
        public static noNamespace.NotesDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.NotesDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.NotesDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the whole file before building the object. I/O failures surface as IOException,
          // and bad XML surfaces as XmlException.
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.NotesDocument.type, options ); }
        
        /**
         * Fetches the content from the URL, so network or access failures appear as IOException.
         */
        public static noNamespace.NotesDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.NotesDocument.type, options ); }
        
        /**
         * Reads bytes from the stream, leaving character decoding to the loader.
         */
        public static noNamespace.NotesDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.NotesDocument.type, options ); }
        
        /**
         * Reads already-decoded characters, so no encoding detection is involved.
         */
        public static noNamespace.NotesDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.NotesDocument.type, options ); }
        
        /**
         * Builds from a StAX reader. Only XmlException is declared here, with no IOException.
         */
        public static noNamespace.NotesDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.NotesDocument.type, options ); }
        
        /**
         * Builds from an existing DOM node instead of serialized text.
         */
        public static noNamespace.NotesDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.NotesDocument.type, null ); }
        
        public static noNamespace.NotesDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.NotesDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.NotesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the library's own XMLInputStream and can also throw its XMLStreamException.
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( xis, noNamespace.NotesDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.NotesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.NotesDocument) XmlBeans.getContextTypeLoader().parse( xis, noNamespace.NotesDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than a document. The given stream is wrapped so that its
          // events are checked against this type as they are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.NotesDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.NotesDocument.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

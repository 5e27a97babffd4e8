/*
 * Wraps an XML document whose root is a single build_date element holding a text value, exposed as
 * a Java String through getBuildDate and setBuildDate or as an XmlString through the x-prefixed
 * pair. Every instance is made by the nested Factory, whose methods forward their input, the
 * static type and an optional XmlOptions to the XmlBeans context type loader and cast the result
 * back to this interface. The shown code places no format rules on the string; it is stored and
 * returned as text.
 */
package noNamespace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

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
 * A document containing one build_date(@noNamespace) element.
 *
 * This is a complex type.
 */
public interface BuildDateDocument extends XmlObject
{
    /**
     * Looked up when the interface is first initialized, through this interface's class loader and
     * the named type system, then shared by every factory method so new and parsed documents are
     * all tied to this one SchemaType.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(BuildDateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("builddateb2e3doctype");
    
    /**
     * Gets the "build_date" element
     */
    String getBuildDate();
    
    /**
     * Gets (as xml) the "build_date" element
     */
    org.apache.xmlbeans.XmlString xgetBuildDate();
    
    /**
     * Sets the "build_date" element
     */
    void setBuildDate(String buildDate);
    
    /**
     * Sets (as xml) the "build_date" element
     */
    void xsetBuildDate(org.apache.xmlbeans.XmlString buildDate);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Produces an empty document of this type with no input to read.
         */
        public static BuildDateDocument newInstance()
        {
            // Passing null as options means the loader applies its default settings.
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().newInstance( BuildDateDocument.type, null );
        }
        
        /**
         * Lets the caller's XmlOptions govern how the empty instance is created.
         */
        public static BuildDateDocument newInstance(XmlOptions options)
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().newInstance( BuildDateDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static BuildDateDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // Treats the argument as the XML markup itself; content that cannot be parsed raises
            // XmlException.
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BuildDateDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static BuildDateDocument parse(File file) throws XmlException, IOException
        {
            // Opens and parses the named file, so I/O failures come back as IOException apart from
            // XML errors.
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( file, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( file, BuildDateDocument.type, options );
        }
        
        /**
         * Reads from wherever the URL points, which may involve network or file access and thus
         * IOException.
         */
        public static BuildDateDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( u, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( u, BuildDateDocument.type, options );
        }
        
        /**
         * Consumes bytes from the stream and lets the parser determine the encoding.
         */
        public static BuildDateDocument parse(InputStream is) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( is, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( is, BuildDateDocument.type, options );
        }
        
        /**
         * Accepts decoded characters, so the Reader's own charset, not the document's declaration,
         * decides the text.
         */
        public static BuildDateDocument parse(Reader r) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( r, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( r, BuildDateDocument.type, options );
        }
        
        /**
         * Parses from a caller-supplied StAX reader, declaring only XmlException since nothing is
         * opened here.
         */
        public static BuildDateDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( sr, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( sr, BuildDateDocument.type, options );
        }
        
        /**
         * Builds from a DOM node already in memory rather than from serialized text.
         */
        public static BuildDateDocument parse(Node node) throws XmlException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( node, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( node, BuildDateDocument.type, options );
        }
        
        /**
         * Uses the XmlBeans streaming interface, whose own failures surface as XMLStreamException.
         */
        public static BuildDateDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( xis, BuildDateDocument.type, null );
        }
        
        public static BuildDateDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (BuildDateDocument) XmlBeans.getContextTypeLoader().parse( xis, BuildDateDocument.type, options );
        }
        
        /**
         * Does not build a document; it hands back a wrapper around xis whose events are validated
         * against this type while being read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BuildDateDocument.type, null );
        }
        
        /**
         * Same wrapping as above, with XmlOptions passed through to the validating stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BuildDateDocument.type, options );
        }
        
        private Factory()
        { } // No instance of this class allowed
    }
}

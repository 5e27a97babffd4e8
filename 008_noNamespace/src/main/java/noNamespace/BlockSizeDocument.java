/*
 * Wraps an XML document whose root is a single block_size element carrying an integer, readable as
 * a Java int through getBlockSize or as an XmlInt through xgetBlockSize, with matching setters for
 * each form. Objects of this interface come from the nested Factory: each of its methods hands the
 * input, the shared type field and optional XmlOptions to the XmlBeans context type loader, then
 * casts what comes back to this interface. The type field is read by every factory method, so it
 * is resolved when the interface is initialized, before any of them can run.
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
 * A document containing one block_size(@noNamespace) element.
 *
 * This is a complex type.
 */
public interface BlockSizeDocument extends XmlObject
{
    /**
     * Resolved once, at interface initialization, by finding the named type system through this
     * interface's own class loader and looking up the handle in it; every factory method below
     * passes this same SchemaType so the loader builds or parses against it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(BlockSizeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("blocksize79d5doctype");
    
    /**
     * Gets the "block_size" element
     */
    int getBlockSize();
    
    /**
     * Gets (as xml) the "block_size" element
     */
    org.apache.xmlbeans.XmlInt xgetBlockSize();
    
    /**
     * Sets the "block_size" element
     */
    void setBlockSize(int blockSize);
    
    /**
     * Sets (as xml) the "block_size" element
     */
    void xsetBlockSize(org.apache.xmlbeans.XmlInt blockSize);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts a new, empty document of this type in memory rather than reading any input.
         */
        public static BlockSizeDocument newInstance()
        {
            // Null options leave the loader on its defaults; the cast holds because the loader is
            // asked for exactly this type.
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().newInstance( BlockSizeDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions are passed through to
         * shape the new instance.
         */
        public static BlockSizeDocument newInstance(XmlOptions options)
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().newInstance( BlockSizeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static BlockSizeDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // The string is parsed as XML text, not treated as a file name; malformed content
            // surfaces as XmlException.
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BlockSizeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static BlockSizeDocument parse(File file) throws XmlException, IOException
        {
            // Reads and parses the file's contents; problems reaching the file are reported as
            // IOException, problems in its XML as XmlException.
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( file, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( file, BlockSizeDocument.type, options );
        }
        
        /**
         * Loads the document from the resource the URL points to, so fetching it can fail with
         * IOException.
         */
        public static BlockSizeDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( u, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( u, BlockSizeDocument.type, options );
        }
        
        /**
         * Reads raw bytes, leaving the parser to work out the character encoding; the Reader
         * overloads below take text that is already decoded.
         */
        public static BlockSizeDocument parse(InputStream is) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( is, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( is, BlockSizeDocument.type, options );
        }
        
        /**
         * Characters arrive already decoded, so the encoding of the source is settled by whoever
         * built the Reader.
         */
        public static BlockSizeDocument parse(Reader r) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( r, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( r, BlockSizeDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader supplied by the caller; only XmlException is
         * declared because no file or stream is opened here.
         */
        public static BlockSizeDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( sr, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( sr, BlockSizeDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of from serialized text.
         */
        public static BlockSizeDocument parse(Node node) throws XmlException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( node, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( node, BlockSizeDocument.type, options );
        }
        
        /**
         * Takes the XmlBeans streaming interface, which adds XMLStreamException for failures
         * raised by the stream itself.
         */
        public static BlockSizeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( xis, BlockSizeDocument.type, null );
        }
        
        public static BlockSizeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (BlockSizeDocument) XmlBeans.getContextTypeLoader().parse( xis, BlockSizeDocument.type, options );
        }
        
        /**
         * Returns a stream rather than a document: it wraps xis so its events are checked against
         * this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BlockSizeDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BlockSizeDocument.type, options );
        }
        
        private Factory()
        { } // No instance of this class allowed
    }
}

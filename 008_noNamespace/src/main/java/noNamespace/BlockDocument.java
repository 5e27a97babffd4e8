package noNamespace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one block(block) element.
 *
 * This is a complex type.
 */
public interface BlockDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, from the compiled type system found
     * through this interface's own class loader. Every factory method below passes this handle to
     * the loader, so a parse checks that the input really is a block document. If the type system
     * resource cannot be found on that loader, initialising the interface fails and no factory
     * call can succeed.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(BlockDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("block1fb4doctype");
    
    /**
     * Gets the "block" element
     */
    BlockDocument.Block getBlock();
    
    /**
     * Sets the "block" element
     */
    void setBlock(BlockDocument.Block block);
    
    /**
     * Appends and returns a new empty "block" element
     */
    BlockDocument.Block addNewBlock();
    
    /**
     * This is a complex type.
     */
    public interface Block extends XmlObject
    {
        /**
         * Handle for the nested block element type, resolved from the same type system as the
         * document. Block values created through Block.Factory carry this type, so they can be
         * passed to setBlock without any conversion.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Block.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("block15bdelemtype");
        
        /**
         * Gets the "crc" element
         */
        int getCrc();
        
        /**
         * Gets (as xml) the "crc" element
         */
        org.apache.xmlbeans.XmlInt xgetCrc();
        
        /**
         * Sets the "crc" element
         */
        void setCrc(int crc);
        
        /**
         * Sets (as xml) the "crc" element
         */
        void xsetCrc(org.apache.xmlbeans.XmlInt crc);
        
        /**
         * Gets the "startAddress" element
         */
        int getStartAddress();
        
        /**
         * Gets (as xml) the "startAddress" element
         */
        XmlInt xgetStartAddress();
        
        /**
         * Sets the "startAddress" element
         */
        void setStartAddress(int startAddress);
        
        /**
         * Sets (as xml) the "startAddress" element
         */
        void xsetStartAddress(org.apache.xmlbeans.XmlInt startAddress);
        
        /**
         * Gets the "totalLength" element
         */
        int getTotalLength();
        
        /**
         * Gets (as xml) the "totalLength" element
         */
        XmlInt xgetTotalLength();
        
        /**
         * Sets the "totalLength" element
         */
        void setTotalLength(int totalLength);
        
        /**
         * Sets (as xml) the "totalLength" element
         */
        void xsetTotalLength(org.apache.xmlbeans.XmlInt totalLength);
        
        /**
         * Gets the "totalBlockDataLength" element
         */
        int getTotalBlockDataLength();
        
        /**
         * Gets (as xml) the "totalBlockDataLength" element
         */
        XmlInt xgetTotalBlockDataLength();
        
        /**
         * Sets the "totalBlockDataLength" element
         */
        void setTotalBlockDataLength(int totalBlockDataLength);
        
        /**
         * Sets (as xml) the "totalBlockDataLength" element
         */
        void xsetTotalBlockDataLength(org.apache.xmlbeans.XmlInt totalBlockDataLength);
        
        /**
         * Gets the "blockData" element
         */
        String getBlockData();
        
        /**
         * Gets (as xml) the "blockData" element
         */
        org.apache.xmlbeans.XmlString xgetBlockData();
        
        /**
         * Sets the "blockData" element
         */
        void setBlockData(String blockData);
        
        /**
         * Sets (as xml) the "blockData" element
         */
        void xsetBlockData(org.apache.xmlbeans.XmlString blockData);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached block with no crc, address, length or data children yet set. The
             * primitive getters on a fresh instance therefore have no stored value to return until
             * the matching setters have been called.
             */
            public static BlockDocument.Block newInstance()
            {
                return (BlockDocument.Block) XmlBeans.getContextTypeLoader().newInstance( BlockDocument.Block.type, null );
            }
            
            /**
             * Same as newInstance(), but the given options reach the loader. A null options
             * argument behaves exactly like the no-argument form.
             */
            public static BlockDocument.Block newInstance(XmlOptions options)
            {
                return (BlockDocument.Block) XmlBeans.getContextTypeLoader().newInstance( BlockDocument.Block.type, options );
            }
            
            /**
             * Private so that the factory only ever serves as a holder for the static methods.
             */
            private Factory()
            { }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document whose block child is absent. Call addNewBlock or setBlock
         * before reading getBlock.
         */
        public static BlockDocument newInstance()
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().newInstance( BlockDocument.type, null );
        }
        
        /**
         * Options are forwarded unchanged to the context type loader; passing null is equivalent
         * to calling newInstance().
         */
        public static BlockDocument newInstance(XmlOptions options)
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().newInstance( BlockDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static BlockDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // Parses the whole string as a block document. The result is typed by
            // BlockDocument.type, and the cast only holds because that type is passed in as the
            // expected type.
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BlockDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static BlockDocument parse(File file) throws XmlException, IOException
        {
            // The file is read and parsed by the loader; I/O failures surface as IOException and
            // malformed or mistyped XML as XmlException.
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( file, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( file, BlockDocument.type, options );
        }
        
        public static BlockDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( u, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( u, BlockDocument.type, options );
        }
        
        public static BlockDocument parse(InputStream is) throws XmlException, IOException
        {
            // The stream is handed to the loader as-is; closing it remains the caller's
            // responsibility.
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( is, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( is, BlockDocument.type, options );
        }
        
        public static BlockDocument parse(Reader r) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( r, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( r, BlockDocument.type, options );
        }
        
        public static BlockDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( sr, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( sr, BlockDocument.type, options );
        }
        
        public static BlockDocument parse(Node node) throws XmlException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( node, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( node, BlockDocument.type, options );
        }
        
        /**
         * Parses from the XmlBeans-specific stream API, which is why XMLStreamException can escape
         * as well as XmlException.
         */
        public static BlockDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( xis, BlockDocument.type, null );
        }
        
        public static BlockDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (BlockDocument) XmlBeans.getContextTypeLoader().parse( xis, BlockDocument.type, options );
        }
        
        /**
         * Wraps the stream so that events are validated against the block document type while they
         * are read. Unlike the parse methods, it returns a stream rather than a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BlockDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BlockDocument.type, options );
        }
        
        private Factory()
        { } // No instance of this class allowed
    }
}

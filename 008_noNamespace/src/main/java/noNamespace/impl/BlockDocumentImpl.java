/*
 * Binds a document whose root is an unqualified block element. The nested BlockImpl exposes its
 * children: four integer elements (crc, startAddress, totalLength and totalBlockDataLength) and a
 * text blockData element. Each child has a plain get and set pair that converts through
 * SimpleValue, plus an x-prefixed pair that works with the typed XmlInt or XmlString node in the
 * Apache XMLBeans store. The plain int getters return 0 when an element is missing, so a stored 0
 * and an absent element look the same; a null from the matching x-getter tells them apart. Setters
 * find the first element of the name and add one only when none exists, all under the object's
 * monitor lock after an orphan check.
 */
package noNamespace.impl;
/**
 * A document containing one block(@) element.
 *
 * This is a complex type.
 */
public class BlockDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BlockDocument
{
    private static final long serialVersionUID = 1L;
    
    public BlockDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * This is the root name in no namespace, used by the lookup, set and add calls below.
     */
    private static final javax.xml.namespace.QName BLOCK$0 = 
        new javax.xml.namespace.QName("", "block");
    
    
    /**
     * Gets the "block" element
     */
    public noNamespace.BlockDocument.Block getBlock()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.BlockDocument.Block target = null;
            // Only the first block child is read, at index 0. A missing one yields null rather
            // than an exception.
            target = (noNamespace.BlockDocument.Block)get_store().find_element_user(BLOCK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "block" element
     */
    public void setBlock(noNamespace.BlockDocument.Block block)
    {
        // The singleton kind at index 0 makes the base-class helper work on the one block element
        // instead of an array slot.
        generatedSetterHelperImpl(block, BLOCK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "block" element
     */
    public noNamespace.BlockDocument.Block addNewBlock()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.BlockDocument.Block target = null;
            // This always appends an empty block. Its fields stay absent until their setters run,
            // so its int getters return 0 until then.
            target = (noNamespace.BlockDocument.Block)get_store().add_element_user(BLOCK$0);
            return target;
        }
    }
    /**
     * An XML block(@).
     *
     * This is a complex type.
     */
    public static class BlockImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BlockDocument.Block
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * The schema type is handed to the base class, which keeps it as this value's type.
         */
        public BlockImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * These five child names are all in no namespace. Each pairs with one getter and setter
         * group below.
         */
        private static final javax.xml.namespace.QName CRC$0 = 
            new javax.xml.namespace.QName("", "crc");
        private static final javax.xml.namespace.QName STARTADDRESS$2 = 
            new javax.xml.namespace.QName("", "startAddress");
        private static final javax.xml.namespace.QName TOTALLENGTH$4 = 
            new javax.xml.namespace.QName("", "totalLength");
        private static final javax.xml.namespace.QName TOTALBLOCKDATALENGTH$6 = 
            new javax.xml.namespace.QName("", "totalBlockDataLength");
        private static final javax.xml.namespace.QName BLOCKDATA$8 = 
            new javax.xml.namespace.QName("", "blockData");
        
        
        /**
         * Gets the "crc" element
         */
        public int getCrc()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // A missing crc gives 0 rather than null, because the return type is int. Use
                // xgetCrc to see whether the element exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CRC$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "crc" element
         */
        public org.apache.xmlbeans.XmlInt xgetCrc()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This returns the typed XmlInt node, or null when crc is absent. It is the only
                // accessor here that can tell a missing crc from a stored 0.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(CRC$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "crc" element
         */
        public void setCrc(int crc)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-add keeps a single crc. For example, setCrc(5) with no crc adds one
                // holding 5, and a later setCrc(7) finds it at index 0 and overwrites it, leaving
                // one crc with 7.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CRC$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CRC$0);
                }
                target.setIntValue(crc);
            }
        }
        
        /**
         * Sets (as xml) the "crc" element
         */
        public void xsetCrc(org.apache.xmlbeans.XmlInt crc)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This uses the same find-or-add step as setCrc, but the value comes from the
                // given XmlInt instead of a Java int.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(CRC$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(CRC$0);
                }
                target.set(crc);
            }
        }
        
        /**
         * Gets the "startAddress" element
         */
        public int getStartAddress()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When startAddress is missing, this returns 0, the same as a block whose start
                // address really is 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTADDRESS$2, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "startAddress" element
         */
        public org.apache.xmlbeans.XmlInt xgetStartAddress()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // A null result here means startAddress is absent, which getStartAddress cannot
                // report.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(STARTADDRESS$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "startAddress" element
         */
        public void setStartAddress(int startAddress)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The element is created only on the first set. For example, setStartAddress(4096)
                // twice leaves one startAddress element with 4096, not two.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTADDRESS$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTADDRESS$2);
                }
                target.setIntValue(startAddress);
            }
        }
        
        /**
         * Sets (as xml) the "startAddress" element
         */
        public void xsetStartAddress(org.apache.xmlbeans.XmlInt startAddress)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This uses the same find-or-add step, taking its value from the given XmlInt.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(STARTADDRESS$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(STARTADDRESS$2);
                }
                target.set(startAddress);
            }
        }
        
        /**
         * Gets the "totalLength" element
         */
        public int getTotalLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When totalLength is missing, this returns 0. Check xgetTotalLength for null to
                // tell that apart from a real length of 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$4, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "totalLength" element
         */
        public org.apache.xmlbeans.XmlInt xgetTotalLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This returns the typed node or null, with no int conversion and no default
                // value.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "totalLength" element
         */
        public void setTotalLength(int totalLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The existing totalLength is overwritten when present, and one is added only when
                // absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALLENGTH$4);
                }
                target.setIntValue(totalLength);
            }
        }
        
        /**
         * Sets (as xml) the "totalLength" element
         */
        public void xsetTotalLength(org.apache.xmlbeans.XmlInt totalLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This uses the same find-or-add step as setTotalLength, but the value comes from
                // the given XmlInt.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(TOTALLENGTH$4);
                }
                target.set(totalLength);
            }
        }
        
        /**
         * Gets the "totalBlockDataLength" element
         */
        public int getTotalBlockDataLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When totalBlockDataLength is missing, this returns 0. This value is stored
                // separately from blockData and is not computed from that text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALBLOCKDATALENGTH$6, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "totalBlockDataLength" element
         */
        public org.apache.xmlbeans.XmlInt xgetTotalBlockDataLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This returns the typed node or null. A null result means the element is absent,
                // not that its value is 0.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALBLOCKDATALENGTH$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "totalBlockDataLength" element
         */
        public void setTotalBlockDataLength(int totalBlockDataLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-add keeps one totalBlockDataLength element. The code does not check it
                // against the actual blockData text, so callers must set both consistently.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALBLOCKDATALENGTH$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALBLOCKDATALENGTH$6);
                }
                target.setIntValue(totalBlockDataLength);
            }
        }
        
        /**
         * Sets (as xml) the "totalBlockDataLength" element
         */
        public void xsetTotalBlockDataLength(org.apache.xmlbeans.XmlInt totalBlockDataLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // This uses the same find-or-add step, but the value comes from the given XmlInt.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALBLOCKDATALENGTH$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(TOTALBLOCKDATALENGTH$6);
                }
                target.set(totalBlockDataLength);
            }
        }
        
        /**
         * Gets the "blockData" element
         */
        public java.lang.String getBlockData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // blockData is the only text child. It returns null when absent, unlike the int
                // getters, which default to 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKDATA$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "blockData" element
         */
        public org.apache.xmlbeans.XmlString xgetBlockData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This returns the typed XmlString node, or null when blockData is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BLOCKDATA$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "blockData" element
         */
        public void setBlockData(java.lang.String blockData)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first blockData is reused and one is added only when none exists, so
                // repeated calls replace its text rather than adding elements.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKDATA$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BLOCKDATA$8);
                }
                target.setStringValue(blockData);
            }
        }
        
        /**
         * Sets (as xml) the "blockData" element
         */
        public void xsetBlockData(org.apache.xmlbeans.XmlString blockData)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This uses the same find-or-add step as setBlockData, but takes the value from
                // the given XmlString.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BLOCKDATA$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BLOCKDATA$8);
                }
                target.set(blockData);
            }
        }
    }
}

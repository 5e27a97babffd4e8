/*
 * Reads and writes a single int element named blockSize held by an XML document, through the
 * XMLBeans store. Each accessor locks on monitor() and calls check_orphaned() before it touches
 * the store. It then looks up the first child that matches the one QName. The setters add that
 * child when it is missing, so a later get finds the value the set wrote.
 */
package noNamespace.impl;
/**
 * A document containing one blockSize(@) element.
 *
 * This is a complex type.
 */
public class BlockSizeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BlockSizeDocument
{
    private static final long serialVersionUID = 1L;
    
    public BlockSizeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace URI is empty, so only an unqualified blockSize element matches. Both getters
     * and both setters look up this same name.
     */
    private static final javax.xml.namespace.QName BLOCKSIZE$0 = 
        new javax.xml.namespace.QName("", "blockSize");
    
    
    /**
     * Gets the "blockSize" element
     */
    public int getBlockSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKSIZE$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as an element that holds 0. Use
                // xgetBlockSize to tell the two apart, because it returns null in this case.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "blockSize" element
     */
    public org.apache.xmlbeans.XmlInt xgetBlockSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(BLOCKSIZE$0, 0);
            // Returns null when the element is absent and does not create it. Only the setters add
            // the element.
            return target;
        }
    }
    
    /**
     * Sets the "blockSize" element
     */
    public void setBlockSize(int blockSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKSIZE$0, 0);
            if (target == null)
            {
                // This runs only on the first set. Later calls find the element at index 0 and
                // overwrite it, so repeated sets never add a second blockSize.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BLOCKSIZE$0);
            }
            target.setIntValue(blockSize);
        }
    }
    
    /**
     * Sets (as xml) the "blockSize" element
     */
    public void xsetBlockSize(org.apache.xmlbeans.XmlInt blockSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(BLOCKSIZE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(BLOCKSIZE$0);
            }
            target.set(blockSize);
        }
    }
}

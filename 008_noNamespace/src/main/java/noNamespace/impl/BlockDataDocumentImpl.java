/*
 * Binds a document whose root is a single unqualified blockData element that holds only text. The
 * text can be read and written as a plain String or as a typed XmlString. Each access locks the
 * monitor, checks for orphaning and then looks up the element by name in the Apache XMLBeans
 * store. Getters return null when the element is missing, while setters reuse the first element or
 * add one first, so repeated sets update one element.
 */
package noNamespace.impl;
/**
 * A document containing one blockData(@) element.
 *
 * This is a complex type.
 */
public class BlockDataDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BlockDataDocument
{
    private static final long serialVersionUID = 1L;
    
    public BlockDataDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The root name is in no namespace. The nested block type elsewhere uses a child with this
     * same local name.
     */
    private static final javax.xml.namespace.QName BLOCKDATA$0 = 
        new javax.xml.namespace.QName("", "blockData");
    
    
    /**
     * Gets the "blockData" element
     */
    public java.lang.String getBlockData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A missing element gives null, and a present but empty element gives its empty text,
            // so the two cases stay distinct.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKDATA$0, 0);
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
            // This returns the typed node, or null when absent, with no String conversion.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BLOCKDATA$0, 0);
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
            // The element is added only when none exists. For example, two calls to setBlockData
            // leave one blockData element holding the second value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKDATA$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BLOCKDATA$0);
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
            // This uses the same find-or-add step as setBlockData, but the value comes from the
            // given XmlString.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BLOCKDATA$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BLOCKDATA$0);
            }
            target.set(blockData);
        }
    }
}

/*
 * Exposes a single unqualified totalLength element of an XMLBeans document as an int property.
 * Each accessor locks the shared monitor, checks that the bean is still attached, then looks up
 * the first totalLength element in the underlying store. The plain get/set pair works on the int
 * value, while the x-prefixed pair works on the XmlInt node itself. Setters create the element on
 * first use.
 */
package noNamespace.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one totalLength(@) element.
 *
 * This is a complex type.
 */
public class TotalLengthDocumentImpl extends XmlComplexContentImpl implements noNamespace.TotalLengthDocument
{
    private static final long serialVersionUID = 1L;
    
    public TotalLengthDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Empty namespace URI, so this matches only an element named totalLength that has no
     * namespace.
     */
    private static final javax.xml.namespace.QName TOTALLENGTH$0 = 
        new javax.xml.namespace.QName("", "totalLength");
    
    
    /**
     * Gets the "totalLength" element
     */
    public int getTotalLength()
    {
        // Every accessor holds the same monitor for the whole lookup-and-read, so a concurrent
        // setter cannot add or change the element midway.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as a stored 0; call xgetTotalLength,
                // which returns null in this case, to tell the two apart.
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
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$0, 0);
            // Null when no totalLength element exists yet.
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$0, 0);
            // Only the first totalLength element is reused, so setTotalLength(5) followed by
            // setTotalLength(7) leaves one element holding 7 rather than two elements.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALLENGTH$0);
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
            target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(TOTALLENGTH$0);
            }
            target.set(totalLength);
        }
    }
}

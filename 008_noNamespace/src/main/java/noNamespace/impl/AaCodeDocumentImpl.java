/*
 * Reads and writes the text of one aaCode child element held in the XMLBeans store behind this
 * object. Each accessor takes the object's monitor, calls check_orphaned(), then looks up the
 * first aaCode element in get_store(). The plain pair trades in Java strings and the x pair in
 * XmlString values, and both setters create the element when it is missing.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.AaCodeDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AaCodeDocumentImpl extends XmlComplexContentImpl implements AaCodeDocument
{
    private static final long serialVersionUID = 1L;
    
    public AaCodeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key shared by all four accessors, so they always address the same element.
     */
    private static final QName AACODE$0 = 
        new QName("", "aaCode");
    
    
    /**
     * Gets the "aaCode" element
     */
    public java.lang.String getAaCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first aaCode child; any later ones with the same name are never
            // read by this class.
            target = (SimpleValue)get_store().find_element_user(AACODE$0, 0);
            // An absent element gives null rather than an empty string, so callers can tell a
            // missing aaCode from an empty one.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "aaCode" element
     */
    public org.apache.xmlbeans.XmlString xgetAaCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(AACODE$0, 0);
            // There is no null check here, so when the element is absent the caller receives null.
            return target;
        }
    }
    
    /**
     * Sets the "aaCode" element
     */
    public void setAaCode(java.lang.String aaCode)
    {
        // Find-then-add runs under the monitor so two callers on the same lock cannot both see no
        // element and each append one, which would leave two aaCode elements.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AACODE$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(AACODE$0);
            }
            target.setStringValue(aaCode);
        }
    }
    
    /**
     * Sets (as xml) the "aaCode" element
     */
    public void xsetAaCode(org.apache.xmlbeans.XmlString aaCode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(AACODE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(AACODE$0);
            }
            // set fills the element found or created above with the argument's XML value.
            target.set(aaCode);
        }
    }
}

/*
 * Reads and writes the text of one allowedValue child element in the XMLBeans store behind this
 * object. Each accessor takes the object's monitor, calls check_orphaned(), then finds the first
 * allowedValue element. The plain pair works with Java strings through SimpleValue and the x pair
 * with XmlString objects, and both setters add the element when it is absent.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.AllowedValueDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AllowedValueDocumentImpl extends XmlComplexContentImpl implements AllowedValueDocument
{
    private static final long serialVersionUID = 1L;
    
    public AllowedValueDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Key naming the allowedValue child for every lookup in this class.
     */
    private static final QName ALLOWEDVALUE$0 = 
        new QName("", "allowedValue");
    
    
    /**
     * Gets the "allowedValue" element
     */
    public java.lang.String getAllowedValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ALLOWEDVALUE$0, 0);
            // A missing element yields null, which callers can tell apart from an empty text
            // value.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "allowedValue" element
     */
    public org.apache.xmlbeans.XmlString xgetAllowedValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns null without a check when no allowedValue element exists.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ALLOWEDVALUE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "allowedValue" element
     */
    public void setAllowedValue(java.lang.String allowedValue)
    {
        synchronized (monitor())
        {
            // Locking covers both the lookup and the possible add, so concurrent setters on the
            // same monitor cannot each append an element.
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ALLOWEDVALUE$0, 0);
            // Only the first allowedValue element is reused; the setter creates one when none is
            // found, so the call never fails for a missing element.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ALLOWEDVALUE$0);
            }
            target.setStringValue(allowedValue);
        }
    }
    
    /**
     * Sets (as xml) the "allowedValue" element
     */
    public void xsetAllowedValue(org.apache.xmlbeans.XmlString allowedValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ALLOWEDVALUE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ALLOWEDVALUE$0);
            }
            // set fills the element found or created above with the argument's XML value.
            target.set(allowedValue);
        }
    }
}

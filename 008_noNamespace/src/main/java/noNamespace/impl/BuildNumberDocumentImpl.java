/*
 * Reads and writes a single string element named buildNumber held by an XML document, through the
 * XMLBeans store. Every accessor locks on monitor() and calls check_orphaned(), then finds the
 * first child that matches the one unqualified QName. The plain pair works with Java strings. The
 * x-pair works with XmlString objects bound to the stored element. The setters add the element on
 * first use.
 */
package noNamespace.impl;
/**
 * A document containing one buildNumber(@) element.
 *
 * This is a complex type.
 */
public class BuildNumberDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BuildNumberDocument
{
    private static final long serialVersionUID = 1L;
    
    public BuildNumberDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Empty namespace URI: only an unqualified buildNumber child is read or written.
     */
    private static final javax.xml.namespace.QName BUILDNUMBER$0 = 
        new javax.xml.namespace.QName("", "buildNumber");
    
    
    /**
     * Gets the "buildNumber" element
     */
    public java.lang.String getBuildNumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDNUMBER$0, 0);
            if (target == null)
            {
                // A missing element yields null, not an empty string. The value is returned as
                // text and is not parsed as a number.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "buildNumber" element
     */
    public org.apache.xmlbeans.XmlString xgetBuildNumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDNUMBER$0, 0);
            // Gives the live XmlString for the element, or null if it is absent. No element is
            // created here.
            return target;
        }
    }
    
    /**
     * Sets the "buildNumber" element
     */
    public void setBuildNumber(java.lang.String buildNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDNUMBER$0, 0);
            if (target == null)
            {
                // Adds the element only when none exists. Later calls overwrite the first one, so
                // calling the setter repeatedly does not build duplicates.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BUILDNUMBER$0);
            }
            target.setStringValue(buildNumber);
        }
    }
    
    /**
     * Sets (as xml) the "buildNumber" element
     */
    public void xsetBuildNumber(org.apache.xmlbeans.XmlString buildNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDNUMBER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BUILDNUMBER$0);
            }
            target.set(buildNumber);
        }
    }
}

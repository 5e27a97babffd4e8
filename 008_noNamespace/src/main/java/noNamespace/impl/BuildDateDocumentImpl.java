/*
 * Reads and writes a single string element named buildDate held by an XML document, through the
 * XMLBeans store. Every method first locks on monitor() and calls check_orphaned(), then looks up
 * the first child that matches the one QName. The two setters create the child when it is absent
 * and overwrite it after that. The getters only look it up, so reading never changes the document.
 */
package noNamespace.impl;
/**
 * A document containing one buildDate(@) element.
 *
 * This is a complex type.
 */
public class BuildDateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.BuildDateDocument
{
    private static final long serialVersionUID = 1L;
    
    public BuildDateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * An unqualified name with an empty namespace URI. A buildDate element that carries any
     * namespace is not found.
     */
    private static final javax.xml.namespace.QName BUILDDATE$0 = 
        new javax.xml.namespace.QName("", "buildDate");
    
    
    /**
     * Gets the "buildDate" element
     */
    public java.lang.String getBuildDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDDATE$0, 0);
            if (target == null)
            {
                // Absence gives null rather than an empty string, so callers can tell a missing
                // element from an empty one.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "buildDate" element
     */
    public org.apache.xmlbeans.XmlString xgetBuildDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDDATE$0, 0);
            // Returns null when there is no buildDate element, and does not add one.
            return target;
        }
    }
    
    /**
     * Sets the "buildDate" element
     */
    public void setBuildDate(java.lang.String buildDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDDATE$0, 0);
            if (target == null)
            {
                // The element is created only when the lookup fails. Later sets reuse index 0, so
                // at most one buildDate is ever added by this class.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BUILDDATE$0);
            }
            target.setStringValue(buildDate);
        }
    }
    
    /**
     * Sets (as xml) the "buildDate" element
     */
    public void xsetBuildDate(org.apache.xmlbeans.XmlString buildDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDDATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BUILDDATE$0);
            }
            target.set(buildDate);
        }
    }
}

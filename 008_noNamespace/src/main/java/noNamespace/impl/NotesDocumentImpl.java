/*
 * Maps a document whose root is one notes element to a Java String, with paired plain and
 * XmlString accessors. Reads look up the first notes child and return null when it is absent.
 * Writes reuse that child or append one first, so repeated sets do not add more elements. Each
 * method locks monitor() and calls check_orphaned() before touching the store.
 */
package noNamespace.impl;
/**
 * A document containing one notes(@) element.
 *
 * This is a complex type.
 */
public class NotesDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.NotesDocument
{
    private static final long serialVersionUID = 1L;
    
    public NotesDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName NOTES$0 = 
        new javax.xml.namespace.QName("", "notes");
    
    
    /**
     * Gets the "notes" element
     */
    public java.lang.String getNotes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The SimpleValue view lets the element's text be read as a Java string without going
            // through the XmlString wrapper.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "notes" element
     */
    public org.apache.xmlbeans.XmlString xgetNotes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NOTES$0, 0);
            // Unlike getNotes, this hands back the element object itself, or null when absent, so
            // changes made through it update the document.
            return target;
        }
    }
    
    /**
     * Sets the "notes" element
     */
    public void setNotes(java.lang.String notes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTES$0, 0);
            // Find-then-add keeps repeated calls from adding a second notes child: the first set
            // creates the element, and later sets overwrite its text.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTES$0);
            }
            target.setStringValue(notes);
        }
    }
    
    /**
     * Sets (as xml) the "notes" element
     */
    public void xsetNotes(org.apache.xmlbeans.XmlString notes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NOTES$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NOTES$0);
            }
            target.set(notes);
        }
    }
}

/*
 * Reads and writes the integer startAddress root element of its document through the XMLBeans
 * store, always under the monitor() lock and after check_orphaned(). getStartAddress converts the
 * first startAddress element to an int and reports 0 when none exists, while xgetStartAddress
 * returns the XmlInt node or null, which is how a missing element is told apart from a stored 0.
 * Both setters reuse the first element or append one.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.StartAddressDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 * This class implements access to the document's root element.
 *
 * This is a complex type.
 */
public class StartAddressDocumentImpl extends XmlComplexContentImpl implements StartAddressDocument {
    private static final long serialVersionUID = 1L;

    public StartAddressDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Unqualified name; only a startAddress element in no namespace matches.
     */
    private static final QName STARTADDRESS = new QName("", "startAddress");

    /**
     * Gets the "startAddress" element
     */
    public int getStartAddress() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            org.apache.xmlbeans.SimpleValue target1 = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(STARTADDRESS, 0);
            // An absent element and a stored value of 0 both give 0 here.
            if (target1 == null) {
                return 0;
            }
            return target1.getIntValue();
        }
    }


    /**
     * Gets (as xml) the "startAddress" element
     */
    public XmlInt xgetStartAddress() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Null when the element is missing.
            XmlInt target1 = (XmlInt) this.get_store().find_element_user(STARTADDRESS, 0);
            return target1;
        }
    }


    /**
     * Sets the "startAddress" element
     */
    public void setStartAddress(int value) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-append, so repeated sets overwrite one element.
            target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(STARTADDRESS, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(STARTADDRESS);
            }

            target.setIntValue(value);
        }
    }


    /**
     * Sets (as xml) the "startAddress" element
     */
    public void xsetStartAddress(org.apache.xmlbeans.XmlInt value) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            org.apache.xmlbeans.XmlInt target1 = (org.apache.xmlbeans.XmlInt) this.get_store().find_element_user(STARTADDRESS, 0);
            if (target1 == null) {
                // The element is created before the typed value is copied onto it, so the set
                // below always has a target.
                target1 = (org.apache.xmlbeans.XmlInt) this.get_store().add_element_user(STARTADDRESS);
            }

            target1.set(value);
        }
    }
}

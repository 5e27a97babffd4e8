/*
 * Reads and writes the integer totalBlockDataLength root element of its document through the
 * XMLBeans store, always under the monitor() lock and after check_orphaned().
 * getTotalBlockDataLength returns the first such element as an int, or 0 when it is missing, so a
 * stored 0 and an empty document look the same there. xgetTotalBlockDataLength returns the XmlInt
 * node or null and does tell them apart. Both setters overwrite the first element or append one
 * when none exists.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.TotalBlockDataLengthDocument;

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
public class TotalBlockDataLengthDocumentImpl extends XmlComplexContentImpl implements TotalBlockDataLengthDocument {
    private static final long serialVersionUID = 1L;

    public TotalBlockDataLengthDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Unqualified name; only a totalBlockDataLength element in no namespace matches.
     */
    private static final QName TOTALBLOCKDATALENGTH = new QName("", "totalBlockDataLength");

    /**
     * Gets the "totalBlockDataLength" element
     */
    public int getTotalBlockDataLength() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            org.apache.xmlbeans.SimpleValue target1 = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(TOTALBLOCKDATALENGTH, 0);
            if (target1 == null) {
                // A missing element is reported as 0 rather than null, because the return type is
                // a primitive int.
                return 0;
            }
            return target1.getIntValue();
        }
    }


    /**
     * Gets (as xml) the "totalBlockDataLength" element
     */
    public XmlInt xgetTotalBlockDataLength() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns the stored node itself, or null when the document has no such element.
            XmlInt target1 = (XmlInt) this.get_store().find_element_user(TOTALBLOCKDATALENGTH, 0);
            return target1;
        }
    }


    /**
     * Sets the "totalBlockDataLength" element
     */
    public void setTotalBlockDataLength(int value) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The lookup comes first, so repeated sets keep one element instead of appending more.
            target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(TOTALBLOCKDATALENGTH, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(TOTALBLOCKDATALENGTH);
            }

            target.setIntValue(value);
        }
    }


    /**
     * Sets (as xml) the "totalBlockDataLength" element
     */
    public void xsetTotalBlockDataLength(org.apache.xmlbeans.XmlInt value) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            org.apache.xmlbeans.XmlInt target1 = (org.apache.xmlbeans.XmlInt) this.get_store().find_element_user(TOTALBLOCKDATALENGTH, 0);
            if (target1 == null) {
                // Creates the element when absent so the typed value below always has a target.
                target1 = (org.apache.xmlbeans.XmlInt) this.get_store().add_element_user(TOTALBLOCKDATALENGTH);
            }

            target1.set(value);
        }
    }
}

/*
 * Exposes the single unqualified "crc" element of a document either as a Java int or as the XmlInt
 * node. Each accessor locks the object's monitor and confirms it is still attached before it
 * touches the backing store.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.CrcDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class CrcDocumentImpl extends XmlComplexContentImpl implements CrcDocument {
	private static final long serialVersionUID = 1L;

	private static final QName CRC$0 = new QName("", "crc");

	public CrcDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * An absent element yields 0, so a caller cannot tell a missing crc from a stored zero;
	 * xgetCrc returns null in that case instead.
	 */
	public int getCrc() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(CRC$0, 0);
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	public XmlInt xgetCrc() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(CRC$0, 0);
			return target;
		}
	}

	/**
	 * Finds the element first and creates it only on the first write, so later calls overwrite the
	 * same child rather than adding another.
	 */
	public void setCrc(int crc) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(CRC$0, 0);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(CRC$0);
			}
			target.setIntValue(crc);
		}
	}

	/**
	 * Follows the same find-or-create order as setCrc, but copies a typed value in place of a raw
	 * int.
	 */
	public void xsetCrc(XmlInt crc) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(CRC$0, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(CRC$0);
			}
			target.set(crc);
		}
	}
}

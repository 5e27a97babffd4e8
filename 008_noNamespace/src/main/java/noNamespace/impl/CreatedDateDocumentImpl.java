/*
 * Reads and writes the lone unqualified "createdDate" element of a document, either as plain text
 * or as an XmlString node. Every accessor locks the object's monitor and checks that it is still
 * attached before it uses the store. The value stays an uninterpreted string, and nothing here
 * parses or checks it as a date.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.CreatedDateDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class CreatedDateDocumentImpl extends XmlComplexContentImpl implements CreatedDateDocument {
	private static final long serialVersionUID = 1L;

	private static final QName CREATEDDATE$0 = new QName("", "createdDate");

	public CreatedDateDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Returns null when the element is absent, which is distinct from an element that is present
	 * with empty text.
	 */
	public String getCreatedDate() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(CREATEDDATE$0, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Returns the node itself, or null when it is missing, so a caller can tell absence apart and
	 * edit the value in place.
	 */
	public XmlString xgetCreatedDate() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(CREATEDDATE$0, 0);
			return target;
		}
	}

	/**
	 * Looks for the element first and adds it only when it is missing, so repeated calls keep
	 * exactly one createdDate child.
	 */
	public void setCreatedDate(String createdDate) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(CREATEDDATE$0, 0);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(CREATEDDATE$0);
			}
			target.setStringValue(createdDate);
		}
	}

	/**
	 * Uses the same find-or-create sequence as the string setter, then copies the typed value into
	 * the node.
	 */
	public void xsetCreatedDate(XmlString createdDate) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(CREATEDDATE$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(CREATEDDATE$0);
			}
			target.set(createdDate);
		}
	}
}

/*
 * Reads and writes the single unqualified "firmwareType" element of a document, both as a Java
 * string and as the underlying XmlString node. Each accessor synchronizes on the object's monitor
 * and first checks that the object is still attached. It then finds the first child of that name
 * in the backing store, and the setters add one when none exists.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.FirmwareTypeDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class FirmwareTypeDocumentImpl extends XmlComplexContentImpl implements FirmwareTypeDocument {
	private static final long serialVersionUID = 1L;

	private static final QName FIRMWARETYPE$0 = new QName("", "firmwareType");

	public FirmwareTypeDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * An absent element gives null, so callers must null-check rather than expect an empty string.
	 */
	public String getFirmwareType() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(FIRMWARETYPE$0, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Returns the node, or null when it is missing; use the setters to create it.
	 */
	public XmlString xgetFirmwareType() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(FIRMWARETYPE$0, 0);
			return target;
		}
	}

	/**
	 * The find runs before the add, so only the first write creates the element and later writes
	 * overwrite its text.
	 */
	public void setFirmwareType(String firmwareType) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(FIRMWARETYPE$0, 0);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(FIRMWARETYPE$0);
			}
			target.setStringValue(firmwareType);
		}
	}

	/**
	 * Same find-or-create path as the string setter, but copies a typed XmlString value into the
	 * node.
	 */
	public void xsetFirmwareType(XmlString firmwareType) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(FIRMWARETYPE$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(FIRMWARETYPE$0);
			}
			target.set(firmwareType);
		}
	}
}

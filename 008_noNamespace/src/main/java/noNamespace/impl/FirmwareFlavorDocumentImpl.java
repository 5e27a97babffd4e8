/*
 * Wraps the lone unqualified "firmwareFlavor" element of a document in a string getter and setter
 * and in typed XmlString variants. Each call locks on the object's monitor and checks that it is
 * still attached to its store before it reads or edits the first child with that name. Writers
 * create the element only when it is missing, so the document keeps a single one through these
 * methods.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.FirmwareFlavorDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class FirmwareFlavorDocumentImpl extends XmlComplexContentImpl implements FirmwareFlavorDocument {
	private static final long serialVersionUID = 1L;

	private static final QName FIRMWAREFLAVOR$0 = new QName("", "firmwareFlavor");

	public FirmwareFlavorDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * When the element has not been written yet, the result is null, not an empty string.
	 */
	public String getFirmwareFlavor() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(FIRMWAREFLAVOR$0, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Hands back the XmlString node itself, or null if it is missing; it does not create the
	 * element.
	 */
	public XmlString xgetFirmwareFlavor() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(FIRMWAREFLAVOR$0, 0);
			return target;
		}
	}

	/**
	 * Reuses the first existing child if present and appends one otherwise, then stores the text;
	 * passing the same value twice leaves one element.
	 */
	public void setFirmwareFlavor(String firmwareFlavor) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(FIRMWAREFLAVOR$0, 0);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(FIRMWAREFLAVOR$0);
			}
			target.setStringValue(firmwareFlavor);
		}
	}

	/**
	 * Typed counterpart of the setter, with the same find-or-create steps, copying the argument's
	 * value into the node.
	 */
	public void xsetFirmwareFlavor(XmlString firmwareFlavor) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(FIRMWAREFLAVOR$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(FIRMWAREFLAVOR$0);
			}
			target.set(firmwareFlavor);
		}
	}
}

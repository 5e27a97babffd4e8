/*
 * Gives access to the single unqualified "dependency" element of a document, either as its string
 * content or as the XmlString node holding it. Each method synchronizes on the object's monitor
 * and verifies that the object is still attached. After that it locates, and for writes creates,
 * the first child of that name in the backing store.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.DependencyDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class DependencyDocumentImpl extends XmlComplexContentImpl implements DependencyDocument {
	private static final long serialVersionUID = 1L;

	private static final QName DEPENDENCY$0 = new QName("", "dependency");

	public DependencyDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Yields null when no dependency element exists, rather than an empty string.
	 */
	public String getDependency() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(DEPENDENCY$0, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Returns the raw node, or null if it is absent; unlike the setters, it never creates the
	 * element.
	 */
	public XmlString xgetDependency() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(DEPENDENCY$0, 0);
			return target;
		}
	}

	/**
	 * A lookup comes before any add, so a second call replaces the text of the existing child
	 * instead of appending another dependency element.
	 */
	public void setDependency(String dependency) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(DEPENDENCY$0, 0);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(DEPENDENCY$0);
			}
			target.setStringValue(dependency);
		}
	}

	/**
	 * Same find-then-add order as setDependency; set copies the given node's value rather than
	 * inserting that node.
	 */
	public void xsetDependency(XmlString dependency) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") XmlString target = null;
			target = (XmlString) get_store().find_element_user(DEPENDENCY$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(DEPENDENCY$0);
			}
			target.set(dependency);
		}
	}
}

/*
 * Binds a document whose root is an unqualified "configurations" element to typed accessors, and
 * nests the type of that element, which holds a repeated "allowedConfiguration" child. Each
 * accessor first takes the object's monitor and checks that the object is still attached to its
 * store. Only then does it read or change child elements in that store by qualified name. The
 * outer class finds or creates the root child, and the nested class counts, fetches, inserts,
 * replaces and removes the repeated children by zero-based position.
 */
package noNamespace.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import noNamespace.AllowedConfigurationDocument;
import noNamespace.ConfigurationsDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class ConfigurationsDocumentImpl extends XmlComplexContentImpl implements ConfigurationsDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * The empty namespace URI means the element is matched without a namespace; every outer
	 * accessor looks up this one name.
	 */
	private static final QName CONFIGURATIONS$0 = new QName("", "configurations");

	public ConfigurationsDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Returns the first matching child, or null when the document has none yet; unlike the setter,
	 * it never creates one.
	 */
	public ConfigurationsDocument.Configurations getConfigurations() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") ConfigurationsDocument.Configurations target = null;
			target = (ConfigurationsDocument.Configurations) get_store().find_element_user(CONFIGURATIONS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Reuses the first existing child when there is one and appends one otherwise, so repeated
	 * calls keep a single root element; set then copies the argument's content into that node.
	 */
	public void setConfigurations(ConfigurationsDocument.Configurations configurations) {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") ConfigurationsDocument.Configurations target = null;
			target = (ConfigurationsDocument.Configurations) get_store().find_element_user(CONFIGURATIONS$0, 0);
			if (target == null) {
				target = (ConfigurationsDocument.Configurations) get_store().add_element_user(CONFIGURATIONS$0);
			}
			target.set(configurations);
		}
	}

	/**
	 * Appends a new empty element without looking for an existing one, unlike setConfigurations,
	 * so calling it twice leaves two root children and the getter sees only the first.
	 */
	public ConfigurationsDocument.Configurations addNewConfigurations() {
		synchronized (monitor()) {
			check_orphaned();
			@SuppressWarnings("UnusedAssignment") ConfigurationsDocument.Configurations target = null;
			target = (ConfigurationsDocument.Configurations) get_store().add_element_user(CONFIGURATIONS$0);
			return target;
		}
	}

	/**
	 * An XML configurations(@).
	 *
	 * This is a complex type.
	 */
	public static class ConfigurationsImpl extends XmlComplexContentImpl implements ConfigurationsDocument.Configurations {
		private static final long serialVersionUID = 1L;

		/**
		 * Child name shared by all the array accessors below, also with no namespace.
		 */
		private static final QName ALLOWEDCONFIGURATION$0 = new QName("", "allowedConfiguration");

		public ConfigurationsImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Gathers every matching child into a list and sizes the array from that list, so an
		 * element with no children yields an empty array rather than null.
		 */
		public AllowedConfigurationDocument.AllowedConfiguration[] getAllowedConfigurationArray() {
			synchronized (monitor()) {
				check_orphaned();
				AllowedConfigurationDocument.AllowedConfiguration[] result = null;
				List targetList = new ArrayList<>();
				get_store().find_all_element_users(ALLOWEDCONFIGURATION$0, targetList);
				result = new AllowedConfigurationDocument.AllowedConfiguration[targetList.size()];
				targetList.toArray(result);
				return result;
			}
		}

		/**
		 * Position i is zero-based. When no child exists at that position, it throws
		 * IndexOutOfBoundsException instead of returning null.
		 */
		public AllowedConfigurationDocument.AllowedConfiguration getAllowedConfigurationArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				@SuppressWarnings("UnusedAssignment") AllowedConfigurationDocument.AllowedConfiguration target = null;
				target = (AllowedConfigurationDocument.AllowedConfiguration) get_store().find_element_user(ALLOWEDCONFIGURATION$0, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				return target;
			}
		}

		/**
		 * Counts the children directly in the store without building the array, which suits loops
		 * over getAllowedConfigurationArray(i).
		 */
		public int sizeOfAllowedConfigurationArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(ALLOWEDCONFIGURATION$0);
			}
		}

		/**
		 * Hands the whole array to arraySetterHelper, which replaces the current run of children
		 * with the array's entries.
		 */
		public void setAllowedConfigurationArray(AllowedConfigurationDocument.AllowedConfiguration[] allowedConfigurationArray) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(allowedConfigurationArray, ALLOWEDCONFIGURATION$0);
			}
		}

		/**
		 * Only overwrites a child that already exists and never grows the list; to extend it, call
		 * insertNewAllowedConfiguration or addNewAllowedConfiguration first.
		 */
		public void setAllowedConfigurationArray(int i, AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration) {
			synchronized (monitor()) {
				check_orphaned();
				@SuppressWarnings("UnusedAssignment") AllowedConfigurationDocument.AllowedConfiguration target = null;
				target = (AllowedConfigurationDocument.AllowedConfiguration) get_store().find_element_user(ALLOWEDCONFIGURATION$0, i);
				if (target == null) {
					throw new IndexOutOfBoundsException();
				}
				target.set(allowedConfiguration);
			}
		}

		/**
		 * Creates an empty child at position i and shifts later ones up: with three children, i =
		 * 1 makes the new one second and the old second child index 2.
		 */
		public AllowedConfigurationDocument.AllowedConfiguration insertNewAllowedConfiguration(int i) {
			synchronized (monitor()) {
				check_orphaned();
				@SuppressWarnings("UnusedAssignment") AllowedConfigurationDocument.AllowedConfiguration target = null;
				target = (AllowedConfigurationDocument.AllowedConfiguration) get_store().insert_element_user(ALLOWEDCONFIGURATION$0, i);
				return target;
			}
		}

		/**
		 * Appends an empty child after the last one and returns it for the caller to fill in.
		 */
		public AllowedConfigurationDocument.AllowedConfiguration addNewAllowedConfiguration() {
			synchronized (monitor()) {
				check_orphaned();
				@SuppressWarnings("UnusedAssignment") AllowedConfigurationDocument.AllowedConfiguration target = null;
				target = (AllowedConfigurationDocument.AllowedConfiguration) get_store().add_element_user(ALLOWEDCONFIGURATION$0);
				return target;
			}
		}

		/**
		 * Later children shift down by one, so removing several in a loop should go from the
		 * highest index to the lowest.
		 */
		public void removeAllowedConfiguration(int i) {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_element(ALLOWEDCONFIGURATION$0, i);
			}
		}
	}
}

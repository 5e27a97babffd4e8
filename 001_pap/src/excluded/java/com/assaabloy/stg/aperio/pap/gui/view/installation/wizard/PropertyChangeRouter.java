/*
 * Dispatches keyed changes to the handler registered for each CredentialKeyType, built once from
 * the list given to the constructor. Looking up an unregistered key fails with
 * IllegalArgumentException from Validate.notNull.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;


import org.apache.commons.lang.Validate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyChangeRouter {

	private final Map<CredentialKeyType, PropertyChangeHandler> handlers = new HashMap<>();

	public PropertyChangeRouter(List<PropertyChangeHandler> list) {
		for (PropertyChangeHandler handler : list) {
			// HashMap.put keeps the last handler when two handlers report the same key.
			handlers.put(handler.getKey(), handler);
		}
	}

	public void firePropertyChange(KeyedChange changeSet) {
		getHandler(changeSet.getKey()).firePropertyChange(changeSet);
	}

	public void fireSecondaryChange(KeyedChange changeSet) {
		getHandler(changeSet.getKey()).fireSecondaryChange(changeSet);
	}

	public void firePropertyChange(CredentialKeyType key, Object newValue) {
		getHandler(key).firePropertyChange(newValue);
	}

	private PropertyChangeHandler getHandler(CredentialKeyType key) {
		PropertyChangeHandler handler = handlers.get(key);
		Validate.notNull(handler, "PropertyChangeSupport not found for property change key: " + key);
		return handler;
	}

	public Map<CredentialKeyType, PropertyChangeHandler> getHandlers() {
		// A read-only view that still reflects the internal map.
		return Collections.unmodifiableMap(handlers);
	}

}

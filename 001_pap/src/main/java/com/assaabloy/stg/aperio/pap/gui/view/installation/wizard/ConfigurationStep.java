package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A wizard step that follows the commands the wizard collects and tells its listeners of the
 * state changes they bring.
 */
public abstract class ConfigurationStep {

    /**
     * Events report this step as their source.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public abstract void onCommandsChanged(Object value);

    public abstract CredentialKeyType getKeyType();

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    protected void notifyStateChange(String stateName, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when old and new values are equal and not null, so a
        // repeated state is not reported.
        propertyChangeSupport.firePropertyChange(stateName, oldValue, newValue);
    }
}

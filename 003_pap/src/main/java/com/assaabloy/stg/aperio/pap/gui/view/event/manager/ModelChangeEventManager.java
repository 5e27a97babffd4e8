package com.assaabloy.stg.aperio.pap.gui.view.event.manager;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton event manager. Sends ModelChangeEvents to the ModelChangeEventListener registered for the event's source key.
 */
public class ModelChangeEventManager {

    public static final ModelChangeEventManager INSTANCE = new ModelChangeEventManager();
    /**
     * Holds one listener per key; a later setListener for the same key replaces the earlier one.
     */
    private final Map<SourceKey, ModelChangeEventListener> listenerMap = new ConcurrentHashMap<>();

	/**
	 * private constructor
	 */
	private ModelChangeEventManager() {}


    /**
     * Notify the listener registered for the event's source key of Model changes.
     *
     * @param event the ModelChangeEvent to fire
     */
    public void fireModelChangeEvent(ModelChangeEvent event) {
        // Events whose key has no listener are dropped without error.
        if(!listenerMap.isEmpty()){
            ModelChangeEventListener listener = listenerMap.get(event.getSource());
            if (listener != null) {
                listener.modelChanged(event);
            }
        }
    }

    /**
     * Sets the listener.
     * @param sourceKey sourceKey as key
     * @param listener the listener
     */
    public synchronized void setListener(SourceKey sourceKey, ModelChangeEventListener listener){
        listenerMap.put(sourceKey,listener);
    }


    /**
     * Removes all listeners from the internal listener map.
     */
    public void removeAllListeners(){
        // Clears every key, including keys set by other views.
        listenerMap.clear();
    }


    public enum SourceKey {
        FIRMWARE_UPGRADE,
        UPDATE_DEVICE_INSTALLATION_VIEW,
        USER_SETTINGS,
        INSTALLATION_SETTINGS_VIEW
    }
}

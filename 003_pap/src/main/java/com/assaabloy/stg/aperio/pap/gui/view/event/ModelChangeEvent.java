package com.assaabloy.stg.aperio.pap.gui.view.event;

import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;

import java.util.EventObject;

/**
 * This event occurs when the data model used by the views has changed.
 */
public class ModelChangeEvent extends EventObject {

    /**
     * Construct the ModelChangeEvent.
     *
     * @param source The source key that triggered the ModelChangeEvent.
     */
    public ModelChangeEvent(ModelChangeEventManager.SourceKey source) {
        super(source);
    }

    @Override
    public ModelChangeEventManager.SourceKey getSource() {
        // The cast is safe because the only constructor accepts a SourceKey.
        return (ModelChangeEventManager.SourceKey) source;
   }
}

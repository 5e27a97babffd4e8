/*
 * Keeps a fixed original model next to a replaceable new model. Both start as the constructor
 * argument, setNewModel changes only the new one, and reset puts the original back. An empty
 * Optional stands for no model.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import java.util.Optional;

/**
 * Used to cache models. Has reset functionality.
 *
 * @param <Model> the cached model type
 */
public class ModelCache<Model> {
    private final Optional<Model> originalModel;
    private Optional<Model> newModel;

    public ModelCache(Optional<Model> originalModel) {
        this.originalModel = originalModel;
        this.newModel = originalModel;
    }

    public void reset() {
        newModel = originalModel;
    }

    public void setNewModel(Optional<Model> newModel) {
        this.newModel = newModel;
    }

    public Optional<Model> getNewModel() {
        return newModel;
    }

    public Optional<Model> getOriginalModel() {
        return originalModel;
    }
}

/*
 * A presenter-backed view that can save or discard its edits.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

public interface SaveableView<P extends ModelPanel<?>> extends PresenterProvider<P> {

    void save();

    void discard();
}

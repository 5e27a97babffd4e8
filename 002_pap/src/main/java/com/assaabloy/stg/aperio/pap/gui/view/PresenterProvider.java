/*
 * Gives access to the ModelPanel that a view presents.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

@FunctionalInterface
public interface PresenterProvider<P extends ModelPanel<?>> {

    P getPresenter();
}

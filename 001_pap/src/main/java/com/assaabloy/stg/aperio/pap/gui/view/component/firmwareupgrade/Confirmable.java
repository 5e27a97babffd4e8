/*
 * A single yes-or-no check: confirmed returns whether proceeding was agreed to.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

public interface Confirmable
{
    boolean confirmed();
}

/*
 * A single-method type that supplies a column's ColumnDescriptor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

@FunctionalInterface
public interface ViewSupplier {

    ColumnDescriptor getView();
}

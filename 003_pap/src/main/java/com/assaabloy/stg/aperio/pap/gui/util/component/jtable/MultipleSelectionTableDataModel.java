package com.assaabloy.stg.aperio.pap.gui.util.component.jtable;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Items to be displayed in a {@link MultipleSelectionJTable}.
 * <p>Used by the class {@link MultipleSelectionJTableModel}, which is used by the
 * {@link MultipleSelectionJTable} to make up a list with data and labels.</p>
 */
public class MultipleSelectionTableDataModel<T> implements Serializable {

    private boolean isSelected;
    private String toolTipText;
    /**
     * Being transient, the item is lost on serialization and comes back as null, which makes
     * toString throw afterwards.
     */
    private transient T tableItem;

    MultipleSelectionTableDataModel(boolean isSelected, T tableItem) {
        this.isSelected = isSelected;
        this.tableItem = tableItem;
    }

    public MultipleSelectionTableDataModel(boolean selected, T tableItem, String toolTipText){
        this(selected, tableItem);
        this.toolTipText = toolTipText;
    }

    MultipleSelectionTableDataModel(T tableItem) {
        this(false, tableItem);
    }

    /**
     * Returns whether this item is selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public T getData(){
        return tableItem;
    }

    protected void updateModel(boolean isSelected, T item, String toolTipText) {
        this.isSelected = isSelected;
        this.tableItem = item;
        this.toolTipText = toolTipText;
    }

    @Override
    public String toString(){
        // A null item throws NullPointerException here, and this text is the description cell.
        return tableItem.toString();
    }

    @Override
    public boolean equals(Object obj){
        // Reflection equality compares isSelected, so checking or unchecking a row changes its
        // equality and its hash; such items should not be kept as keys in hash collections.
        // Transient fields are included as well, so the item itself is compared too.
        return EqualsBuilder.reflectionEquals(this, obj, true);
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this, true);
    }

}

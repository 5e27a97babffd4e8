/*
 * Wraps an arbitrary item with a checked flag and an optional description, forming the row type
 * shown by the checkbox table. The item is transient, so only the flag and description survive
 * serialization, and the string form is taken from the item.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.table;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CheckableItem<T> implements Serializable {

	private static final long SERIAL_VERSION = 1L;

	private boolean selected;
	private transient T item; // Can be non-Serializable.
	private String description;

	CheckableItem(boolean selected, T item) {
		super();
		this.selected = selected;
		this.item = item;
	}
	
	public CheckableItem(boolean selected, T item, String description) {
		this(selected, item);
		this.description = description;
	}
	
	CheckableItem(T item) {
		this(false, item);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDescription() {
		return description;
	}

	public T getItem() {
		return item;
	}
	
	protected void setAll(boolean selected, T item, String description) {
		this.selected = selected;
		this.item = item;
		this.description = description;
	}

	@Override
	public String toString() {
		return item.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Reflection equality and hashing compare only non-static, non-transient fields, so two
		// wrappers are equal when their flag and description match, whatever their items are.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

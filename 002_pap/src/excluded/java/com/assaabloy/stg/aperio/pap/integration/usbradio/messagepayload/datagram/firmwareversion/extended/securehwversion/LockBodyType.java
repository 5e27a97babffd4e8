/*
 * Represents a lock body type as a 16-bit code plus a display description, with a fixed built-in
 * table keyed by code. byCode resolves a code against that table and falls back to the undefined
 * entry for unlisted codes. Instances can also be built directly, as the catalog lookup does.
 * Equality and hashing reflect over both fields, so the same code with a different description
 * counts as a different type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias("lockBodyType")
public class LockBodyType
		implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int MAP_CAPACITY = 34;
	

	/**
	 * Serialized under the name id, and the description under description, so renaming these
	 * aliases changes the stored XML.
	 */
	@XStreamAlias("id")
	private final ApCmdU16 code;
	@XStreamAlias("description")
	private final String description;

	/**
	 * Must stay declared before unassigned: static fields initialise in source order, and
	 * unassigned reads this map.
	 */
	private static final Map<Integer, LockBodyType> types = createTypes();

	/**
	 * The code 0 entry, with the translated unassigned text.
	 */
	public static final LockBodyType unassigned = types.get(0);

	public LockBodyType(int id, String description)
	{
		// The int is wrapped as a 16-bit command value, which is what getCode hands to datagrams.
		this.code = ApCmdU16.of(id);
		this.description = description;
	}

	// Unknown codes map to the "undefined" entry (255)
	public static LockBodyType byCode(int id)
	{
		// A direct map lookup. For example byCode(7) returns "8878", while byCode(41) finds
		// nothing and returns the 255 entry instead.
		LockBodyType type = types.get(id);
		if (type == null)
		{
			return types.get(255);
		}
		return type;
	}

	public ApCmdU16 getCode()
	{
		return code;
	}

	@Override
	public String toString()
	{
		return description;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Compares every non-static field by reflection, that is code and description. A
		// catalog-built type and a built-in type with the same code are unequal if their names
		// differ.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same fields that equals compares, which keeps equal instances in the same
		// hash bucket.
		return HashCodeBuilder.reflectionHashCode(this);
	}

	private static Map<Integer, LockBodyType> createTypes()
	{
		Map<Integer, LockBodyType> result = new HashMap<>(MAP_CAPACITY);
		
		// The translation runs once, when the class is first loaded, so later locale changes do
		// not update these built-in descriptions.
		result.put(0, new LockBodyType(0, Messages.LocaleHolder.translate("device.type.text.unassigned")));
		result.put(1, new LockBodyType(1, "10G77"));
		result.put(2, new LockBodyType(2, "82276"));
		result.put(3, new LockBodyType(3, "82277"));
		result.put(4, new LockBodyType(4, "82278"));
		result.put(5, new LockBodyType(5, "82279"));
		result.put(6, new LockBodyType(6, "8877"));
		result.put(7, new LockBodyType(7, "8878"));
		result.put(8, new LockBodyType(8, "8977"));
		result.put(9, new LockBodyType(9, "8978"));
		result.put(10, new LockBodyType(10, "7976"));
		result.put(11, new LockBodyType(11, "7977"));
		result.put(12, new LockBodyType(12, "7978"));
		result.put(13, new LockBodyType(13, "7979"));
		result.put(14, new LockBodyType(14, "CL33134/CL33234"));
		result.put(15, new LockBodyType(15, "ML20236"));
		result.put(16, new LockBodyType(16, "ML20235"));
		result.put(17, new LockBodyType(17, "ML20234"));
		result.put(18, new LockBodyType(18, "ML20233"));
		result.put(19, new LockBodyType(19, "9134/9234"));
		result.put(20, new LockBodyType(20, "9133/9233"));
		result.put(21, new LockBodyType(21, "9M134/9M234"));
		result.put(22, new LockBodyType(22, "9M133/9M233"));
		result.put(23, new LockBodyType(23, "ML20136"));
		result.put(24, new LockBodyType(24, "ML20135"));
		result.put(25, new LockBodyType(25, "ML20134"));
		result.put(26, new LockBodyType(26, "ML20133"));
		result.put(27, new LockBodyType(27, "A100"));
		result.put(28, new LockBodyType(28, "M100"));
		result.put(29, new LockBodyType(29, "K100"));
		// Code 30 shares the unassigned text with code 0, so both codes display the same even
		// though they are not equal objects.
		result.put(30, new LockBodyType(30, Messages.LocaleHolder.translate("device.type.text.unassigned")));
		result.put(31, new LockBodyType(31, "G100 No Load Close"));
		result.put(32, new LockBodyType(32, "G100 Load Close"));
		result.put(33, new LockBodyType(33, "Sargent EK1"));
		result.put(34, new LockBodyType(34, "FM7376"));
		result.put(35, new LockBodyType(35, "FM7377"));
		result.put(36, new LockBodyType(36, "Corbin EK1"));
		result.put(37, new LockBodyType(37, "FE6636"));
		result.put(38, new LockBodyType(38, "FE6635"));
		result.put(39, new LockBodyType(39, "REPLACEMENT_PLEASE_CONFIGURE"));
		result.put(40, new LockBodyType(40, "REPLACEMENT_PLEASE_CONFIGURE"));
		// The fallback entry that byCode returns for any code missing from the table.
		result.put(255, new LockBodyType(255, Messages.LocaleHolder.translate("device.type.text.undefined")));
		
		return result;
	}
}

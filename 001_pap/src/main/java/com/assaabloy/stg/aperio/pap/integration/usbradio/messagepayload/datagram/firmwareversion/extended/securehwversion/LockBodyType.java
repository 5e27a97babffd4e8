/*
 * Describes a lock body by a 16-bit id and display text. A static table of built-in types, filled
 * at class load, serves fromCode; unknown codes fall back to the entry at 255, and UNASSIGNED is
 * the entry at 0. Instances can also be built directly, as when a stored table supplies its own
 * names. Equality is reflective over both fields, so two entries with the same id but different
 * text are unequal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias("lockBodyType")
public class LockBodyType implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final int TABLE_SIZE = 34;

    @XStreamAlias("id")
    private final ApCmdU16 id;
    @XStreamAlias("description")
    private final String description;

    /**
     * Must stay declared above UNASSIGNED. Static fields initialize in order, so moving it below
     * would make UNASSIGNED dereference a null map and fail class initialization.
     */
    private static final Map<Integer, LockBodyType> BY_CODE = buildTable();

    public static final LockBodyType UNASSIGNED = BY_CODE.get(0);

    public LockBodyType(final int value, final String description) {
        this.id = new ApCmdU16(value);
        this.description = description;
    }

    // Unknown codes map to the "undefined" entry (255).
    public static LockBodyType fromCode(final int value) {
        final LockBodyType lockBodyType = BY_CODE.get(value);
        // For example, fromCode(43) finds no entry and returns the 255 entry. fromCode(30) returns
        // the unassigned text with id 30, not UNASSIGNED itself.
        if (lockBodyType == null) {
            return BY_CODE.get(255);
        }
        return lockBodyType;
    }

    public ApCmdU16 getId() {
        return id;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public boolean equals(final Object o) {
        // Reflection compares id and description and skips static fields; hashCode uses the same
        // fields, so equal objects hash alike.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    private static Map<Integer, LockBodyType> buildTable() {
        // The table holds codes 0 to 42 plus 255. The size passed here is only the initial
        // capacity, and the HashMap grows past it.
        final Map<Integer, LockBodyType> map = new HashMap<Integer, LockBodyType>(TABLE_SIZE);

        // Codes 0, 30 and 255 take translated text at class load; the rest are fixed strings.
        // Codes 0 and 30 share the same text but stay distinct by id.
        map.put(0, new LockBodyType(0, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.unassigned")));
        map.put(1, new LockBodyType(1, "10G77"));
        map.put(2, new LockBodyType(2, "82276"));
        map.put(3, new LockBodyType(3, "82277"));
        map.put(4, new LockBodyType(4, "82278"));
        map.put(5, new LockBodyType(5, "82279"));
        map.put(6, new LockBodyType(6, "8877"));
        map.put(7, new LockBodyType(7, "8878"));
        map.put(8, new LockBodyType(8, "8977"));
        map.put(9, new LockBodyType(9, "8978"));
        map.put(10, new LockBodyType(10, "7976"));
        map.put(11, new LockBodyType(11, "7977"));
        map.put(12, new LockBodyType(12, "7978"));
        map.put(13, new LockBodyType(13, "7979"));
        map.put(14, new LockBodyType(14, "CL33134/CL33234"));
        map.put(15, new LockBodyType(15, "ML20236"));
        map.put(16, new LockBodyType(16, "ML20235"));
        map.put(17, new LockBodyType(17, "ML20234"));
        map.put(18, new LockBodyType(18, "ML20233"));
        map.put(19, new LockBodyType(19, "9134/9234"));
        map.put(20, new LockBodyType(20, "9133/9233"));
        map.put(21, new LockBodyType(21, "9M134/9M234"));
        map.put(22, new LockBodyType(22, "9M133/9M233"));
        map.put(23, new LockBodyType(23, "ML20136"));
        map.put(24, new LockBodyType(24, "ML20135"));
        map.put(25, new LockBodyType(25, "ML20134"));
        map.put(26, new LockBodyType(26, "ML20133"));
        map.put(27, new LockBodyType(27, "A100"));
        map.put(28, new LockBodyType(28, "M100"));
        map.put(29, new LockBodyType(29, "K100"));
        map.put(30, new LockBodyType(30, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.unassigned")));
        map.put(31, new LockBodyType(31, "G100 No Load Close"));
        map.put(32, new LockBodyType(32, "G100 Load Close"));
        map.put(33, new LockBodyType(33, "Sargent EK1"));
        map.put(34, new LockBodyType(34, "FM7376"));
        map.put(35, new LockBodyType(35, "FM7377"));
        map.put(36, new LockBodyType(36, "Corbin EK1"));
        map.put(37, new LockBodyType(37, "FE6636"));
        map.put(38, new LockBodyType(38, "FE6635"));
        // Codes 39 and 40 share one description, so the text alone cannot tell them apart; only
        // the id does.
        map.put(39, new LockBodyType(39, "REPLACEMENT_PLEASE_CONFIGURE"));
        map.put(40, new LockBodyType(40, "REPLACEMENT_PLEASE_CONFIGURE"));
        map.put(41, new LockBodyType(41, "LNK100_BORED"));
        map.put(42, new LockBodyType(42, "LNK100_MORTISE"));
        map.put(255, new LockBodyType(255, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined")));

        return map;
    }

}

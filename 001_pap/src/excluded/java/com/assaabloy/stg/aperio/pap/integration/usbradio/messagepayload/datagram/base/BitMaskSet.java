/*
 * Matches a numeric bit field against a fixed set of flag entries. The constructor keeps entries
 * whose bit value is not isSatisfied and ORs their bits into combinedMask. findMatching returns,
 * in entry order, every kept entry whose bits are all present in the input; a zero-valued entry
 * matches only an input of zero. Input bits outside combinedMask go through warnIfMissingBits, and
 * toMaskedU8 extracts those bits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.tinylog.Logger;

public class BitMaskSet<T extends BitHashEntry> {

    private final Collection<T> entries = new LinkedHashSet<>();
    private final long combinedMask;
    private final String typeName;
    /**
     * Left false by the single-argument constructor.
     */
    private boolean strictMode;

    public BitMaskSet(T[] enumValues, boolean strictMode) {
    	this(enumValues);
		this.strictMode = strictMode;
	}

    public BitMaskSet(T[] enumValues) {
        long bitMask = 0;
        for (T enumValue : enumValues) {
        	if (!enumValue.getBitValue().isSatisfied()) {
	            entries.add(enumValue);
	            bitMask |= enumValue.getBitValue().getStoredValue();
			}
        }

        typeName = enumValues.getClass().getCanonicalName();
        combinedMask = bitMask;
    }

    /**
     * Finds all entries that match entryMask  exactly or partially.
     *
     * @param bitMask The bitmask to search for.
     * @return A set of matching entries.
     */
    public Set<T> findMatching(ApCmdUBaseValue bitMask) {
        Set<T> matchingEntries = new LinkedHashSet<>();
        // An input whose isSatisfied is true yields an empty set, with no check at all.
        if (!bitMask.isSatisfied()) {
            long filterMaskValue = bitMask.getStoredValue();

			// Compare bit hashes using combinedMask
			warnIfMissingBits(bitMask, filterMaskValue);

			for (T entry : entries) {
                long entryBitValue = entry.getBitValue().getStoredValue();
                addIfMatch(matchingEntries, entryBitValue, filterMaskValue, entry);
            }
        }

        return matchingEntries;
    }

	private void addIfMatch(Collection<T> matchingEntries, long entryMask, long inputValue, T entry) {
		// Example: entry 0x06 matches input 0x07 but not 0x05, since both of its bits must be set.
		if (entryMask == 0) {
		    if (inputValue == 0) {
                matchingEntries.add(entry);
            }
        } else if ((inputValue & entryMask) == entryMask) {
		    matchingEntries.add(entry);
        }
	}

    public static boolean matchesMask(long mask, long value) {
        return (value & mask) == mask;
    }

	/**
	 * Returns the bits of the given value that are not part of the combined mask.
	 */
	public ApCmdU8 toMaskedU8(ApCmdUBaseValue andValue) {
		return ApCmdU8.fromInt((int) maskedBits(andValue));
	}

	private long maskedBits(ApCmdUBaseValue andValue) {
		// XOR then AND keeps the input bits that are absent from combinedMask: for example, mask
		// 0x0F and input 0x3C give 0x30. The caller casts the result to int before building a U8.
		return (combinedMask ^ andValue.getStoredValue()) & andValue.getStoredValue();
	}

	private void warnIfMissingBits(ApCmdUBaseValue andValue, long filterMaskValue) {
		// True when the input has a bit outside combinedMask, for example mask 0x0F with input
		// 0x10.
		if (!matchesMask(filterMaskValue, combinedMask)) {
			String warn = typeName + " bitMask '" + andValue.toHexString() + "' is missing in andValue: '" + Long.toHexString(combinedMask).toUpperCase(Locale.ROOT) + "' and BitHash: " + entries;
			Preconditions.requireCondition(strictMode, () -> warn);
			Logger.warn(warn);
		}
	}
}

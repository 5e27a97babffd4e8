/*
 * Matches a bit field against flag entries without checking for stray bits, and separately reports
 * input bits that no matched entry equals exactly. Entries whose value isUnknown are dropped at
 * construction, and an unknown input matches nothing. findUnsupportedBits reuses findMatching and
 * logs a warning when it finds any such bits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.tinylog.Logger;

/**
 * Like BitHash, but it never throws. Instead it reports input bits that no single-bit entry
 * covers.
 */
public class BitMaskValidator<T extends BitHashInterface> {

    private final Collection<T> entries = new LinkedHashSet<>();
    private final String typeName;

    public BitMaskValidator(T[] enumValues) {
        for (T enumValue : enumValues) {
        	if (!enumValue.getUBaseValue().isUnknown()) {
	            entries.add(enumValue);
			}
        }
        typeName = enumValues.getClass().getCanonicalName();
    }

    /**
     * Finds all entries that match entryMask  exactly or partially.
     *
     * @param bitMask The bitmask to search for.
     * @return A set of matching entries.
     */
    public Set<T> findMatching(ApCmdUBaseValue bitMask) {
        Set<T> matchingEntries = new LinkedHashSet<>();
        if (!bitMask.isUnknown()) {
            long filterMaskValue = bitMask.getValue();

			for (T entry : entries) {
                long entryBitValue = entry.getUBaseValue().getValue();
                addIfMatch(matchingEntries, entryBitValue, filterMaskValue, entry);
            }
        }

        return matchingEntries;
    }

	private void addIfMatch(Collection<T> matchingEntries, long entryMask, long inputValue, T entry) {
		// A zero-valued entry matches only an all-zero input; otherwise every bit of the entry
		// must be set in the input.
		if (entryMask == 0) {
		    if (inputValue == 0) {
                matchingEntries.add(entry);
            }
        } else if ((inputValue & entryMask) == entryMask) {
		    matchingEntries.add(entry);
        }
	}

	public Set<Long> findUnsupportedBits(ApCmdUBaseValue bitMask) {
		Set<Long> differingBits = new LinkedHashSet<>();
		Set<T> matchingEntries = findMatching(bitMask);
		long value = bitMask.getValue();

		// Walks the powers of two up to the input value. Example: with entries 0x01, 0x02 and 0x06
		// and input 0x07, all three entries match, but no entry equals 0x04, so 0x04 is reported.
		for (long i = 1; i <= value; i = i << 1) {
			final long current = i;
			boolean bitMaskSet = matchingEntries.stream()
					.anyMatch(de -> (de.getUBaseValue().getValue()) == current);
			if ((value & i) != 0 && !bitMaskSet) {
				differingBits.add(i);
			}
		}
		if (!differingBits.isEmpty()) {
			Logger.warn(typeName + " bitMask " + bitMask.toHex() + " - Unsupported bits detected: " + differingBits);
		}
		return differingBits;
	}
}

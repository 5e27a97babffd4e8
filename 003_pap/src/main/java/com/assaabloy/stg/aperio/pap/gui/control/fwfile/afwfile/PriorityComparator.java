/*
 * Orders MCU identifiers by the declaration order of the matching Priority constants and falls
 * back to the identifiers' natural order on ties. GLU main images sort first and the hub sorts
 * last.
 */
package com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;

import java.io.Serializable;
import java.util.Comparator;

class PriorityComparator implements Comparator<ApCmdFwMcuIdentifier>, Serializable {

    @Override
    public int compare(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        // Example: code 2 maps to GLU_MAIN (ordinal 0) and code 1 maps to COMHUB (ordinal 5), so
        // compare returns 0 - 5 = -5 and code 2 sorts first.
        int ordinalPriority = Priority.getPriority(o1).ordinal() - Priority.getPriority(o2).ordinal();
        return ordinalPriority == 0 ? o1.compareTo(o2) : ordinalPriority;
    }

    private enum Priority {

        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),
        GLU_UHF(3),
        GLU_SEC(4),
        OTHER_DEVICE(-1),
        COMHUB(1);

        private final int fwMcuIdentifierCode;

        Priority(int fwMcuIdentifierCode) {
            this.fwMcuIdentifierCode = fwMcuIdentifierCode;
        }

        private static Priority getPriority(ApCmdFwMcuIdentifier fwMcuIdentifier) {
            for (Priority priority : values()) {
                if (priority.fwMcuIdentifierCode == fwMcuIdentifier.getCode().toLong()) {
                    return priority;
                }
            }
            // Unmatched codes land here, which places them after GLU_SEC and before COMHUB.
            return OTHER_DEVICE;
        }
    }
}

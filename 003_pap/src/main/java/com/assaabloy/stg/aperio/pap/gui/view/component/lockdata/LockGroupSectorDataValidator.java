/*
 * Works out how large a lock group value a lock's card sector layout can hold, and checks a door
 * group against it. Mifare sector entries are skipped past the alarm sectors, the scheduled-open
 * sectors and one more. Each remaining sector adds its usable block count times 32. When that
 * total is not positive, the lock's DESFire lock group slot count is used instead.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

/**
 * Tool for validating that card sector data is suitable for the lock group value.
 */
public final class LockGroupSectorDataValidator {
    private static final int BLOCK_SIZE = 32;
    private static final int THREE_USABLE_BLOCKS = 3;
    private static final int FIFTEEN_USABLE_BLOCKS = 15;

    private LockGroupSectorDataValidator() {

    }

    static int getMaxLockGroupValue(ApCmdMifareSectors apCmdMifareSectors) {
        int maxLockGroupValue = 0;
        ApCmdU8[] sectorList = apCmdMifareSectors.getSectorList();
        // Example: 2 alarm and 1 scheduled-open sectors reserve 4 entries. With sectors 5, 6, 7,
        // 8, 33 and 34, only 33 and 34 count, at 15 blocks each, giving 2*15*32 = 960.
        int reservedSectors = apCmdMifareSectors.getNumberOfAlarmSectors().toInt()
                + apCmdMifareSectors.getNumberOfScheduledOpenSectors().toInt() + 1;
        if (sectorList.length - reservedSectors > 0) {
            for (int i = reservedSectors; i < sectorList.length; i++) {
                maxLockGroupValue += getNumberOfUsableBlocks(sectorList[i].toInt()) * BLOCK_SIZE;
            }
        }
        return maxLockGroupValue;
    }

    public static int getMaxLockGroupValue(OfflineLock offlineLock) {
        int maxLockGroupValue = getMaxLockGroupValue(offlineLock.getApCmdMifareSectors());

        // No usable Mifare sectors leaves the total at zero, so the DESFire slot count becomes the
        // limit.
        if (maxLockGroupValue <= 0) {
            return offlineLock.getApCmdDesFireCardSetup().getNumberOfLockGroupSlots().toInt();
        }

        return maxLockGroupValue;
    }

    /**
     * Sector numbers 0 to 31 yield 3 usable blocks and 32 to 39 yield 15; negative or higher
     * numbers yield 0.
     */
    static int getNumberOfUsableBlocks(int sectorPhysicalNumber) {
        if (sectorPhysicalNumber >= 0) {
            if (sectorPhysicalNumber < BLOCK_SIZE) {
                return THREE_USABLE_BLOCKS;
            }
            if (sectorPhysicalNumber <= 39) {
                return FIFTEEN_USABLE_BLOCKS;
            }
        }

        return 0;
    }

    /**
     * Unknown door groups pass, and so do zero or negative ones. A positive value passes only when
     * sector data is present and the value is no more than the computed maximum.
     */
    public static boolean validateLockGroupSectorData(ApCmdMifareSectors apCmdMifareSectors, ApCmdU16 doorGroup) {
        if (doorGroup.isUnknown()) {
            return true;
        }

        if (doorGroup.toLong() > 0) {
            return apCmdMifareSectors != null && doorGroup.toLong() <= getMaxLockGroupValue(apCmdMifareSectors);
        }

        return true;
    }
}

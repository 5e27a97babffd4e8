/*
 * Derives a credential capacity from a Mifare sector allocation: the allocation entries after the
 * first primary + secondary + 1 are each mapped to a block count and multiplied by 32, and the
 * products are summed. capacityOf falls back to the hub's reported credential capacity when that
 * sum is zero or less, and isWithinSectorLimit compares a requested count with the sum.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.standalonelock;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

/**
 * Computes capacity from the Mifare sector allocation.
 */
public final class MifareSectorCapacity {
  private static final int SMALL_SECTOR_LIMIT = 32;
  private static final int SMALL_SECTOR_BLOCKS = 3;
  private static final int LARGE_SECTOR_BLOCKS = 15;

  private MifareSectorCapacity() {
  }

  static int countAllocatedBlocks(final ApCmdMifareSectors sectors) {
    int capacity = 0;
    final ApCmdU8[] sectorAllocation = sectors.getSectors();

    // Example: 6 entries with primary 1 and secondary 1 give index 3; entries 3 to 5 holding 5, 35
    // and 40 give 3*32 + 15*32 + 0*32 = 576.
    int index = sectors.getPrimarySectorCount().toInt() + sectors.getSecondarySectorCount().toInt() + 1;
    // When no entries remain past index, capacity stays 0.
    if (sectorAllocation.length - index > 0) {
      for (int sectorNumber = index; sectorNumber < sectorAllocation.length; sectorNumber++) {
        capacity += blocksInSector(sectorAllocation[sectorNumber].toInt()) * SMALL_SECTOR_LIMIT;
      }
    }
    return capacity;
  }

  public static int capacityOf(final ComHub comHub) {
    final ApCmdMifareSectors sectors = comHub.getMifareSectors();
    final int capacity = countAllocatedBlocks(sectors);
    // Zero or less, such as an allocation with no entries past index, falls back to the hub's
    // credential capacity.
    if (capacity <= 0) {
      return comHub.getCredentialCapacity().getValue().toInt();
    }
    return capacity;
  }

  static int blocksInSector(final int sector) {
    int blocksInSector = 0;
    // Values 0 to 31 give 3 blocks, 32 to 39 give 15, and anything else, including negatives,
    // gives 0.
    if (sector >= 0 && sector < SMALL_SECTOR_LIMIT) {
      blocksInSector = SMALL_SECTOR_BLOCKS;
    } else if (sector >= SMALL_SECTOR_LIMIT && sector <= 39) {
      blocksInSector = LARGE_SECTOR_BLOCKS;
    }
    return blocksInSector;
  }

  public static boolean isWithinSectorLimit(final ApCmdMifareSectors sectors, final ApCmdU16 numOfSectors) {
    // An unknown or non-positive request always fits, even when sectors is null; otherwise a null
    // allocation never fits.
    if (numOfSectors.isUnknown() || numOfSectors.getValue() <= 0) {
      return true;
    }
    if (sectors == null) {
      return false;
    }
    return (numOfSectors.getValue() <= countAllocatedBlocks(sectors));
  }

}

/*
 * Sorts firmware MCU identifiers by the declaration order of the product group whose code equals
 * each identifier's code value, breaking ties with the identifier's compareTo. Its SE order is
 * firmware (7), assemblies (10), configuration (8); codes 15, 17, 19 and 20 match no group and
 * sort as OTHER_DEVICE.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import java.io.Serializable;

public class SeFirmwareComparator implements FirmwareVersionComparator, Serializable {
    public int compareTypes(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        // Example: code 2 (GLU_MAIN, ordinal 0) against code 1 (COMHUB, ordinal 13) gives -13, so
        // GLU_MAIN sorts first.
        int diff = ProductGroup.groupOf(o1).ordinal() - ProductGroup.groupOf(o2).ordinal();
        return diff == 0 ? o1.compareTo(o2) : diff;
    }

    @Override
    public int compare(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        return compareTypes(o1, o2);
    }

    @SuppressWarnings("unused")
    private enum ProductGroup {
        GLU_MAIN(2), GLU_MAIN_BOOTLOADER_AND_APPLICATION(11), GLU_UHF(3), GLU_SEC(4),
        SE_FIRMWARE(7), SE_ASSEMBLIES(10), SE_CONFIGURATION(8),
        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9), POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),
        OTHER_DEVICE(-1),
        COMHUB(1), COMHUB_UHF(13);
        private final int code;

        ProductGroup(int code) {
            this.code = code;
        }

        private static ProductGroup groupOf(BaseEnum o1) {
            for (ProductGroup ty : values()) {
                if (ty.code == o1.getCode().getValue()) {
                    return ty;
                }
            }
            return OTHER_DEVICE;
        }
    }
}

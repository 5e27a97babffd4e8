/*
 * Orders MCU identifiers by where their device stands in the McuDevice list, not by its numeric
 * code, and breaks ties with the identifiers' own compareTo. Codes not listed map to OTHER_DEVICE,
 * which sorts after the BLE entries and before the COMHUB ones.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareVersionComparator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValue;
import java.io.Serializable;

public class FirmwareTypeComparator implements FirmwareVersionComparator, Serializable {

    private static final long serialVersionUID = 4289767590289483891L;

    /**
     * Declaration order is the sort order, so adding or moving a constant changes how types sort.
     */
    private enum McuDevice {

        GLU_MAIN(2),
        
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),
        
        GLU_UHF(3),
        
        GLU_SEC(4),
        
        SE_CONFIGURATION(8),
        
        SE_FIRMWARE(7),
        
        SE_ASSEMBLIES(10),
        
        SE_ST33_CONFIGURATION(16),
        
        SE_ST33_FIRMWARE(15),
        
        SE_ST33_ASSEMBLIES(17),
        
        SE_ST33J_OFU_ASSEMBLIES(19),
        
        APCMD_FW_MCU_GLU_SDR(5),
        
        APCMD_FW_MCU_SENSOR_WDPS(6),
        
        POWER_MCU(9),
        
        POWER_MCU_STM32(18),
        
        BLE_FIRMWARE(12),

        BLE_FIRMWARE_BLE_MOD_VER_3(20),
        
        OTHER_DEVICE(-1),
        
        COMHUB(1),
        
        COMHUB_UHF(13),
        
        ;

        private final int code;

        private McuDevice(int code) {
            this.code = code;
        }

        /**
         * Linear scan matching the identifier's code as a long; if nothing matches, the result is
         * OTHER_DEVICE.
         */
        private static McuDevice forDatagram(CodedValue cv) {
            for (McuDevice value : values()) {
                if (value.code == cv.getCode().toLong()) {
                    return value;
                }
            }
            return OTHER_DEVICE;
        }
    }

    public int compareTypes(ApCmdFwMcuIdentifier element1, ApCmdFwMcuIdentifier element2) {
        // Code 2 (GLU_MAIN, ordinal 0) against code 1 (COMHUB, ordinal 18) gives -18, so GLU_MAIN
        // sorts first despite its larger code; ordinals are small, so the subtraction cannot
        // overflow.
        int diff = McuDevice.forDatagram(element1).ordinal() - McuDevice.forDatagram(element2).ordinal();
        // Same device: fall back to the natural order of the types
        return diff == 0 ? element1.compareTo(element2) : diff;
    }

    @Override
    public int compare(Object element1, Object element2) {
        // Unchecked casts: arguments that are not identifiers throw ClassCastException.
        return compareTypes((ApCmdFwMcuIdentifier) element1, (ApCmdFwMcuIdentifier) element2);
    }
}

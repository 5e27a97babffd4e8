package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
/**
 * Definitions of firmware product.
 */
public interface FirmwareItem {
    /**
     * Product/firmware type representation
     *
     * @return Enum defining product
     */
    ApCmdFwMcuIdentifier getProductType();

    /**
     * User readable name
     *
     * @return Readable name
     */
    String getName();

    /**
     * Product FW version
     *
     * @return Product version info
     */
    Version getFirmwareInfo();
}

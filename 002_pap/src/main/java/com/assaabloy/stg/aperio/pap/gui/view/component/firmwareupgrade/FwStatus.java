/*
 * Lists the upgrade states, each tied to its icon. FwComponentBase.setStatus shows that icon, and
 * FwImageInfo keeps one status per image.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.image.Images;


import javax.swing.Icon;

/**
 * Firmware upgrade status.
 */
public enum FwStatus {

    NOT_STARTED(Images.FW_UPGRADE_NOT_STARTED),
    DOWNLOADING(Images.FW_UPGRADE_DOWNLOADING),
    COMPLETED(Images.FW_UPGRADE_COMPLETED),
    NEXT(Images.FW_UPGRADE_NEXT),
    ERROR(Images.FW_UPGRADE_ERROR);

    private final Icon icon;

    FwStatus(Icon icon) {
        this.icon = icon;
    }

    Icon getIcon() {
        return icon;
    }

}

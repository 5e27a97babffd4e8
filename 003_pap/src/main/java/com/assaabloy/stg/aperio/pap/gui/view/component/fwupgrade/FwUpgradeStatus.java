/*
 * Lists the per-image upgrade states, each paired with an icon from Images that getIcon hands
 * back.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import javax.swing.Icon;

public enum FwUpgradeStatus {
    NOT_STARTED(Images.FW_UPGRADE_NOT_STARTED),
    DOWNLOADING(Images.FW_UPGRADE_DOWNLOADING),
    COMPLETED(Images.FW_UPGRADE_COMPLETED),
    NEXT(Images.FW_UPGRADE_NEXT),
    ERROR(Images.FW_UPGRADE_ERROR);

    private final Icon icon;

    FwUpgradeStatus(Icon icon) {
        this.icon = icon;
    }

    Icon getIcon() {
        return icon;
    }
}

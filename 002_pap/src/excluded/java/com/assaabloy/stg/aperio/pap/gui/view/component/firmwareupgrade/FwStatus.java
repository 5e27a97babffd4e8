package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.common.icons.FwIcons;

import javax.swing.Icon;

/**
 * Firmware upgrade status.
 */
public enum FwStatus {

    NOT_STARTED(FwIcons.FW_NOT_STARTED),
    DOWNLOADING(FwIcons.FW_DOWNLOADING),
    COMPLETED(FwIcons.FW_COMPLETED),
    NEXT(FwIcons.FW_NEXT),
    ERROR(FwIcons.FW_ERROR);

    private final Icon icon;

    FwStatus(Icon icon) {
        this.icon = icon;
    }

    /**
     * Package-private; rows show status only through this icon.
     */
    Icon getIcon() {
        return icon;
    }

}

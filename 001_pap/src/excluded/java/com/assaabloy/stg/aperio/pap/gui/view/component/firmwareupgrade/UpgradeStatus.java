package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.icon.Icons;

import javax.swing.Icon;

/**
 * Firmware upgrade status
 */
public enum UpgradeStatus {
    /**
     * Each status carries the icon shown in the row's status label.
     */
    NOT_STARTED(Icons.GREY_BALL_ICON),
    DOWNLOADING(Icons.DOWNLOAD_ICON),
    COMPLETED(Icons.GREEN_BALL_ICON),
    NEXT(Icons.ARROW_NEXT_ICON),
    ERROR(Icons.RED_BALL_ICON);

    private final Icon icon;

    UpgradeStatus(Icon icon) {
        this.icon = icon;
    }

    /**
     * Package-private, so only components in this package read the icon.
     */
    Icon getIcon() {
        return icon;
    }
}

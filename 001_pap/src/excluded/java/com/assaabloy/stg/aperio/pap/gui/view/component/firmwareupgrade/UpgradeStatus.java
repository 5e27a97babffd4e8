/*
 * Maps each upgrade stage to the fixed icon that a firmware row's status label shows for it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import javax.swing.Icon;

/**
 * Firmware upgrade status
 */
public enum UpgradeStatus {
    NOT_STARTED(Images.GREY_BALL_ICON),
    DOWNLOADING(Images.DOWNLOAD_ICON),
    COMPLETED(Images.GREEN_BALL_ICON),
    NEXT(Images.ARROW_NEXT_ICON),
    ERROR(Images.RED_BALL_ICON);

    private final Icon icon;

    UpgradeStatus(Icon icon) {
        this.icon = icon;
    }

    /**
     * Package-private; FirmwareComponent reads it in setStatus and for the status label's first
     * icon.
     */
    Icon getIcon() {
        return icon;
    }
}

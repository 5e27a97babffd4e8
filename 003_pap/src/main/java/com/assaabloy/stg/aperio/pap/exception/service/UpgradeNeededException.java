/*
 * Signals that an upgrade is needed, with no localized text and a yellow icon.
 */
package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

public class UpgradeNeededException extends ServiceException {

    public UpgradeNeededException() {
        super("Upgrade needed.");
    }

    @Override
    public StatusIcons getStatusIcon() {
        return StatusIcons.YELLOW;
    }
}

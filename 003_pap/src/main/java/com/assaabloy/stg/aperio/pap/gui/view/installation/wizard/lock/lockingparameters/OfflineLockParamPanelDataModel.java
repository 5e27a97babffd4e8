/*
 * Locking-parameter data model that also carries an extended lock-open time. DEFAULT pairs the
 * default locking parameters with UNKNOWN, which the panel and the controller read as "no extended
 * time". The field is final and set only in the constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;

public class OfflineLockParamPanelDataModel extends LockParamPanelDataModel {

    public static final OfflineLockParamPanelDataModel DEFAULT = new OfflineLockParamPanelDataModel(ApCmdParamLocking.DEFAULT,
            ApCmdExtendedLockOpenTime.UNKNOWN);
    private final ApCmdExtendedLockOpenTime extendedLockOpenTime;

    public OfflineLockParamPanelDataModel(final ApCmdParamLocking apCmdParamLocking, final ApCmdExtendedLockOpenTime extendedLockOpenTime) {
        super(apCmdParamLocking);
        this.extendedLockOpenTime = extendedLockOpenTime;
    }

    public ApCmdExtendedLockOpenTime getExtendedLockOpenTime() {
        return extendedLockOpenTime;
    }
}

/*
 * Device kinds that LockTypeCondition compares with the kinds a device counts as.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

public enum LockType {
    ONLINE_LOCK,
    OFFLINE_LOCK,
    COMHUB,
    IP_COMHUB
}

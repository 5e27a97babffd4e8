/*
 * Enumerates the device kinds that a wizard panel's device condition can require.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

public enum DeviceCompatibility {
   ONLINE_LOCK, OFFLINE_LOCK, COMHUB, IP_COMHUB
}

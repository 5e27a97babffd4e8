/*
 * Demo hub that always reports enabled, so ComHub pairs it through DemoPairingService. It ignores
 * reboot configuration.
 */
package com.assaabloy.stg.aperio.pap.domain.device;


import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
public class SimulatedComHub extends ComHub {
    SimulatedComHub(ComHub source) {
        super(source);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }




    @Override
    public void setRebootConfiguration(RebootConfiguration newPolicy) {
        // ignored
    }
}

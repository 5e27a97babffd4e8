/*
 * A value object wrapping a final DipSwitchState that gives the wizard a one-line localised
 * summary of whether the DIP switch is enabled or disabled. Equality and hashing depend only on
 * the state, so two settings with the same state are interchangeable. The setting never reports
 * itself as unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DipSwitchSetting implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    private final DipSwitchState state;

    public DipSwitchSetting( DipSwitchState state ) {
        this.state = state;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList( createLabel() );
    }

    /**
     * Chooses the enabled or disabled message key from the state; a null state fails here with a
     * NullPointerException.
     */
    private ValuePair createLabel() {
        if( state.isEnabled() ) {
            return ValuePairFactory.createSingleValuePair( ResourceBundlePAP.getMessage( "dip.switch.status.enabled" ) );
        }
        else {
            return ValuePairFactory.createSingleValuePair( ResourceBundlePAP.getMessage( "dip.switch.status.disabled" ) );
        }
    }


    public DipSwitchState getState() {
        return state;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals( Object o ) {
        if( this == o ) {
            return true;
        }
        if( o == null || getClass() != o.getClass() ) {
            return false;
        }
        DipSwitchSetting that = (DipSwitchSetting) o;
        // Enum constants are singletons, so an identity comparison is enough, and hashCode hashes
        // the same state to stay consistent with it.
        return getState() == that.getState();
    }

    @Override
    public int hashCode() {
        return Objects.hash( getState() );
    }
}

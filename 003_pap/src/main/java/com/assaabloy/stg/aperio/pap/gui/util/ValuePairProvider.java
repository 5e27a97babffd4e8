package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.io.Serializable;
import java.util.List;

/**
 * A class that presents itself in a display field (i.e key pair) uses this
 * interface to return ValuePair objects.
 */
public interface ValuePairProvider extends UnknownInterface, Serializable {
    /**
     * The order of the list is the order in which the pairs are presented.
     */
    List<ValuePair> getValuePairs();
}

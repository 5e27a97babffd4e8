/*
 * Defines the contract for datagram parameter identifiers: serializable enum-helper values that
 * each belong to an extended parameter category.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import java.io.Serializable;

/**
 * Is used to identify parameters in datagrams.
 */
public interface ParamId extends ApCmdEnumHelper.BaseEnum, Serializable {

    /**
     * Returns the category an identifier belongs to, whatever concrete type implements it.
     */
    ApCmdExtendedParameterCategory getParameterCategory();

}

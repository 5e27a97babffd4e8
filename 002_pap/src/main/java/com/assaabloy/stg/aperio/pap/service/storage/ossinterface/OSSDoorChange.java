/*
 * Declares an empty marker type with no methods for implementers.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface;

public interface OSSDoorChange {
}

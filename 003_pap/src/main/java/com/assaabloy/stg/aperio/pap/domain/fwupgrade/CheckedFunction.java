package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

/**
 * Like {@link java.util.function.Supplier} but may throw a {@link ServiceException}.
 */
@FunctionalInterface
interface CheckedFunction<R> {

    /**
     * Produces a value and may throw ServiceException.
     */
    R apply() throws ServiceException;
}

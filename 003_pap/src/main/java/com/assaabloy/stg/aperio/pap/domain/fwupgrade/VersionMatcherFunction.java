/*
 * Single-method contract for testing one version element that may throw ServiceException; the
 * rule's matchers use it.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

@FunctionalInterface
interface VersionMatcherFunction<VersionElement, Boolean> {

    Boolean isVersionMatching(VersionElement versionElement) throws ServiceException;
}

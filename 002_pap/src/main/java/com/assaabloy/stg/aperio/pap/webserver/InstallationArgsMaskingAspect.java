/*
 * Logging aspect that masks only the second argument of createInstallation and loadInstallation,
 * leaving every other argument and operation unchanged.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 * Masks installation data params.
 */
@Aspect
public class InstallationArgsMaskingAspect extends WebServiceLoggingAspect {

  private static final String MASK_VALUE = "*****";
  private static final String CREATE_INSTALLATION_OPERATION = "createInstallation";
  private static final String LOAD_INSTALLATION_OPERATION = "loadInstallation";

  @Override
  Object[] extractArguments(JoinPoint point) {
    // Cloning keeps the mask out of the array that getArgs returned.
    var arguments = point.getArgs().clone();
    var operationName = WebServiceLoggingAspect.getOperationName(point);
    if (isMaskedOperation(operationName)) {
      arguments[1] = MASK_VALUE;
    }
    return arguments;
  }

  /**
   * Matches by method name only, so overloads of these operations are masked too.
   */
  private static boolean isMaskedOperation(String operationName) {
    return CREATE_INSTALLATION_OPERATION.equals(operationName) || LOAD_INSTALLATION_OPERATION.equals(operationName);
  }
}

/*
 * Logging aspect that masks sensitive arguments before they are logged. It replaces the second
 * argument of createInstallation and loadInstallation, and the third of
 * upgradeDeviceFirmwareWithEncryptedFile, with a fixed mask. Arguments of every other operation
 * are logged unchanged.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 * Masks installation data and firmware file params.
 */
@Aspect
public class FirmwareArgsMaskingAspect extends WebServiceLoggingAspect {

  private static final String MASK_VALUE = "*****";
  private static final String CREATE_INSTALLATION_OPERATION = "createInstallation";
  private static final String LOAD_INSTALLATION_OPERATION = "loadInstallation";
  private static final String UPGRADE_FIRMWARE_OPERATION = "upgradeDeviceFirmwareWithEncryptedFile";

  @Override
  Object[] extractArguments(JoinPoint point) {
    // The mask is written into a clone, so the array returned by getArgs is left as it was.
    var arguments = point.getArgs().clone();
    var operationName = WebServiceLoggingAspect.getOperationName(point);
    // Operations are matched by method name alone, so every overload with that name is masked at
    // the same position.
    if (isCreateOrLoadOperation(operationName)) {
      arguments[1] = MASK_VALUE;
    } else if (isFirmwareUpgradeOperation(operationName)) {
      arguments[2] = MASK_VALUE;
    }
    return arguments;
  }

  private static boolean isCreateOrLoadOperation(String operationName) {
    return CREATE_INSTALLATION_OPERATION.equals(operationName) || LOAD_INSTALLATION_OPERATION.equals(operationName);
  }

  private static boolean isFirmwareUpgradeOperation(String operationName) {
    return UPGRADE_FIRMWARE_OPERATION.equals(operationName);
  }
}

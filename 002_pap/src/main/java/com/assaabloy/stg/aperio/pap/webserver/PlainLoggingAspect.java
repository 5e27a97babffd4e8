/*
 * Logging aspect that hands the join point's arguments to the base class exactly as they are, with
 * no masking.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 * Logs all arguments without any modifications.
 */
@Aspect
public class PlainLoggingAspect extends WebServiceLoggingAspect {

  @Override
  Object[] extractArguments(JoinPoint point) {
    return point.getArgs();
  }
}

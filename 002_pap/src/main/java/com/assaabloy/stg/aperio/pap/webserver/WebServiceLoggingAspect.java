/*
 * Base for the logging aspects around Web-service operations. Before each operation it logs the
 * operation name and the arguments chosen by the subclass's extractArguments. After a normal
 * return it logs any non-null result, and it logs every exception that escapes. Values are written
 * one per line, and object arrays are expanded into an indented brace block.
 */
package com.assaabloy.stg.aperio.pap.webserver;

import com.assaabloy.stg.aperio.pap.gui.util.CollectionJoiner;

import java.util.ArrayList;
import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Before;
import org.tinylog.Logger;

/**
 * Logs Web service operation invocations, return values and unhandled exceptions.
 */
abstract class WebServiceLoggingAspect {

  /**
   * Matches the execution of any method of any type in a direct subpackage of
   * webservice.operations.
   */
  private static final String OPERATION_POINTCUT =
      "execution(* com.assaabloy.stg.aperio.pap.webservice.operations.*.*.*(..))";

  /**
   * This advice only logs; the exception still propagates to the caller.
   */
  @AfterThrowing(pointcut = OPERATION_POINTCUT, throwing = "error")
  public void logException(Throwable error) {
    Logger.error(error, "Unhandled exception.");
  }

  @Before(OPERATION_POINTCUT)
  public void logBefore(JoinPoint point) {
    String msg = "=> PAP-Web-Service operation {" + getOperationName(point) + "} invoked";
    Object[] args = extractArguments(point);
    // With no arguments, the message ends at "invoked".
    if (args.length > 0) {
      msg += " with argument(s):" + formatArguments(args);
    }
    Logger.info(msg);
  }

  abstract Object[] extractArguments(JoinPoint point);

  static String getOperationName(JoinPoint point) {
    return point.getSignature().getName();
  }

  private static String formatArguments(Object... args) {
    Collection<String> strArgs = new ArrayList<>();
    for (Object arg: args) {
      // Object arrays are expanded one element per line; a null argument or element is logged as
      // null, and a primitive array is logged through String.valueOf.
      String str = arg instanceof Object[] ? formatArray((Object[])arg) : String.valueOf(arg);
      strArgs.add(str);
    }
    return "\n" + joinLines(strArgs) + "\n";
  }

  private static String formatArray(Object... arr) {
    Collection<String> strArgs = new ArrayList<>(arr.length);
    for (Object arg: arr) {
      strArgs.add(String.valueOf(arg));
    }
    // indent turns each newline in text such as "{\na,\nb" into a newline plus two spaces,
    // indenting the elements; the closing brace is appended afterwards, so it stays unindented.
    return indent("{\n" + joinLines(strArgs)) + "\n" + "}";
  }

  private static String indent(String text) {
    return text.replaceAll("\n", "\n  ");
  }

  private static String joinLines(Collection<String> strings) {
    return CollectionJoiner.joinWith(strings, ",\n");
  }

  @AfterReturning(pointcut = OPERATION_POINTCUT, returning = "result")
  public void logAfterReturning(JoinPoint point, Object result) {
    String msg = "<= PAP-Web-Service operation {" + getOperationName(point) + "} execution completed";
    if (result != null) {
      // result is passed as a single varargs element because its static type is Object, so an
      // array result is expanded by formatArray instead of being spread out. A null result, as
      // from a void operation, adds nothing.
      msg += " with return value(s):" + formatArguments(result);
    }
    Logger.info(msg);
  }
}

/*
 * Logs each execution of a method in any type in a direct subpackage of webservice.operations. It
 * writes one line before the call with the arguments, one after a normal return with the result,
 * and the exception if the call throws. Values are printed one per line between separators, and
 * Object arrays become indented blocks in braces.
 */
package com.assaabloy.stg.aperio.pap.webservice;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Aspect used for logging Web Service operation execution.
 */
@Aspect
public class WebServiceLoggingAspect {

    private static final Log LOGGER = LogFactory.getLog(WebServiceLoggingAspect.class);

    /**
     * Matches any method, with any parameters, of any type in a package one level below
     * webservice.operations.
     */
    private static final String POINTCUT = "execution(* com.assaabloy.stg.aperio.pap.webservice.operations.*.*.*(..))";

    /**
     * The exception is only logged here; after this advice returns it still propagates to the
     * caller.
     */
    @AfterThrowing(pointcut = POINTCUT, throwing = "error")
    public void logException(final Throwable error) {
        LOGGER.error("Unhandled exception.", error);
    }

    @Before(POINTCUT)
    public void logBefore(final JoinPoint joinPoint) {
        String logMessage = "=> PAP-Web-Service operation {" + getOperationName(joinPoint) + "} invoked";
        Object[] args = joinPoint.getArgs();
        // With no arguments, only the operation name is logged.
        if(args.length > 0){
            logMessage += " with argument(s):" + format(args);
        }
        LOGGER.info(logMessage);
    }

    private String getOperationName(final JoinPoint joinPoint) {
        return joinPoint.getSignature().getName();
    }

    /**
     * logBefore passes the Object[] of arguments as the varargs array itself, so each argument
     * becomes one entry. formatArray and logAfterReturning pass a single value.
     */
    private String format(final Object ... objects) {
        Collection<String> strings = new ArrayList<String>();
        for (final Object object : objects) {
            // Only Object arrays are expanded; a primitive array is logged through
            // String.valueOf.
            strings.add(object instanceof Object[] ?
                    formatArray((Object[]) object) :
                    String.valueOf(object));
        }
        return "\n" + insertSeparators(strings) + "\n";
    }

    /**
     * Called with the cast Object[] as its varargs array, so each array element becomes one entry.
     */
    private String formatArray(final Object ... array) {
        Collection<String> strings = new ArrayList<String>();
        for (Object element : array) {
            strings.add(String.valueOf(element));
        }
        return indent("{\n"
                + insertSeparators(strings)) + "\n}";
    }

    /**
     * Adds two spaces after every newline. formatArray calls it before appending the closing
     * brace, so the elements are indented but the brace is not.
     */
    private String indent(String s) {
        return s.replaceAll("\n", "\n  ");
    }

    private String insertSeparators(final Collection<String> strings) {
        return CommaSeparatedValueWriter.toSeparatedString(strings, ",\n");
    }

    @AfterReturning(pointcut = POINTCUT, returning = "result")
    public void logAfterReturning(final JoinPoint joinPoint, final Object result) {
        String logMessage = "<= PAP-Web-Service operation {" + getOperationName(joinPoint) + "} execution completed";

        // A void operation or a null return logs no value part.
        if (result != null) {
            // result has static type Object, so the call wraps it in a one-element array, and an
            // array result is still expanded by formatArray.
            logMessage += " with return value(s):" + format(result);
        }
        LOGGER.info(logMessage);
    }
}

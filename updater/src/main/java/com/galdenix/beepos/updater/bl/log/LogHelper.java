/*
 * Static shortcuts that forward info and error messages to LogUtil with an SLF4J logger, a class,
 * or both; the shorter overloads pass null for the one left out.
 */
package com.galdenix.beepos.updater.bl.log;

import org.slf4j.Logger;

public class LogHelper {

    public static void setLogInfo( Class clazz, final String message ) {
        setLogInfo( null, clazz, message );
    }

    public static void setLogInfo( Logger logger, final String message ) {
        setLogInfo( logger, null, message );
    }

    public static void setLogInfo( Logger logger, Class clazz, final String message ) {
        LogUtil.info( logger, clazz, message );
    }

    public static void setLogError( Class clazz, final String message, final Throwable throwable ) {
        setLogError( null, clazz, message, throwable );
    }

    public static void setLogError( Logger logger, final String message, final Throwable throwable ) {
        setLogError( logger, null, message, throwable );
    }

    /**
     * Exceptions from LogUtil.error are swallowed so that reporting an error never throws to the
     * caller; LogUtil.info relies on this in its own catch block.
     */
    public static void setLogError( Logger logger, Class clazz, final String message, final Throwable throwable ) {
        try {
            LogUtil.error( logger, clazz, message, throwable );
        } catch ( Exception ex ) {
            //do nothing
        }
    }
}

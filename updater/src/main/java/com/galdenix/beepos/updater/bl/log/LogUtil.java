/*
 * Writes SLF4J info and error lines with a user tag in front, and reads its own localized texts
 * from the LocaleInstance singleton. info sends its own failures through LogHelper into error, and
 * error catches everything itself, so neither call throws.
 */
package com.galdenix.beepos.updater.bl.log;

import com.galdenix.beepos.updater.lib.i18n.LocaleInstance;
import com.galdenix.beepos.updater.lib.i18n.ResourceGetter;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil implements ResourceGetter {

    private static final Logger loggerLogUtil = LoggerFactory.getLogger( LogUtil.class );
    
    private static final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * A given logger wins, then a new one for clazz, then the shared LogUtil logger, so passing
     * two nulls still logs.
     */
    public static Logger getLogger( Logger logger, Class clazz ) {
        Logger LOGGER = null;
        if ( logger != null ) {
            LOGGER = logger;
        } else if ( clazz != null ) {
            LOGGER = LoggerFactory.getLogger( clazz );
        } else {
            LOGGER = loggerLogUtil;
        }

        return LOGGER;
    }

    public static void info( Logger logger, Class clazz, final String message ) {
        try {
            Logger LOGGER = getLogger( logger, clazz );

            Long usrid = null;
            String usrname = null;
            final String usr = "User " + usrid + "-" + usrname;
            String msgTmp = "";
            // usrid and usrname are null here, so the tag reads "User null-null". It is prepended
            // unless the message already holds it, which avoids a double tag. A null message fails
            // here and lands in the catch.
            if ( !message.contains( usr ) ) {
                msgTmp += usr + ", ";
            }
            msgTmp += message;

            LOGGER.info( msgTmp );
        } catch ( Exception ex ) {
            // The text is looked up under the key "LogUtil.log.ex.loginfo".
            LogHelper.setLogError( loggerLogUtil, LogUtil.class, getMessageUpdater( "log.ex.loginfo" ), ex );
        }
    }

    public static void error( Logger logger, Class clazz, final String message, final Throwable throwable ) {
        try {
            Logger LOGGER = getLogger( logger, clazz );

            Long usrid = null;
            String usrname = null;
            final String usr = "User " + usrid + "-" + usrname;
            String msgTmp = "";
            if ( !message.contains( usr ) ) {
                msgTmp += usr + ", ";
            }
            msgTmp += message;

            LOGGER.error( msgTmp, throwable );
        } catch ( Exception ex ) {
            Exceptions.printStackTrace( ex );
        }
        // The throwable is also printed through the NetBeans Exceptions utility, in its own try,
        // so it still appears when the SLF4J call failed.
        try {
            if (throwable!=null) {
                Exceptions.printStackTrace( throwable );
            }
        } catch ( Exception ex ) {
            Exceptions.printStackTrace( ex );
        }
    }

    @Override
    public String getResourcesUpdater( String key ) {
        return l.getMessageUpdater( LogUtil.class, key );
    }

    public static String getMessageUpdater( String key ) {
        return l.getMessageUpdater( LogUtil.class, key );
    }

}

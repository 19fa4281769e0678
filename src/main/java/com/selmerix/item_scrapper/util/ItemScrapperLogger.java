/*
 * Static console logging with a shared prefix: debug messages print to standard output only while
 * the debug config flag is on, and errors always print to standard error.
 */
package com.selmerix.item_scrapper.util;

import com.selmerix.item_scrapper.configs.DebugConfig;

public class ItemScrapperLogger {
    private static final String PREFIX = "[ItemScrapper] ";

    public static void debugLog(String message) {
        if (DebugConfig.ENABLE_DEBUG_LOGGING.get()) {
            System.out.println(PREFIX + message);
        }
    }

    public static void errorLog(String message) {
        System.err.println(PREFIX + message);
    }

    public static void errorLog(String message, Throwable throwable) {
        System.err.println(PREFIX + message);
        throwable.printStackTrace();
    }
}

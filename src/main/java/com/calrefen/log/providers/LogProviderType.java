/*
 * Lists the provider kinds. Any value other than "database", ignoring case, maps to Text.
 */
package com.calrefen.log.providers;

public enum LogProviderType {
    Text,
    Database;

    public static LogProviderType toLogProviderType(String value) {
        if (value.equalsIgnoreCase("database"))
            return Database;
        return Text;
    }
}

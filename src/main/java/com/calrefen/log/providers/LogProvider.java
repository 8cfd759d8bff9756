/*
 * Base for log sinks: each provider has a name, a type and the array of levels set on it, and
 * subclasses implement write to store one Log. getLevels returns the stored array itself, not a
 * copy.
 */
package com.calrefen.log.providers;

import com.calrefen.log.Log;
import com.calrefen.log.LogLevel;

/**
 * 日志提供程序，保存级别在levels中的日志
 */
public abstract class LogProvider {
    private String name;
    private LogProviderType type;
    private LogLevel[] levels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(LogProviderType type) {
        this.type = type;
    }

    public LogLevel[] getLevels() {
        return levels;
    }

    public void setLevels(LogLevel[] levels) {
        this.levels = levels;
    }

    public abstract void write(Log value);
}

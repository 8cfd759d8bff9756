/*
 * Ranks log levels from 1 to 5, which Logger compares to choose stderr and stack traces. Also
 * parses a level setting such as "1,3" or "*" into an array of levels.
 */
package com.calrefen.log;

import com.calrefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum LogLevel {
    Debug(1),
    Info(2),
    Warn(3),
    Error(4),
    Fatal(5);

    private final int value;
    public static LogLevel[] ALL_LEVELS = new LogLevel[]{LogLevel.Debug,LogLevel.Info,LogLevel.Warn,LogLevel.Error,LogLevel.Fatal};

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    public static LogLevel[] getLogLevels(String value) {
        if (StringUtils.isNullOrEmpty(value))
            return null;
        if (value.equalsIgnoreCase("*"))
            return ALL_LEVELS;

        List<LogLevel> levels = new ArrayList<>();
        // Entries must match exactly, so " 2" with a space and unknown values are skipped.
        // Duplicates are kept: "1,3,3" yields Debug, Warn, Warn.
        String[] array = value.split(",");
        for (String level : array) {
            if (level.equals("1"))
                levels.add(LogLevel.Debug);
            else if (level.equals("2"))
                levels.add(LogLevel.Info);
            else if (level.equals("3"))
                levels.add(LogLevel.Warn);
            else if (level.equals("4"))
                levels.add(LogLevel.Error);
            else if (level.equals("5"))
                levels.add(LogLevel.Fatal);
        }
        return levels.toArray(new LogLevel[0]);
    }
}

/*
 * Routes log messages to the console and to providers configured from the log element of the
 * application config. The level helpers format a message, and write decides whether to append a
 * stack trace, builds a Log and passes it to write(Log). write(Log) prints the entry and hands it
 * to each provider whose level list contains the entry's level. The provider map and trace depth
 * are static and filled lazily on the first getProviders call, so a traceCount from config applies
 * only after that call. When no provider is configured, a FileLogProvider is registered under the
 * name File.
 */
package com.calrefen.log;

import com.calrefen.Config;
import com.calrefen.Path;
import com.calrefen.data.Database;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.log.providers.DatabaseLogProvider;
import com.calrefen.log.providers.FileLogProvider;
import com.calrefen.log.providers.LogProvider;
import com.calrefen.log.providers.LogProviderType;
import com.calrefen.utils.StringUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Element;
import org.dom4j.Node;

public class Logger {
    /**
     * Case-insensitive map keyed by each provider's name attribute, so a later provider with the
     * same name replaces an earlier one. Stays null until getProviders first runs.
     */
    private static Map<String,LogProvider> providers;
    /**
     * Upper bound on the stack frames a trace may include. Defaults to 10 and is replaced by the
     * traceCount attribute when that attribute is all digits.
     */
    private static int traceCount = 10;

    public static Map<String,LogProvider> getProviders() throws ModelNotFoundException {
        if (providers == null) {
            providers = new CaseInsensitiveMap<>();

            Node node = Config.selectSingleNode("/config/log");
            if (node != null) {
                Element element = (Element)node;
                String value = element.attributeValue("traceCount");

                // The digits-only check keeps Integer.valueOf from seeing text such as "ten" or
                // "-1".
                if (!StringUtils.isNullOrEmpty(value) && Pattern.matches("^\\d+$", value)) {
                    traceCount = Integer.valueOf(value);
                }

                List<Node> nodes = node.selectNodes("//provider");
                for (int i = 0; i < nodes.size(); i++) {
                    Element providerElement = (Element)nodes.get(i);
                    String name = providerElement.attributeValue("name");
                    String type = providerElement.attributeValue("type");
                    String levelString = providerElement.attributeValue("level");

                    LogProvider provider = null;

                    if ("text".equalsIgnoreCase(type)) {
                        provider = new FileLogProvider();
                        provider.setType(LogProviderType.Text);

                        // The path attribute is resolved through Path.getRealPath. Without it, the
                        // provider uses its own default directory.
                        value = providerElement.attributeValue("path");
                        if (!StringUtils.isNullOrEmpty(value))
                            ((FileLogProvider)provider).setPath(Path.getRealPath(value));
                    } else if ("database".equalsIgnoreCase(type)) {
                        provider = new DatabaseLogProvider();
                        provider.setType(LogProviderType.Database);

                        value = providerElement.attributeValue("database-provider");
                        if (!StringUtils.isNullOrEmpty(value))
                            ((DatabaseLogProvider)provider).setDatabaseProvider(Database.getProvider(value));

                        DatabaseLogProvider databaseLogProvider = (DatabaseLogProvider)provider;
                        // Falls back to the default database provider when the database-provider
                        // attribute is absent or names no provider.
                        if (databaseLogProvider.getDatabaseProvider() == null)
                            databaseLogProvider.setDatabaseProvider(Database.getDefaultProvider());

                        Provider databaseProvider = databaseLogProvider.getDatabaseProvider();
                        String model = providerElement.attributeValue("model");

                        // The model name defaults to "Log" and is loaded for the Log class. A
                        // SQLException here leaves the provider without a model, so its writes are
                        // skipped.
                        if (StringUtils.isNullOrEmpty(model))
                            model = "Log";
                        try {
                            ((DatabaseLogProvider)provider).setModel(databaseProvider.getModel(Log.class, model));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    if (provider != null) {
                        provider.setName(name);
                        // Only text or database types reach this point, because provider is null
                        // for anything else, so toLogProviderType never receives null.
                        provider.setType(LogProviderType.toLogProviderType(type));
                        // A missing or empty level attribute gives null levels, which write(Log)
                        // treats as "no levels", so that provider receives nothing.
                        provider.setLevels(LogLevel.getLogLevels(levelString));
                        providers.put(name, provider);
                    }
                }
            }

            if (providers.size() == 0) {
                providers.put("File", new FileLogProvider());
            }
        }

        return providers;
    }

    public static void debug(Object message) {
        debug(message, null);
    }

    /**
     * String.format is applied only when args are present. The one-argument overloads pass null,
     * so their message is used as is, even if it contains % signs.
     */
    public static void debug(Object message, Object... args) {
        String value = String.valueOf(message);
        if (args != null && args.length > 0)
            value = String.format(value, args);
        write(LogLevel.Debug, value);
    }

    public static void info(Object message) {
        info(message, null);
    }

    public static void info(Object message, Object... args) {
        String value = String.valueOf(message);
        if (args != null && args.length > 0)
            value = String.format(value, args);
        write(LogLevel.Info, value);
    }

    public static void warn(Object message) {
        warn(message, null);
    }

    public static void warn(Object message, Object... args) {
        String value = String.valueOf(message);
        if (args != null && args.length > 0)
            value = String.format(value, args);
        write(LogLevel.Warn, value);
    }

    public static void error(Object message) {
        error(message, null);
    }

    public static void error(Object message, Object... args) {
        String value = String.valueOf(message);
        if (args != null && args.length > 0)
            value = String.format(value, args);
        write(LogLevel.Error, value);
    }

    public static void fatal(Object message) {
        fatal(message, null);
    }

    public static void fatal(Object message, Object... args) {
        String value = String.valueOf(message);
        if (args != null && args.length > 0)
            value = String.format(value, args);
        write(LogLevel.Fatal, value);
    }

    public static void write(LogLevel level, String message) {
        // Error and Fatal (ranks 4 and 5) get a stack trace appended; Debug, Info and Warn do not.
        write(level, message, level.getValue() >= LogLevel.Error.getValue());
    }

    /**
     * Writes a block whose header line names the first caller outside Logger and Thread, followed
     * by the formatted text and up to traceCount - 1 further frames. title is the level of the
     * entry. The category is null, and write adds no second trace.
     */
    public static void trace(LogLevel title, String format, Object... args) throws ModelNotFoundException {
        StringBuffer titleBuffer = new StringBuffer();
        StringBuffer traceBuffer = new StringBuffer();

        String separator = System.getProperty("line.separator");
        StackTraceElement[] items = Thread.currentThread().getStackTrace();

        for (int index = 0, traceIndex = 0 ; index < items.length ; index++) {
            StackTraceElement item = items[index];

            // Skips frames from Thread (the getStackTrace call itself) and from Logger, and skips
            // every frame once traceCount frames have been taken. The loop still walks to the end
            // of the array.
            if (traceIndex >= traceCount || item.getClassName().equals(Thread.class.getName()) || item.getClassName().equals(Logger.class.getName()))
                continue;

            if (titleBuffer.length() == 0) {
                titleBuffer.append(String.format("---------------------------------- %s.%s ----------------------------------" + System.getProperty("line.separator"), item.getClassName(), item.getMethodName()));
            } else {
                traceBuffer.append(String.format("\tat %s.%s(%s)"
                        , item.getClassName()
                        , item.getMethodName()
                        , item.isNativeMethod() ? "Native Method" : String.format("%s:%d", item.getFileName(), item.getLineNumber())
                ));
                // No separator is added after the last counted frame. With traceCount 10, the
                // frame at traceIndex 9 ends the list, and the trailing separator is added after
                // the whole text below.
                if (index < items.length - 1 && traceIndex < traceCount - 1)
                    traceBuffer.append(separator);
            }

            traceIndex ++;
        }

        String text = titleBuffer.toString() + String.format(format, args);
        if (traceBuffer.length() > 0)
            text += separator + traceBuffer.toString();
        text += separator;

        // printStackTrace is false because the text already carries its own frames and ends with a
        // line separator.
        Logger.write(null, title, text, null, null, null, false);
    }

    public static void write(LogLevel level, String message, boolean printStackTrace) {
        write(null, level, message, null, null, null, printStackTrace);
    }

    public static void write(String category, LogLevel level, String message, String arg1, String arg2, String arg3, boolean printStackTrace) {
        if (printStackTrace) {
            // Uses the same frame filter as trace, but every kept frame, up to traceCount, goes
            // into the list and there is no header line.
            StringBuffer buffer = new StringBuffer();
            StackTraceElement[] items = Thread.currentThread().getStackTrace();

            for (int i = 0, traceIndex = 0 ; i < items.length ; i++) {
                StackTraceElement item = items[i];

                if (traceIndex >= traceCount || item.getClassName().equals(Thread.class.getName()) || item.getClassName().equals(Logger.class.getName()))
                    continue;

                buffer.append(String.format("\tat %s.%s(%s)"
                        , item.getClassName()
                        , item.getMethodName()
                        , item.isNativeMethod() ? "Native Method" : String.format("%s:%d", item.getFileName(), item.getLineNumber())
                ));
                if (i < items.length - 1 && traceIndex < traceCount - 1)
                    buffer.append(System.getProperty("line.separator"));
                traceIndex ++;
            }
            // Example: with traceCount 3, the message gains a line break and then three "\tat
            // Class.method(File.java:n)" lines separated by line breaks.
            message = message + System.getProperty("line.separator") + buffer.toString();
        }

        try {
            // The timestamp is taken here. If loading providers throws ModelNotFoundException, the
            // entry has already been printed to the console, and the exception is printed as well.
            Logger.write(new Log(category, level, message, arg1, arg2, arg3, new Date()));
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void write(Log log) throws ModelNotFoundException {
        // Rank 4 or higher goes to stderr and lower ranks to stdout, before and regardless of any
        // provider.
        if (log.getLevel().getValue() >= LogLevel.Error.getValue())
            System.err.println(log.toString());
        else
            System.out.println(log.toString());

        for (Map.Entry<String, LogProvider> entry : getProviders().entrySet()) {
            LogProvider provider = entry.getValue();
            LogLevel[] levels = provider.getLevels();
            if (levels == null || levels.length == 0)
                continue;

            // The break means a provider receives the log at most once, even if its level list
            // repeats the level.
            for (LogLevel level : levels) {
                if (level == log.getLevel()) {
                    provider.write(log);
                    break;
                }
            }
        }
    }
}

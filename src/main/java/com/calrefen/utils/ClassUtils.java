/*
 * Reflection helpers that find classes, resources and members at run time, and convert values
 * between text, numbers, enums, dates and objects. The class scans walk the directory tree under
 * Path.getClassPath(). When ClassUtils itself was loaded from a jar, they also walk that jar,
 * loading each class with Class.forName and keeping subtypes of a given class or types carrying a
 * given annotation. Conversion centres on cast(Object, Class): values already of the target type
 * pass through, primitive, basis and enum targets are parsed by valueOf, and other objects are
 * rebuilt with createInstance and filled field by field through getFields, getField and setValue,
 * which calls cast again for each value. createInstance in turn uses cast to adapt constructor
 * arguments, so these methods recurse into one another. The only shared state is the public static
 * tables and patterns.
 */
package com.calrefen.utils;

import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.annotations.test.Test;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.data.DataType;
import com.calrefen.enums.SortDirection;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * 反射类
 * 获取类
 * 获取类字段
 * 获取类方法
 * 获取注解为指定类型的类
 */
@Test
public class ClassUtils {
    /**
     * Maps each primitive keyword, plus void, to its class object, e.g. "int" to int.class;
     * Class.forName cannot resolve these keyword names. The map is public, static and mutable, so
     * any caller can add entries.
     */
    public static Map<String, Class<?>> basicTypes = new HashMap<String, Class<?>>() {
        {
            put("int", int.class);
            put("byte", byte.class);
            put("double", double.class);
            put("short", short.class);
            put("long", long.class);
            put("float", float.class);
            put("char", char.class);
            put("boolean", boolean.class);
            put("void", void.class);
        }
    };
    /**
     * Lookup table for isBasisType: primitives, most wrappers, String, Date, BigDecimal,
     * BigInteger and Pattern. Matching is exact by equals, so a subclass such as
     * java.sql.Timestamp is not a basis type even though Date is.
     */
    public static final Class<?>[] BASIS_TYPES = new Class<?>[]{
            int.class,
            Integer.class,
            boolean.class,
            Boolean.class,
            byte.class,
            Byte.class,
            char.class,
            short.class,
            Short.class,
            long.class,
            Long.class,
            double.class,
            Double.class,
            float.class,
            Float.class,
            String.class,
            Date.class,
            BigDecimal.class,
            BigInteger.class,
            Pattern.class
    };
    /**
     * Accepts an optional leading minus, digits, an optional fraction and an optional exponent:
     * "-3", "2.5" and "1e3" match, while "+3", ".5" and "3." do not. valueOf uses it as the gate
     * before any numeric parse.
     */
    public static final Pattern PATTERN_NUMBER = Pattern.compile("^\\-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?$");
    /**
     * Matches only numbers that carry a fraction or an exponent, such as "2.5" or "1e3"; valueOf
     * routes these through Double so that integral targets drop the fractional part instead of
     * failing in Integer.valueOf.
     */
    public static final Pattern PATTERN_NUMBER_FLOAT = Pattern.compile("^\\-?\\d+(\\.\\d+([eE][-+]?\\d+)?|[eE][-+]?\\d+)$");
    /**
     * Optional-minus digit strings only; valueOf uses it to tell an enum number (ordinal or value
     * field) from an enum constant name.
     */
    public static final Pattern PATTERN_NUMBER_INTEGER = Pattern.compile("^\\-?\\d+$");

    /**
     * 是否为基本类型
     *
     * @param type
     * @return
     */
    public static boolean isBasisType(Class<?> type) {
        // Linear scan over the twenty entries with equals; a null type matches nothing and gives
        // false.
        for (Class<?> basis : BASIS_TYPES) {
            if (basis.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取类路径下指定类的所有子类
     *
     * @param clazz
     * @return
     */
    public static List<Class<?>> getClasses(Class<?> clazz) {
        // Scans the class directory tree first and appends jar results afterwards; a class found
        // in both places appears twice, because nothing removes duplicates.
        List<Class<?>> list = getClasses(Path.getClassPath(), clazz);
        try {
            // Locates the code source of ClassUtils itself. When it was loaded from a jar the path
            // looks like file:/app/lib.jar!/com/calrefen/utils/ClassUtils.class, and decoding
            // turns escapes such as %20 back into spaces before the path is used as a file name.
            String path = URLDecoder.decode(ClassUtils.class.getResource("ClassUtils.class").getPath(), "utf-8");
            if (path.indexOf(".jar!/") > 0) {
                if (path.startsWith("file")) {
                    path = path.substring("file:".length());
                }
                // Cuts the path just after ".jar", so /app/lib.jar!/com/... becomes /app/lib.jar,
                // the file then opened by getClassFromJar.
                path = path.substring(0, path.indexOf(".jar!/") + ".jar".length());
                List<Class<?>> list2 = getClassFromJar(new File(path).getPath(), clazz);
                if (list2 != null && list2.size() > 0) {
                    for (Class c : list2) {
                        list.add(c);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure only prints the trace; the directory results collected above are
            // still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取类路径下指定注解类的所有类
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T extends Annotation> List<Class<?>> getAnnotatedClasses(Class<T> clazz) {
        // Same two-stage lookup as getClasses: class directories first, then the jar holding
        // ClassUtils, with the results appended without deduplication.
        List<Class<?>> classes = ClassUtils.getAnnotatedClasses(Path.getClassPath(), clazz);
        try {
            String path = URLDecoder.decode(ClassUtils.class.getResource("ClassUtils.class").getPath(), "utf-8");
            if (path.indexOf(".jar!/") > 0) {
                if (path.startsWith("file")) {
                    path = path.substring("file:".length());
                }
                path = path.substring(0, path.indexOf(".jar!/") + ".jar".length());
                List<Class<?>> list2 = ClassUtils.getAnnotatedClassesFromJar(new File(path).getPath(), clazz);
                if (list2 != null && list2.size() > 0) {
                    for (Class c : list2) {
                        classes.add(c);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return classes;
    }

    /**
     * 获取资源文件
     *
     * @param fileName
     * @return
     */
    public static InputStream getResources(String fileName) {
        // Unlike the class scans, the jar is searched only when the directory tree yields no
        // match, so a file in the class directories shadows one of the same name inside the jar.
        InputStream in = getResources(Path.getClassPath(), fileName);
        if (in == null) {
            try {
                String path = URLDecoder.decode(ClassUtils.class.getResource("ClassUtils.class").getPath(), "utf-8");
                if (path.indexOf(".jar!/") > 0) {
                    if (path.startsWith("file")) {
                        path = path.substring("file:".length());
                    }
                    path = path.substring(0, path.indexOf(".jar!/") + ".jar".length());
                    in = getResourcesFromJar(new File(path).getPath(), fileName);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The caller owns the returned stream and must close it; null means no file with that bare
        // name was found.
        return in;
    }

    /**
     * Depth-first search under path for a file whose bare name equals fileName. Directories are
     * entered in listFiles order and the first hit anywhere below returns at once, so with
     * duplicate names the winner depends on that order. Paths outside Path.getClassPath() give
     * null.
     */
    public static InputStream getResources(String path, String fileName) {
        if (!path.startsWith(Path.getClassPath())) {
            return null;
        }
        File dir = new File(path);
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    InputStream in = getResources(file.getPath(), fileName);
                    if (in != null) {
                        return in;
                    }
                } else {
                    String name = file.getName();
                    if (name.equals(fileName)) {
                        try {
                            // On FileNotFoundException the trace is printed and the search goes on
                            // with the next entry.
                            return new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks every entry of the jar at path and returns a stream for the first entry whose
     * file-name part, as derived by Path.getFileName, equals fileName. The JarFile is not closed
     * here; the returned stream reads from it. IO failures are printed and give null.
     */
    public static InputStream getResourcesFromJar(String path, String fileName) {
        try {
            JarFile jarFile = new JarFile(path);
            Enumeration<JarEntry> en = jarFile.entries();
            while (en.hasMoreElements()) {
                JarEntry e = en.nextElement();
                String entryName = e.getName();
                String name = Path.getFileName(entryName, true);
                if (name.equals(fileName)) {
                    return jarFile.getInputStream(e);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定路径下指定类的所有子类
     *
     * @param path
     * @param clazz
     * @return
     */
    public static List<Class<?>> getClasses(String path, Class<?> clazz) {
        // Finds strict subtypes of clazz under path, which must lie inside Path.getClassPath();
        // anything else, or a missing directory, gives an empty list rather than null.
        // Subdirectories are scanned recursively and their results merged.
        String classPath = Path.getClassPath();
        List<Class<?>> list = new ArrayList<>();
        if (!path.startsWith(classPath)) {
            return list;
        }
        // Derives the package from the path relative to the class path: with class path
        // /app/classes, the directory /app/classes/com/x gives ".com.x", and Foo.class inside it
        // gives ".com.x.Foo", which the step below trims to com.x.Foo.
        String packageName = path.substring(classPath.length()).replace(File.separator, ".");
        File dir = new File(path);
        if (!dir.exists()) {
            return list;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                list.addAll(getClasses(file.getPath(), clazz));
            } else {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    name = name.substring(0, name.length() - ".class".length());
                    String className = (packageName + "." + name);
                    // A file directly in the class path root has an empty package and so a name
                    // like .Foo; removing the dot makes it Foo.
                    if (className.startsWith(".")) {
                        className = className.substring(1);
                    }
                    try {
                        // Class.forName with one argument initializes each scanned class, so the
                        // static initializers of every class in the tree run during a scan. Nested
                        // classes stored as Outer$Inner.class load under that binary name.
                        Class<?> subClazz = Class.forName(className);
                        // Keeps strict subtypes only: clazz itself is skipped, while interfaces,
                        // abstract classes and nested types that extend or implement it are all
                        // kept.
                        if (!clazz.isAssignableFrom(subClazz) || clazz.equals(subClazz)) {
                            continue;
                        }
                        list.add(subClazz);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取指定路径下指定注解的所有类
     *
     * @param path
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T extends Annotation> List<Class<?>> getAnnotatedClasses(String path, Class<T> clazz) {
        // Same directory walk and name derivation as getClasses(String, Class), but keeps every
        // loaded class on which getAnnotation finds clazz; only annotations retained at run time
        // are visible that way.
        String classPath = Path.getClassPath();
        List<Class<?>> list = new ArrayList<>();
        if (!path.startsWith(classPath)) {
            return list;
        }
        String packageName = path.substring(classPath.length()).replace(File.separator, ".");
        File dir = new File(path);
        if (!dir.exists()) {
            return list;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                list.addAll(getAnnotatedClasses(file.getPath(), clazz));
            } else {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    name = name.substring(0, name.length() - ".class".length());
                    String className = (packageName + "." + name);
                    if (className.startsWith(".")) {
                        className = className.substring(1);
                    }
                    try {
                        Class<?> subClazz = Class.forName(className);
                        T t = subClazz.getAnnotation(clazz);
                        if (t != null) {
                            list.add(subClazz);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Jar counterpart of the annotated scan: an entry name such as com/x/Foo.class becomes
     * com.x.Foo by turning separators into dots and dropping the suffix. Every class entry is
     * loaded and initialized, and a failure to open or read the jar is printed and leaves the list
     * collected so far.
     */
    private static <T extends Annotation> List<Class<?>> getAnnotatedClassesFromJar(String fileName, Class<T> clazz) {
        List<Class<?>> list = new ArrayList<>();
        try {
            JarFile jarFile = new JarFile(fileName);
            Enumeration<JarEntry> entry = jarFile.entries();
            JarEntry jarEntry = null;
            String name = null;
            while (entry.hasMoreElements()) {
                jarEntry = entry.nextElement();
                name = jarEntry.getName();
                if (name.endsWith(".class")) {
                    String className = name.replace("/", ".").replace("\\", ".");
                    className = className.substring(0, className.length() - ".class".length());
                    try {
                        // Errors such as NoClassDefFoundError or ExceptionInInitializerError are
                        // not Exceptions, so they pass both catch blocks and reach the caller.
                        Class<?> subClazz = Class.forName(className);
                        T t = subClazz.getAnnotation(clazz);
                        if (t != null) {
                            list.add(subClazz);
                        }

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Jar counterpart of getClasses(String, Class), with the same entry-name conversion and the
     * same strict-subtype filter.
     */
    private static List<Class<?>> getClassFromJar(String fileName, Class<?> clazz) {
        List<Class<?>> list = new ArrayList<>();
        try {
            JarFile jarFile = new JarFile(fileName);
            Enumeration<JarEntry> entry = jarFile.entries();
            JarEntry jarEntry = null;
            String name = null;
            while (entry.hasMoreElements()) {
                jarEntry = entry.nextElement();
                name = jarEntry.getName();
                if (name.endsWith(".class")) {
                    String className = name.replace("/", ".").replace("\\", ".");
                    className = className.substring(0, className.length() - ".class".length());
                    try {
                        Class<?> _class = Class.forName(className);
                        if (!clazz.isAssignableFrom(_class) || clazz.equals(_class)) {
                            continue;
                        }
                        list.add(_class);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * 创建实例
     *
     * @param clazz
     * @param args
     * @param <T>
     * @return
     */
    public static <T> T createInstance(Class<T> clazz, Object... args) {
        // Member classes are built from an instance of the enclosing class, which is created first
        // by a recursive call with no arguments; if that fails the method returns null. args are
        // not used on this path.
        if (clazz.isMemberClass()) {
            /*判断是否为内部类，若是内部类，其构造函数中的第一个参数为外部类实例*/
            Object instance = createInstance(clazz.getEnclosingClass());
            if (instance != null) {
                String modifiers = Modifier.toString(clazz.getModifiers());
                // The static test reads the modifier text. A static nested class needs a public
                // no-argument constructor, and the enclosing instance made above is simply
                // dropped.
                if (modifiers.contains("static")) {
                    /*静态类中*/
                    try {
                        return clazz.getConstructor().newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                // An inner class is built with the first declared constructor and the outer
                // instance as its only argument, so this succeeds only when that constructor takes
                // just the outer instance.
                Constructor<?>[] constructors = clazz.getDeclaredConstructors();
                if (constructors.length > 0) {
                    try {
                        return (T) constructors[0].newInstance(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        } else {
            // Result is special-cased and always comes back as new Result<>(false, null), whatever
            // args were given.
            if (Result.class.equals(clazz)) {
                return (T) new Result<>(false, null);
            }
            try {
                // Interfaces get a default implementation: any Set subtype gets a TreeSet, so
                // later elements need a natural ordering; other collections get an ArrayList; any
                // Map gets a LinkedHashMap, which keeps insertion order. Other interfaces are
                // logged and yield null.
                if (clazz.isInterface()) {
                    if (Collection.class.isAssignableFrom(clazz)) {
                        if(Set.class.isAssignableFrom(clazz)){
                            return (T) new TreeSet<>();
                        }
                        return (T) new ArrayList<>();
                    } else if (Map.class.isAssignableFrom(clazz)) {
                        return (T) new LinkedHashMap<>();
                    } else {
                        Logger.debug("Can't create instance for interface %s ", clazz);
                    }
                } else if (args.length == 0) {
                    // With no arguments a public no-argument constructor is required; its absence
                    // is swallowed and the method ends with null.
                    Constructor<?> constructor = null;
                    try {
                        constructor = clazz.getConstructor();
                    } catch (NoSuchMethodException e) {
                    }
                    if (constructor != null) {
                        return clazz.newInstance();
                    }
                } else {
                    // First tries an exact match on the runtime classes of the arguments. Those
                    // are wrapper types, so a constructor declared with int does not match an
                    // Integer argument here and is left to the conversion loop below.
                    Class<?>[] types = new Class<?>[args.length];
                    for (int i = 0; i < args.length; i++) {
                        types[i] = args[i].getClass();
                    }
                    Constructor<?> constructor = null;
                    try {
                        constructor = clazz.getConstructor(types);
                    } catch (NoSuchMethodException e) {
                        Logger.debug(e.getMessage());
                    }
                    if (constructor != null) {
                        T t = (T) constructor.newInstance(args);
                        if (t != null) {
                            return t;
                        }
                    }
                    // Fallback: each public constructor with the same parameter count is tried by
                    // converting every argument with cast to the declared parameter type, and one
                    // failed conversion rejects that constructor. Example: for a public Foo(int)
                    // and the argument "5", cast gives 5 and new Foo(5) is returned.
                    Constructor<?>[] constructors = clazz.getConstructors();
                    for (Constructor<?> constr : constructors) {
                        if (constr.getParameterTypes().length == types.length) {
                            boolean f = true;
                            Object[] arr = new Object[args.length];
                            for (int i = 0; i < args.length; i++) {
                                if (args[i] == null) {
                                    continue;
                                }
                                Object o = cast(args[i], constr.getParameterTypes()[i]);
                                if (o == null) {
                                    f = false;
                                    break;
                                } else {
                                    arr[i] = o;
                                }
                            }
                            if (f) {
                                return (T) constr.newInstance(arr);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any Exception or Error from lookup or construction is printed and turns into a
                // null result.
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 类所有字段
     *
     * @param clazz
     * @return
     */
    public static List<Field> getFields(Class<?> clazz) {
        return getFields(clazz, null);
    }

    /**
     * 类所有字段
     *
     * @param clazz
     * @param stop
     * @return
     */
    public static List<Field> getFields(Class<?> clazz, Class<?> stop) {
        // Collects instance fields declared on clazz, then recurses into its superclass, so
        // subclass fields come before inherited ones. Static fields and the this$0 outer-instance
        // reference of inner classes are skipped.
        List<Field> list = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        if (fields.length > 0) {
            for (Field field : fields) {
                if (field.getName().equals("this$0") || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                list.add(field);
            }
        }
        // The stop class's own fields are still included; only the climb above it ends. For B
        // extends A and stop A the result holds B's fields then A's; with stop null the walk
        // reaches Object.
        if (stop == null || !clazz.equals(stop)) {
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz != null) {
                list.addAll(getFields(superClazz, stop));
            }
        }
        return list;
    }

    /**
     * 获取指定类的字段
     *
     * @param clazz
     * @param names
     * @return
     */
    public static Field getField(Class<?> clazz, String... names) {
        Field field = null;
        // Every candidate name is tried on this class before climbing, so for names ("a", "b") a
        // field b declared here wins over a field a in a superclass. Fields of any access are
        // found; interfaces are not searched.
        for (String name : names) {
            try {
                field = clazz.getDeclaredField(name);
            } catch (Exception ex) {
                field = null;
            }
            if (field != null) {
                return field;
            }
        }
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            return getField(superClazz, names);
        }
        return null;
    }

    /**
     * Finds a method of any access by exact name and parameter types, checking the class and then
     * each superclass; interfaces are not searched. Lookup failures are swallowed, and the result
     * is null when nothing matches.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... paramters) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, paramters);
        } catch (Exception ex) {

        }
        if (method == null) {
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz != null) {
                method = getMethod(superClazz, name, paramters);
            }
        }
        return method;
    }

    /**
     * 转换类型
     *
     * @param obj  字符
     * @param type 输出类型
     * @return
     */
    public static Object cast(Object obj, DataType type) {
        // Converts a value into the Java form used for the given DataType; types without a branch
        // below, and values needing no change, are returned as given.
        if (obj == null) {
            return null;
        }
        Class<?> clazz = obj.getClass();
        // Dates come back as Timestamp: a Timestamp as is, any other Date by its millisecond time,
        // and anything else by parsing its trimmed text with DateUtils.valueOf, giving null when
        // that parse yields nothing.
        if (type == DataType.Date) {
            if (obj instanceof Timestamp) {
                return obj;
            } else if (obj instanceof Date) {
                return new Timestamp(((Date) obj).getTime());
            }
            String s = obj instanceof String ? (String) obj : String.valueOf(obj);
            s = s.trim();
            Date date = DateUtils.valueOf(s);
            if (date != null) {
                return new Timestamp(date.getTime());
            }
            return null;
        } else if (type == DataType.Float) {
            // Every Number becomes a Double; other values are parsed as text with valueOf(...,
            // double.class), where non-numeric text gives 0.0.
            if (Number.class.isAssignableFrom(clazz)) {
                return ((Number) obj).doubleValue();
            } else if (clazz.equals(float.class) || clazz.equals(double.class) || clazz.equals(short.class) || clazz.equals(int.class) || clazz.equals(byte.class) || clazz.equals(long.class)) {
                return (double) obj;
            }
            return ClassUtils.valueOf(StringUtils.getString(obj), double.class);
        } else if (type == DataType.Integer) {
            // Byte, Short and Integer keep their own width; any other Number, such as Long or
            // Double, becomes a long, so a Double 3.9 gives 3.
            if (Byte.class.isAssignableFrom(clazz)) {
                return ((Byte) obj).byteValue();
            } else if (Short.class.isAssignableFrom(clazz)) {
                return ((Short) obj).shortValue();
            } else if (Integer.class.isAssignableFrom(clazz)) {
                return ((Integer) obj).intValue();
            }
            if (Number.class.isAssignableFrom(clazz)) {
                return ((Number) obj).longValue();
            } else if (clazz.equals(short.class) || clazz.equals(int.class) || clazz.equals(byte.class) || clazz.equals(long.class)) {
                return obj;
            } else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
                return ((Boolean) obj).booleanValue() ? 1 : 0;
            } else if ("true".equals(obj)) {
                return 1;
            }
            return ClassUtils.valueOf(StringUtils.getString(obj), long.class);
        } else if (type == DataType.Enum) {
            // An enum constant is written as the text of its value field when its class or a
            // superclass declares one, otherwise as the text of its ordinal obtained through
            // invoke; a null result becomes the empty string. Non-enum input is parsed as a long.
            if (clazz.isEnum()) {
                Field f = ClassUtils.getField(clazz, "value");
                Object val = null;
                if (f != null) {
                    val = ClassUtils.getValue(obj, f);
                } else {
                    /*使用序号*/
                    val = ClassUtils.invoke(obj, "ordinal", new Class<?>[0]);
                }
                return val == null ? "" : String.valueOf(val);
            }
            return ClassUtils.valueOf(StringUtils.getString(obj), long.class);
        } else if (type == DataType.Boolean) {
            // Booleans pass through; for anything else only a string form equal to "false" or "0",
            // ignoring case, gives false, so a string form such as "no" gives true.
            if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
                return (Boolean) obj;
            }
            String o = StringUtils.getString(obj);
            return "false".equalsIgnoreCase(o) || "0".equalsIgnoreCase(o) ? false : true;
        } else if (type == DataType.Binary) {
            if (clazz.isArray()) {
                if (clazz.getComponentType().equals(byte.class)) {
                    // A byte[] is returned as is.
                    return (byte[]) obj;
                }
            }
            // An InputStream is read to its end in 1024-byte chunks into memory. The input stream
            // is not closed here, and a read error keeps the bytes gathered before it.
            if (InputStream.class.isAssignableFrom(clazz)) {
                InputStream in = (InputStream) obj;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = out.toByteArray();
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bytes;
            } else {
                /*获取字节码*/
                String val = String.valueOf(obj);
                try {
                    return val.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        } else if (type == DataType.String) {
            return StringUtils.getString(obj);
        }
        return obj;
    }

    /**
     * 转换类型
     *
     * @param val  字符
     * @param type 类型
     * @return
     */
    @TestMethod(parameters = {"123", "java.lang.Long"})
    public static Object valueOf(String val, Class<?> type) {
        // Parses text into the requested type. Primitive targets fall back to a zero value when
        // val is null or not numeric, while wrapper targets return null. Integral targets take
        // text with a fraction or exponent through Double and truncate toward zero: for int, "2.9"
        // gives 2, "-2.9" gives -2 and "1e3" gives 1000.
        if (type.equals(String.class) || type.equals(Object.class)) {
            return val;
        } else if (type.equals(int.class)) {
            int i = 0;
            // Plain digit strings go to Integer.valueOf, which throws NumberFormatException for
            // values outside the int range such as "3000000000", and that exception is not caught
            // in this method; "3e9" instead saturates to 2147483647 through Double.
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    i = Double.valueOf(val).intValue();
                } else {
                    i = Integer.valueOf(val);
                }
            }
            return i;
        } else if (type.equals(Integer.class)) {
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    return Double.valueOf(val).intValue();
                } else {
                    return Integer.valueOf(val).intValue();
                }
            } else {
                return null;
            }
        } else if (type.equals(BigInteger.class)) {
            // Text with a fraction or exponent passes through a double and a long, so "1e30"
            // saturates at Long.MAX_VALUE; plain digits use the BigInteger constructor and keep
            // full precision.
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    // The fractional part is dropped before the value becomes a BigInteger.
                    return BigInteger.valueOf(Double.valueOf(val).longValue());
                } else {
                    return new BigInteger(val);
                }
            } else {
                return null;
            }
        } else if (type.equals(boolean.class)) {
            // Only "true" in any case and the exact string "1" give true; null and everything else
            // give false. The Boolean branch below keeps null as null.
            if (val != null && ("true".equalsIgnoreCase(val) || "1".equals(val))) {
                return true;
            } else {
                return false;
            }
        } else if (type.equals(Boolean.class)) {
            return val != null ? valueOf(val, boolean.class) : null;
        } else if (type.equals(byte.class)) {
            int i = 0;
            // Narrowing goes through the double, so "300.0" gives 44 (300 wrapped into a byte),
            // while plain "300" makes Byte.valueOf throw NumberFormatException.
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    i = Double.valueOf(val).byteValue();
                } else {
                    i = Byte.valueOf(val);
                }
            }
            return (byte) i;
        } else if (type.equals(Byte.class)) {
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    return Double.valueOf(val).byteValue();
                } else {
                    return Byte.valueOf(val).byteValue();
                }
            } else {
                return null;
            }
        } else if (type.equals(char.class)) {
            // Takes the first character; an empty string throws StringIndexOutOfBoundsException.
            return val != null ? val.charAt(0) : null;
        } else if (type.equals(short.class)) {
            int i = 0;
            // Same scheme as byte: "70000.0" wraps to 4464 through the double, while plain "70000"
            // throws in Short.valueOf.
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    i = Double.valueOf(val).shortValue();
                } else {
                    i = Short.valueOf(val);
                }
            }
            return (short) i;
        } else if (type.equals(Short.class)) {
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    return Double.valueOf(val).shortValue();
                } else {
                    return Short.valueOf(val).shortValue();
                }
            } else {
                return null;
            }
        } else if (type.equals(long.class)) {
            // Example: "1e3" gives 1000L, "7" gives 7L, and "abc" or null gives 0L.
            if (val == null || !PATTERN_NUMBER.matcher(val).matches()) {
                return 0L;
            } else if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                return Double.valueOf(val).longValue();
            } else {
                return Long.valueOf(val);
            }
        } else if (type.equals(Long.class)) {
            if (val != null && PATTERN_NUMBER.matcher(val).matches()) {
                if (PATTERN_NUMBER_FLOAT.matcher(val).matches()) {
                    return Double.valueOf(val).longValue();
                } else {
                    return Long.valueOf(val).longValue();
                }
            } else {
                return null;
            }
        } else if (type.equals(double.class)) {
            // Double parsing takes every text the number pattern accepts, exponent included;
            // anything else gives 0.0 here and null for the Double wrapper below.
            if (val == null || !PATTERN_NUMBER.matcher(val).matches()) {
                return 0.0;
            } else {
                return Double.valueOf(val).doubleValue();
            }
        } else if (type.equals(Double.class)) {
            if (val == null || !PATTERN_NUMBER.matcher(val).matches()) {
                return null;
            } else {
                return Double.valueOf(val);
            }
        } else if (type.equals(BigDecimal.class)) {
            // BigDecimal is built from a double, so long digit strings lose precision:
            // "12345678901234567890" becomes 1.2345678901234567E+19. "0.1" stays 0.1, because
            // BigDecimal.valueOf works from the double's shortest text.
            return val != null && PATTERN_NUMBER.matcher(val).matches() ? BigDecimal.valueOf(Double.valueOf(val).doubleValue()) : null;
        } else if (type.equals(float.class)) {
            if (val == null || !PATTERN_NUMBER.matcher(val).matches()) {
                return 0.0F;
            } else {
                return Float.valueOf(val).floatValue();
            }
        } else if (type.equals(Float.class)) {
            if (val == null || !PATTERN_NUMBER.matcher(val).matches()) {
                return null;
            } else {
                return Float.valueOf(val);
            }
        } else if (Date.class.isAssignableFrom(type)) {
            // Dates are delegated to DateUtils.valueOf, including null text.
            return DateUtils.valueOf(val);
        } else if (Pattern.class.isAssignableFrom(type)) {
            // The text is compiled as a regular expression, so an invalid pattern throws
            // PatternSyntaxException from here.
            return val != null ? Pattern.compile(val) : null;
        } else if (type.equals(Class.class)) {
            // An unknown class name prints the trace and falls through to the generic path below,
            // which for Class ends with null.
            try {
                return Class.forName(val);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (type.isEnum()) {
            if (val == null) {
                return null;
            }
            // Non-numeric text is taken as a constant name and must match exactly. An unknown name
            // prints the trace and falls through to the generic path, where an enum has no public
            // constructors, so the result is null.
            if (!PATTERN_NUMBER_INTEGER.matcher(val).matches()) {
                /*使用name*/
                try {
                    return Enum.valueOf((Class) type, val);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else {
                /*序号或者value*/
                Object[] array = type.getEnumConstants();
                // Numeric text is compared, ignoring case, against each constant's value field
                // when one exists; otherwise it is compared against the ordinal, whose field the
                // superclass walk finds in java.lang.Enum. The first match in declaration order
                // wins, and no match ends in null.
                for (Object o : array) {
                    Field fx = getField(o.getClass(), "value");
                    if (fx != null) {
                        fx.setAccessible(true);
                        try {
                            String tmp = String.valueOf(fx.get(o));
                            if (tmp.equalsIgnoreCase(val)) {
                                return o;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        fx = getField(o.getClass(), "ordinal");
                        if (fx != null) {
                            try {
                                String tmp = String.valueOf(((Enum<?>) o).ordinal());
                                if (tmp.equalsIgnoreCase(val)) {
                                    return o;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Arrays, maps and collections are parsed from JSON when Json.isJsonObject accepts the
        // text; interfaces and abstract types get no instance and return null.
        if ((type.isArray() || Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) && Json.isJsonObject(val)) {
            return Json.fromJson(val, type);
        } else if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        /*尝试使用String类型的构造函数*/
        Constructor<?> constructor = null;
        try {
            // Next, a public constructor taking a String receives the text unchanged; if it
            // throws, null is returned without trying other constructors.
            constructor = type.getConstructor(String.class);
        } catch (Exception ex) {
            constructor = null;
        }
        if (constructor != null) {
            try {
                return constructor.newInstance(val);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        // Last resort: each public one-argument constructor, in getConstructors order, gets val
        // converted to its parameter type by a recursive valueOf, and the first whose conversion
        // is non-null and whose call succeeds wins. Example: a class whose only public constructor
        // takes long is built from "42" with 42L.
        Constructor<?>[] constrs = type.getConstructors();
        Object o = null;
        for (Constructor<?> constr : constrs) {
            if (constr.getParameterTypes().length == 1) {
                /*参数只有一个*/
                Class<?> cz = constr.getParameterTypes()[0];
                o = valueOf(val, cz);
                if (o != null) {
                    try {
                        return constr.newInstance(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 转换类型
     *
     * @param val  字符
     * @param type 类型
     * @return
     */
    public static <T> T cast(Object val, Class<?> type) {
        // Null stays null, and a value already an instance of type is returned unchanged.
        if (val == null) {
            return null;
        }
        if (type.isAssignableFrom(val.getClass())) {
            return (T) val;
        }
        String value = String.valueOf(val);
        // A target that is not primitive, basis or enum, with a source that is not a String, is
        // treated as a bean: a new target is created, and each non-null field of the source,
        // inherited ones included, is copied to the same-named target field through setValue,
        // which converts it again with cast. Source fields without a same-named target field are
        // ignored.
        if (!type.isPrimitive() && !isBasisType(type) && !val.getClass().equals(String.class) && !type.isEnum()) {
            /*非基本类型,属性赋值*/
            T obj = createInstance((Class<T>) type);
            if (obj == null) {
                return null;
            }
            /*遍历原对象所有属性，并赋值*/
            List<Field> fs = ClassUtils.getFields(val.getClass());
            if (fs != null && fs.size() > 0) {
                Object v = null;
                Field f = null;
                for (Field x : fs) {
                    v = ClassUtils.getValue(val, x);
                    if (v == null) {
                        continue;
                    }
                    f = ClassUtils.getField(type, x.getName());
                    if (f != null) {
                        /*赋值*/
                        ClassUtils.setValue(f, obj, v);
                    }
                }
            }
            return obj;
        }
        // Remaining cases go through the text form: cast(5, long.class) becomes valueOf("5",
        // long.class) and gives 5L, and cast of Integer 7 to Byte.class gives (byte) 7.
        return (T) valueOf(value, type);
    }

    /**
     * 获取对象属性值
     *
     * @param obj
     * @param field
     * @return
     */
    public static Object getValue(Object obj, Field field) {
        // Reads through a getter found by getMethod when one exists, otherwise directly from the
        // field after setAccessible; any failure prints the trace and gives null.
        if (field == null || obj == null) {
            return null;
        }
        field.setAccessible(true);
        Method method = getMethod(field.getDeclaringClass(), "get" + StringUtils.capitalize(field.getName()), field.getType());
        try {
            return method != null ? method.invoke(obj) : field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取对象属性值
     *
     * @param obj
     * @param name
     * @return
     */
    public static Object getValue(Object obj, String name) {
        if (obj == null || StringUtils.isBlankString(name)) {
            return null;
        }
        // A Map is read by key first; a missing key or a null value falls back to a field lookup
        // on the map object itself.
        if (obj instanceof Map) {
            Object x = ((Map<?, ?>) obj).get(name);
            if (x != null) {
                return x;
            }
        }
        Class<?> clazz = obj.getClass();
        // Basis-type objects such as String or Integer have no readable properties here and give
        // null.
        if (isBasisType(clazz)) {
            return null;
        }
        Field field = getField(clazz, name);
        if (field != null) {
            return getValue(obj, field);
        }
        return null;
    }

    /**
     * 数据赋值
     *
     * @param field
     * @param obj
     * @param val
     */
    public static void setValue(Field field, Object obj, Object val) {
        // Does nothing for a null field or target, or for null into a primitive field, which
        // Field.set would reject.
        if (field == null || obj == null || (val == null && field.getType().isPrimitive())) {
            return;
        }
        field.setAccessible(true);
        // A setter named set plus the capitalized field name, taking the field's type, is searched
        // on the target's class and its superclasses. The value is first converted with cast to
        // the field type; when no setter exists the field is written directly. Any failure only
        // prints the trace.
        Method method = getMethod(obj.getClass(), "set" + StringUtils.capitalize(field.getName()), field.getType());
        try {
            if (method != null) {
                method.invoke(obj, (Object) cast(val, field.getType()));
            } else {
                field.set(obj, cast(val, field.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行方法
     *
     * @param clazz
     * @param name
     * @param parameterTypes
     * @param containGetInstanceMethod
     * @return
     */
    public static Object invoke(String clazz, String name, Class<?>[] parameterTypes, boolean containGetInstanceMethod) {
        // Loads the class by name, finds a public method (inherited ones included) with the given
        // parameter types and calls it with no arguments. Every failure, from an unknown class to
        // an exception thrown by the method, is logged at debug level and gives null.
        try {
            Class<?> x = Class.forName(clazz);
            if (x != null) {
                /*执行方法name*/
                Method method = x.getMethod(name, parameterTypes);
                if (method != null) {
                    // When the flag is set, the Class object itself is passed as the target, which
                    // suits a static method such as getInstance. Otherwise a fresh instance is created for it.
                    Object instance = containGetInstanceMethod ? x : createInstance(x);
                    return method.invoke(instance);
                }

            }
        } catch (Exception e) {
            Logger.debug("Invoke failure,Class name %s,Method name %s ,%s", clazz, name, e.getMessage());
        }
        return null;
    }

    /**
     * 执行方法
     *
     * @param instance
     * @param name
     * @param parameterTypes
     * @return
     */
    public static Object invoke(Object instance, String name, Class<?>[] parameterTypes) {
        // Same as above for an existing object: the public method is found on the runtime class
        // and called with no arguments; cast uses this to read ordinal() with an empty parameter
        // list. Failures are logged at debug level and give null.
        if (instance == null) {
            return null;
        }
        try {
            Method method = instance.getClass().getMethod(name, parameterTypes);
            if (method != null) {
                return method.invoke(instance);
            }
        } catch (Exception e) {
            Logger.debug("Invoke failure,Class name %s,Method name %s ,%s", instance.getClass().getName(), name, e.getMessage());
        }
        return null;
    }
    /**
     * Prints whether the numeric text "1" and the name "Descending" resolve to the same
     * SortDirection constant, exercising both enum branches of valueOf.
     */
    public static void main(String[] args) {
        Object o1=valueOf("1",SortDirection.class);
        Object o2=valueOf("Descending",SortDirection.class);
        System.out.println(o1==o2);
    }
}

/*
 * Reads an XML configuration with dom4j and turns selected nodes into strings, integers, booleans,
 * objects and arrays. Each reader family has overloads taking an XPath alone, a file path, an
 * input stream or a node. The XPath-only forms get a fresh stream from getInputStream, which on
 * Android opens config.xml from the application's assets by reflection and elsewhere opens the
 * file named by getFilename. Each of those calls parses the whole document again, because only the
 * file name is cached. Object mapping runs from getObject into set, which fills fields from
 * attributes and child elements and recurses through getObject and newArray for nested values.
 */
package com.calrefen;

import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 配置文件操作对象
 */
public class Config {
    // 配置文件名
    private static String filename;

    /**
     * 获取配置文件路径
     *
     * @return
     */
    public static String getFilename() {
        // The path is built from the application path on first use and then reused. The field is
        // private and assigned only here, so it always ends in config.xml.
        if (filename == null) {
            filename = Path.getApplicationPath() + File.separator + "config.xml";
        }
        return filename;
    }

    /**
     * 获取配置文件输入流，Android程序从assets中读取。
     *
     * @return
     */
    private static InputStream getInputStream() {
        // Reflection avoids a compile-time reference to the Android application class. If that
        // class, or its getInstance, getAssets or open method, is absent, the exception is printed
        // and null is returned.
        if (Runtime.isAndroid()) {
            try {
                Class clazz = Class.forName("com.calrefen.android.Application");
                Method getInstance = clazz.getMethod("getInstance");
                Object app = getInstance.invoke(clazz);
                if (app != null) {
                    Method getAssets = app.getClass().getMethod("getAssets");
                    Object assets = getAssets.invoke(app);
                    if (assets != null) {
                        Method open = assets.getClass().getMethod("open", String.class);
                        Object inputStrem = open.invoke(assets, "config.xml");
                        if (inputStrem != null && inputStrem instanceof InputStream) {
                            return (InputStream) inputStrem;
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Outside Android, a missing file gives null rather than an exception, and every
            // caller treats that as an absent document.
            java.io.File file = new java.io.File(getFilename());
            if (file.exists()) {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 通过配置文件路径获取XML文档对象
     *
     * @param path - XML文件路径
     * @return
     */
    public static org.dom4j.Document getDocument(String path) {
        // A missing file and a parse error both give null, so callers cannot tell them apart.
        java.io.File file = new java.io.File(path);
        if (file.exists()) {
            SAXReader reader = new SAXReader();
            try {
                return reader.read(file);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通过输入流获取XML文档对象
     *
     * @param is - XML文件输入流
     * @return
     */
    public static org.dom4j.Document getDocument(InputStream is) {
        if (is == null) {
            return null;
        }
        SAXReader reader = new SAXReader();
        try {
            return reader.read(is);
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeds or fails, so a stream passed in cannot
            // be read again after this call.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询配置文件中的节点对象
     *
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Node selectSingleNode(String xpath) {
        // Reads and parses the configuration again on every call. If no stream can be opened, the
        // null propagates to a null result.
        return selectSingleNode(getInputStream(), xpath);
    }

    /**
     * 查询指定路径的XML文件中的节点对象
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Node selectSingleNode(String path, String xpath) {
        Document doc = getDocument(path);
        if (doc != null) {
            return doc.selectSingleNode(xpath);
        }
        return null;
    }

    /**
     * 查询指定输入流的XML文件中的节点对象
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Node selectSingleNode(InputStream is, String xpath) {
        Document doc = getDocument(is);
        if (doc != null) {
            return doc.selectSingleNode(xpath);
        }
        return null;
    }

    /**
     * 查询配置文件中的节点集合
     *
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static List<?> selectNodes(String xpath) {
        return selectNodes(getInputStream(), xpath);
    }

    /**
     * 查询Node下对象的节点集合
     *
     * @param node  - Node对象
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static List<?> selectNodes(Node node, String xpath) {
        // Only element and document nodes evaluate the XPath here. A null node, or an attribute or
        // text node, gives null.
        if (node != null && (node.getNodeType() == Element.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE)) {
            return node.selectNodes(xpath);
        }
        return null;
    }

    /**
     * 查询指定输入流的XML文件中的节点集合
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static List<?> selectNodes(InputStream is, String xpath) {
        Document doc = getDocument(is);
        if (doc != null) {
            return doc.selectNodes(xpath);
        }
        return null;
    }

    /**
     * 查询指定路径的XML文件中的节点集合
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static List<?> selectNodes(String path, String xpath) {
        Document doc = getDocument(path);
        if (doc != null) {
            return doc.selectNodes(xpath);
        }
        return null;
    }

    /**
     * 根据选择路径获取字符串值
     *
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static String getString(String xpath) {
        // A missing document, a null stream or an XPath that matches nothing all give null.
        return getString(getInputStream(), xpath);
    }

    /**
     * 获取指定输入流XML文件中的字符串
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static String getString(InputStream is, String xpath) {
        Document doc = getDocument(is);
        if (doc != null) {
            return getString(doc.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取指定路径XML文件中的字符串
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static String getString(String path, String xpath) {
        Document doc = getDocument(path);
        if (doc != null) {
            return getString(doc.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取节点中的字符串
     *
     * @param node  - Node对象
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static String getString(Node node, String xpath) {
        if (node != null && (node.getNodeType() == Element.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE)) {
            return getString(node.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取节点中的字符串
     *
     * @param node - Node对象
     * @return
     */
    public static String getString(Node node) {
        // getStringValue returns the text of the node and all its descendants, so an element with
        // child elements yields their text joined together.
        if (node != null) {
            return node.getStringValue();
        }
        return null;
    }

    /**
     * 根据选择路径获取整型值
     *
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Integer getInteger(String xpath) {
        return getInteger(getInputStream(), xpath);
    }

    /**
     * 读取指定输入流XML文件中的整型值
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Integer getInteger(InputStream is, String xpath) {
        Document doc = getDocument(is);
        if (doc != null) {
            return getInteger(doc.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取指定路径XML文件中的整型值
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Integer getInteger(String path, String xpath) {
        Document doc = getDocument(path);
        if (doc != null) {
            return getInteger(doc.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取节点中的整型值
     *
     * @param node  - Node对象
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Integer getInteger(Node node, String xpath) {
        if (node != null && (node.getNodeType() == Element.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE)) {
            return getInteger(node.selectSingleNode(xpath));
        }
        return null;
    }

    /**
     * 读取节点中的整型值
     *
     * @param node - Node对象
     * @return
     */
    public static Integer getInteger(Node node) {
        if (node != null) {
            String str = node.getStringValue();
            // Only unsigned decimal digits are accepted, so "42" gives 42, while "-3", " 42" or
            // "4.2" give null. A digit run too long for an int makes Integer.valueOf throw
            // NumberFormatException.
            if (!StringUtils.isNullOrEmpty(str) && Pattern.matches("^\\d+$", str)) {
                return Integer.valueOf(str);
            }
        }
        return null;
    }

    /**
     * 根据选择路径获取逻辑值
     *
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Boolean getBoolean(String xpath) {
        return getBoolean(getInputStream(), xpath);
    }

    /**
     * 读取指定输入流XML文件中的逻辑值
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Boolean getBoolean(InputStream is, String xpath) {
        Document doc = getDocument(is);
        if (doc != null) {
            return getBoolean(doc.selectSingleNode(xpath));
        }
        // Unlike the string and integer readers, a missing document yields false rather than null.
        return false;
    }

    /**
     * 读取指定路径XML文件中的逻辑值
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Boolean getBoolean(String path, String xpath) {
        Document doc = getDocument(path);
        if (doc != null) {
            return getBoolean(doc.selectSingleNode(xpath));
        }
        return false;
    }

    /**
     * 读取节点中的逻辑值
     *
     * @param node  - Node对象
     * @param xpath - 节点的XPath表达式
     * @return
     */
    public static Boolean getBoolean(Node node, String xpath) {
        if (node != null && (node.getNodeType() == Element.ELEMENT_NODE || node.getNodeType() == Node.DOCUMENT_NODE)) {
            return getBoolean(node.selectSingleNode(xpath));
        }
        return false;
    }

    /**
     * 读取节点中的逻辑值
     *
     * @param node - Node对象
     * @return
     */
    public static Boolean getBoolean(Node node) {
        if (node != null) {
            String str = node.getStringValue();
            // Text that fails the pattern, an empty value and a null node all give false, so a
            // missing setting reads as false.
            if (!StringUtils.isNullOrEmpty(str) && Pattern.matches("^true|false$", str)) {
                return Boolean.valueOf(str);
            }
        }
        return false;
    }

    /**
     * 根据XPath节点获取对象
     *
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T getObject(String xpath, Class<T> clazz) {
        // Only the first matching node is used, and a missing document or no match gives null.
        return getObject(getInputStream(), xpath, clazz);
    }

    /**
     * 读取指定输入流XML文件中的对象
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T getObject(InputStream is, String xpath, Class<T> clazz) {
        Document doc = getDocument(is);
        if (doc != null) {
            Node node = doc.selectSingleNode(xpath);
            if (node != null) {
                return getObject(node, clazz);
            }
        }
        return null;
    }

    /**
     * 读取指定路径XML文件中的对象
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T getObject(String path, String xpath, Class<T> clazz) {
        Document doc = getDocument(path);
        if (doc != null) {
            Node node = doc.selectSingleNode(xpath);
            if (node != null) {
                return getObject(node, clazz);
            }
        }
        return null;
    }

    /**
     * 根据XML节点获取对象
     *
     * @param node  - Element节点对象
     * @param clazz - 对象类
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Node node, Class<T> clazz) {
        // Simple types accepted by ClassUtils.isBasisType are converted straight from the node's
        // text. Anything else is instantiated and filled by set, but only for an element or
        // document node; any other node kind gives null.
        if (ClassUtils.isBasisType(clazz)) {
            return (T) ClassUtils.valueOf(node.getStringValue(), clazz);
        } else if (node.getNodeType() == Element.ELEMENT_NODE || node.getNodeType() == Element.DOCUMENT_NODE) {
            Object result = ClassUtils.createInstance(clazz);
            return (T) set(node, result);
        }
        return null;
    }

    /**
     * 根据节点对对象属性进行赋值，只允许xml格式
     *
     * @param node   - Element节点对象
     * @param result 赋值的对象
     * @return
     */
    public static Object set(Node node, Object result) {
        // A null target is returned as null without reading the node.
        if (result == null) {
            return null;
        }
        Class clazz = result.getClass();

        // 使用节点的属性对对象进行赋值
        Element element = (Element) node;
        List<?> attrs = element.attributes();
        if (attrs != null && attrs.size() > 0) {
            for (Attribute attr : (List<Attribute>) attrs) {
                String attrName = attr.getName();

                // 构造一个字段的封装对象
                Field field = ClassUtils.getField(clazz, attrName, StringUtils.toCamelCase(attrName));
                Class fieldValueClass;
                if (field != null) {
                    fieldValueClass = field.getType();
                } else {
                    fieldValueClass = String.class;
                }
                // A setter named from the raw attribute name is tried first, then one named from
                // the camel-case form.
                Method method = ClassUtils.getMethod(clazz, "set" + StringUtils.capitalize(attrName), fieldValueClass);
                if (method == null) {
                    method = ClassUtils.getMethod(clazz, "set" + StringUtils.capitalize(StringUtils.toCamelCase(attrName)), fieldValueClass);
                }

                Object value = ClassUtils.valueOf(attr.getValue(), field != null ? field.getType() : String.class);
                try {
                    // A setter is preferred over writing the field directly, and an attribute that
                    // matches neither is ignored. Any failure here is only logged at debug level,
                    // so the remaining attributes are still applied.
                    if (method != null) {
                        method.invoke(result, value);
                    } else if (field != null) {
                        field.setAccessible(true);
                        field.set(result, value);
                    }
                } catch (Exception ex) {
                    Logger.debug(ex.getMessage());
                }
            }
        }

        // Child elements map to fields by exact element name. markedList records names already
        // handled, so all same-named siblings are consumed at the first encounter. For an array,
        // collection or map field every such sibling becomes an entry; any other field is set from
        // the first occurrence only.
        List<?> nodes = element.elements();
        List markedList = new ArrayList();// 已处理的属性对象集合
        for (Node node1 : (List<Node>) nodes) {
            if (node1 == null || node1.getNodeType() != Element.ELEMENT_NODE) {
                continue;
            }

            String nodeName = node1.getName();// 当前节点名称
            // 判断是否已处理过该节点
            if (!markedList.contains(nodeName)) {
                // 获取该节点信息
                Field field = ClassUtils.getField(clazz, nodeName);
                if (field == null) {
                    continue;
                }
                // setAccessible lets private fields be written. Unlike attributes, child elements
                // are always written to the field directly, never through a setter.
                field.setAccessible(true);

                Object obj;
                if (field.getType().isArray()) {// 数组处理
                    // One array slot is filled per same-named sibling, each converted to the
                    // component type.
                    obj = newArray(element.elements(nodeName), field.getType().getComponentType());
                } else if (Collection.class.isAssignableFrom(field.getType())) {// 集合信息处理
                    obj = ClassUtils.createInstance(field.getType());

                    // 获取值的集合元素类型
                    Type ft = field.getGenericType();
                    Class elementClazz = null;
                    // The element type comes from the field's declared generic argument, which the
                    // cast requires to be a plain class. A raw collection leaves it null, and each
                    // item is then stored as the node's text.
                    if (ft != null && ft instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) ft;
                        if (pt.getActualTypeArguments().length > 0) {
                            elementClazz = (Class) pt.getActualTypeArguments()[0];
                        }
                    }

                    // 获取子节点集合
                    for (Object node2 : element.elements(nodeName)) {
                        Object item;
                        if (elementClazz != null) {
                            item = getObject((Node) node2, elementClazz);
                        } else {
                            item = getString((Node) node2);
                        }
                        // Items that convert to null are dropped, so the collection can hold fewer
                        // entries than there are child elements.
                        if (item != null) {
                            ((Collection) obj).add(item);
                        }
                    }
                } else if (Map.class.isAssignableFrom(field.getType())) {// Map信息处理
                    obj = ClassUtils.createInstance(field.getType());

                    // 获取值的键值对的泛型类型
                    Type ft = field.getGenericType();
                    Class keyClass = null, valueClass = null;
                    if (ft != null && ft instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) ft;
                        // Key and value types are taken only when both generic arguments are
                        // present; otherwise keys and values stay strings.
                        if (pt.getActualTypeArguments().length > 1) {
                            keyClass = (Class) pt.getActualTypeArguments()[0];
                            valueClass = (Class) pt.getActualTypeArguments()[1];
                        }
                    }

                    // 获取子节点集合
                    for (Object node2 : element.elements(nodeName)) {
                        Node node3 = (Node) node2;
                        if (node3.getNodeType() != Element.ELEMENT_NODE) {
                            continue;
                        }

                        Element element1 = (Element) node2;
                        // An entry's key comes from its key attribute, falling back to name, and
                        // an entry with neither is skipped. For example, <items name="a">x</items>
                        // for a raw Map field named items stores the key "a" with the value "x".
                        String key = element1.attributeValue("key");
                        if (StringUtils.isNullOrEmpty(key)) {
                            key = element1.attributeValue("name");
                        }
                        if (StringUtils.isNullOrEmpty(key)) {
                            continue;
                        }
                        Object keyObj;
                        if (keyClass != null) {
                            keyObj = ClassUtils.valueOf(key, keyClass);
                        } else {
                            keyObj = key;
                        }

                        Object item;
                        if (valueClass != null) {
                            item = getObject(node3, valueClass);
                        } else {
                            item = getString(node3);
                        }
                        if (item != null) {
                            ((Map) obj).put(keyObj, item);
                        }
                    }
                } else {
                    // Any other field type is mapped recursively from this first occurrence, so
                    // nested elements become nested objects.
                    obj = getObject(node1, field.getType());
                }

                // 对该节点信息赋值
                try {
                    // If assignment fails, for example on a type mismatch, the error is printed
                    // and the field keeps its value. The name is still marked, so later siblings
                    // are not retried.
                    field.set(result, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                markedList.add(node1.getName());
            }
        }
        return result;
    }

    /**
     * 根据XPath节点获取对象数组
     *
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T[] getArray(String xpath, Class<T> clazz) {
        return getArray(getInputStream(), xpath, clazz);
    }

    /**
     * 读取指定输入流XML文件中的对象数组
     *
     * @param is    - XML文件输入流
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T[] getArray(InputStream is, String xpath, Class<T> clazz) {
        Document doc = getDocument(is);
        if (doc != null) {
            // Each node matching the XPath becomes one array element, in the order selectNodes
            // returns them. No matches give null rather than an empty array, via newArray.
            List<?> nodes = doc.selectNodes(xpath);
            if (nodes != null) {
                return getArray(nodes, clazz);
            }
        }
        return null;
    }

    /**
     * 读取指定路径XML文件中的对象数组
     *
     * @param path  - XML文件路径
     * @param xpath - 节点的XPath表达式
     * @param clazz - 对象类
     * @return
     */
    public static <T> T[] getArray(String path, String xpath, Class<T> clazz) {
        Document doc = getDocument(path);
        if (doc != null) {
            List<?> nodes = doc.selectNodes(xpath);
            if (nodes != null) {
                return getArray(nodes, clazz);
            }
        }
        return null;
    }

    /**
     * 根据XML节点集合获取对象数组
     *
     * @param nodes - Element节点集合
     * @param clazz - 对象类
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] getArray(List<?> nodes, Class<T> clazz) {
        return (T[]) newArray(nodes, clazz);
    }

    /**
     * The array is built as an Object, so a primitive component type gives a primitive array.
     */
    private static Object newArray(List<?> nodes, Class<?> clazz) {
        Object result;
        // A null or empty node list gives null, not an empty array. With three nodes and
        // Integer.class, the result is an Integer[3], each slot holding the node text converted
        // through getObject.
        if (nodes != null && nodes.size() > 0) {
            result = Array.newInstance(clazz, nodes.size());
            for (int i = 0; i < nodes.size(); i++) {
                Object obj = getObject((Node) nodes.get(i), clazz);
                Array.set(result, i, obj);
            }
        } else {
            result = null;
        }
        return result;
    }
}

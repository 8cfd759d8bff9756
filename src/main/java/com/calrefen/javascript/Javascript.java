/*
 * Models script values as Java wrappers (text, number, boolean, date, list and keyed object) that
 * share one interface for turning a value into Java data. cast builds a value of a requested
 * class, set fills or replaces an existing target, and getValue unwraps to plain Java values such
 * as Number, ArrayList or LinkedHashMap. The wrappers are inner classes, so each one needs an
 * enclosing Javascript instance. Object.set fills beans by matching keys to field names and
 * calling the nested wrappers' cast for each field type.
 */
package com.calrefen.javascript;

import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Javascript {

    /**
     * cast returns a value of the given class. set receives an existing target and returns what
     * should be stored, which may be the target itself or a replacement. getValue gives the plain
     * Java form.
     */
    public interface JSObject {
        java.lang.Object cast(Class<?> type);
        java.lang.Object set(java.lang.Object target);
        java.lang.Object getValue();
    }

    public enum  Type {
        Object,
        Array,
        String,
        Boolean,
        Number,
        Date
    }

    public class String implements JSObject {

        private java.lang.String string;

        public String(java.lang.String str) {
            this.string = str;
        }

        public int length() {
            // Both a null and an empty string report length 0.
            if (!StringUtils.isNullOrEmpty(this.string)) {
                return this.string.length();
            }
            return 0;
        }

        public java.lang.String toString() {
            return this.string;
        }

        public java.lang.Object cast(Class<?> type) {
            // Conversion to the requested class is delegated entirely to ClassUtils.valueOf on the
            // held text.
            return ClassUtils.valueOf(toString(), type);
        }

        public java.lang.Object set(java.lang.Object target) {
            // The target is ignored; the held text is always the replacement.
            return toString();
        }

        public java.lang.Object getValue() {
            return toString();
        }
    }

    /**
     * Number's cast and set go through the number's decimal text, so the conversion follows
     * ClassUtils.valueOf parsing; cast to Object gives the number itself.
     */
    public class Number implements JSObject {

        private java.lang.Number number;

        public Number(java.lang.Number number) {
            this.number = number;
        }

        public int intValue() {
            return this.number.intValue();
        }

        public long longValue() {
            return this.number.longValue();
        }

        public float floatValue() {
            return this.number.floatValue();
        }

        public double doubleValue() {
            return this.number.doubleValue();
        }

        public byte byteValue() {
            return this.number.byteValue();
        }

        public short shortValue() {
            return this.number.shortValue();
        }

        public java.lang.Number getNumber() {return this.number;}

        public java.lang.Object cast(Class<?> type) {
            // Example: a Long 42 cast to Object returns the Long itself, while a cast to another
            // class parses the text "42" with ClassUtils.valueOf.
            return type.equals(java.lang.Object.class) ? getNumber() : ClassUtils.valueOf(getNumber().toString(), type);
        }

        public java.lang.Object set(java.lang.Object target) {
            // The target only supplies its runtime class; its contents are not read.
            return ClassUtils.valueOf(getNumber().toString(), target.getClass());
        }

        public java.lang.Object getValue() {
            return getNumber();
        }
    }

    public class Boolean implements JSObject {

        private boolean value;

        public Boolean(boolean value) {
            this.value = value;
        }

        public boolean booleanValue() {
            return this.value;
        }

        public java.lang.Object getValue() {
            return booleanValue();
        }

        /**
         * Any type other than String, boolean or Object converts to false.
         */
        public java.lang.Object cast(Class<?> type) {
            if (type.equals(java.lang.String.class)) {
                return booleanValue() ? "true" : "false";
            }
            if ((type.equals(java.lang.Boolean.TYPE)) || (type.equals(java.lang.Boolean.class)) || (type.equals(java.lang.Object.class))) {
                return booleanValue();
            }
            return false;
        }

        public java.lang.Object set(java.lang.Object target) {
            // Returns the held boolean when the target is a Boolean; otherwise it returns the
            // target unchanged.
            return target.getClass().equals(java.lang.Boolean.TYPE) || target.getClass().equals(java.lang.Boolean.class) ? booleanValue() : target;
        }
    }

    public class Date implements JSObject {

        private java.util.Date date;

        public Date(java.util.Date date)
        {
            this.date = date;
        }

        public java.util.Date getDate() {
            return this.date;
        }

        @Override
        public java.lang.Object cast(Class<?> type) {
            if (type.equals(java.lang.String.class)) {
                // Text is formatted as year-month-day and 24-hour time to the second, in the
                // default time zone of SimpleDateFormat.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getDate());
            } else if (java.util.Date.class.isAssignableFrom(type)) {
                return getDate();
            }
            // Any class that is neither String nor a Date type converts to null.
            return null;
        }

        @Override
        public java.lang.Object set(java.lang.Object target) {
            if (java.util.Date.class.isAssignableFrom(target.getClass())) {
                // The target is reassigned only locally, so callers must use the returned value
                // rather than the object they passed in.
                target = getDate();
            } else if (java.lang.String.class.equals(target.getClass())) {
                target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getDate());
            }
            return target;
        }

        @Override
        public java.lang.Object getValue() {
            return getDate();
        }
    }

    /**
     * A list wrapper that inherits Object's key map unused and replaces cast, set and getValue
     * with versions that work on the element list.
     */
    public class Array extends Object {

        private List<JSObject> list = new ArrayList();

        public Array() {};

        public void push(JSObject object) {
            this.list.add(object);
        }

        public int length() {
            return this.list.size();
        }

        public JSObject get(int index) {
            return this.list.get(index);
        }

        public void set(int index, JSObject object) {
            this.list.set(index, object);
        }

        public java.lang.Object getArray(Class<?> componentType) {
            java.lang.Object array = java.lang.reflect.Array.newInstance(componentType, length());
            for (int i=0; i<length(); i++) {
                // Each element is converted by its own cast to the component type, so nested
                // arrays and objects convert recursively.
                java.lang.reflect.Array.set(array, i, get(i).cast(componentType));
            }
            return array;
        }

        public java.lang.Object cast(Class<?> type) {
            // Both an array class and its component class produce the same array. For example,
            // String[] and String both yield a String[].
            return getArray(type.isArray() ? type.getComponentType() : type);
        }

        public java.lang.Object set(java.lang.Object target) {
            if (target.getClass().isArray()) {
                Class componentType = target.getClass().getComponentType();
                for (int i1 = 0; i1 < length(); i1++) {
                    // Only as many elements as the target array already holds are copied; extra
                    // elements are skipped.
                    if (java.lang.reflect.Array.getLength(target) > i1) {
                        java.lang.reflect.Array.set(target, i1, get(i1).cast(componentType));
                    }
                }
            } else if (Collection.class.isAssignableFrom(target.getClass())) {
                for (int j = 0; j < length(); j++) {
                    ((Collection)target).add(get(j).getValue());
                }
            }
            return target;
        }

        public java.lang.Object getValue() {
            ArrayList values = new ArrayList();
            for (int i = 0; i < length(); i++) {
                values.add(get(i).getValue());
            }
            return values;
        }
    }

    /**
     * Only booleans and decimal numbers (signed, with an optional exponent) are recognised;
     * anything else gives null.
     */
    public static JSObject parse(java.lang.String str) {
        // The wrappers are non-static inner classes, so parse creates an enclosing instance to
        // construct them.
        Javascript javascript = new Javascript();
        // matches requires the whole input to match, so only exactly "true" or "false" counts as a
        // boolean.
        if (Pattern.matches("^true|false$", str)) {
            return javascript.new Boolean("true".equals(str));
        } else if (ClassUtils.PATTERN_NUMBER_INTEGER.matcher(str).matches()) {
            return javascript.new Number(Long.valueOf(str));
        } else if (ClassUtils.PATTERN_NUMBER.matcher(str).matches()) {
            return javascript.new Number(Double.valueOf(str));
        }
        return null;
    }

    public class Object implements JSObject {

        /**
         * LinkedHashMap keeps keys in insertion order, which getKeys and getValue then follow.
         */
        private Map<java.lang.String, JSObject> map = new LinkedHashMap();

        public void set(java.lang.String key, JSObject value) {
            this.map.put(key, value);
        }

        public JSObject get(java.lang.String key) {
            return this.map.get(key);
        }

        public java.lang.String[] getKeys() {
            return this.map.keySet().toArray(new java.lang.String[0]);
        }

        public <T> T getObject(Class<T> type) {
            java.lang.Object instance = ClassUtils.createInstance(type);
            // When no instance can be created, the failure is only logged. set then returns null,
            // so the method returns null.
            if (instance == null) {
                Logger.debug("Create instance of %s failure", type.getName());
            }
            set(instance);
            return (T)instance;
        }

        public java.lang.Object set(java.lang.Object target) {
            if (target == null) {
                return target;
            }
            // Types that implement Json.Serializable take full control of filling themselves, and
            // field mapping is skipped.
            if ((target instanceof Json.Serializable)) {
                ((Json.Serializable)target).fromJson(this);
                return target;
            }
            Class<?> targetClass = target.getClass();
            if(Map.class.isAssignableFrom(targetClass)){
                for(Map.Entry<java.lang.String, JSObject> entry : map.entrySet()){
                    ((Map)target).put(entry.getKey(),entry.getValue() != null ? entry.getValue().getValue() : null);
                }
                return target;
            }
            List<Field> fields = ClassUtils.getFields(targetClass);
            if ((fields != null) && (fields.size() > 0)) {
                for (Iterator iterator = fields.iterator(); iterator.hasNext(); ) {
                    Field field = (Field)iterator.next();
                    // Only fields whose name is a key are touched. A key that is present with a
                    // null wrapper sets the field to null, and fields without a key keep their
                    // values.
                    if (this.map.containsKey(field.getName())) {
                        JSObject jsObject = get(field.getName());
                        Class<?> fieldType = field.getType();
                        com.calrefen.annotations.javascript.Type typeAnnotation = field.getAnnotation(com.calrefen.annotations.javascript.Type.class);
                        if (typeAnnotation != null) {
                            // The Type annotation overrides the declared field type as the
                            // conversion target. This lets an interface-typed field receive a
                            // concrete class.
                            fieldType = typeAnnotation.value();
                        }
                        java.lang.Object value;
                        if (jsObject != null) {
                            if (fieldType.isArray()) {
                                // Array fields are cast to their component type, and Array.cast
                                // then builds an array of that component.
                                value = jsObject.cast(fieldType.getComponentType());
                            } else {
                                java.lang.reflect.Type genericType;
                                ParameterizedType parameterizedType;
                                if (Collection.class.isAssignableFrom(fieldType)) {
                                    value = ClassUtils.createInstance(fieldType);
                                    if (value != null) {
                                        genericType = field.getGenericType();
                                        java.lang.Object element;
                                        if ((genericType instanceof ParameterizedType)) {
                                            parameterizedType = (ParameterizedType)genericType;
                                            if (parameterizedType.getActualTypeArguments().length > 0)
                                                element = jsObject.cast((Class)parameterizedType.getActualTypeArguments()[0]);
                                            else {
                                                element = jsObject.cast(java.lang.Object.class);
                                            }
                                        } else {
                                            element = jsObject.cast(java.lang.Object.class);
                                        }
                                        if (element != null)
                                            if (element.getClass().isArray())
                                                for (int i = 0; i < java.lang.reflect.Array.getLength(element); i++) {
                                                    java.lang.Object item = java.lang.reflect.Array.get(element, i);
                                                    ((Collection)value).add(item);
                                                }
                                            else
                                                ((Collection)value).add(element);
                                    }
                                }
                                else if (Map.class.isAssignableFrom(fieldType)) {
                                    // only a plain script object can fill a Map field
                                    if (!jsObject.getClass().equals(Object.class)) {
                                        value = null;
                                    } else {
                                        value = ClassUtils.createInstance(fieldType);
                                        if (value != null) {
                                            genericType = field.getGenericType();
                                            Class<?> keyClass = java.lang.String.class;
                                            Class<?> valueClass = java.lang.Object.class;
                                            if ((genericType instanceof ParameterizedType)) {
                                                parameterizedType = (ParameterizedType)genericType;
                                                // Key and value classes are taken only when both
                                                // generic arguments are present; otherwise keys stay
                                                // String and values stay Object.
                                                if (parameterizedType.getActualTypeArguments().length > 1) {
                                                    keyClass = (Class)parameterizedType.getActualTypeArguments()[0];
                                                    valueClass = (Class)parameterizedType.getActualTypeArguments()[1];
                                                }
                                            }
                                            Object source = (Object)jsObject;
                                            for (java.lang.String str : source.getKeys()) {
                                                // Keys are converted from text to the key class with
                                                // ClassUtils.valueOf, and values are converted by
                                                // each wrapper's cast.
                                                java.lang.Object mapKey = ClassUtils.valueOf(str, keyClass);
                                                java.lang.Object mapValue = source.get(str).cast(valueClass);
                                                ((Map)value).put(mapKey, mapValue);
                                            }
                                        }
                                    }
                                } else {
                                    // Every other field type, including nested beans, is built by
                                    // the wrapper's own cast, which recurses through getObject for
                                    // nested objects.
                                    value = jsObject.cast(fieldType);
                                }
                            }
                        } else {
                            value = null;
                        }
                        ClassUtils.setValue(field, target, value);
                    }
                }
            }
            return target;
        }

        public java.lang.Object cast(Class<?> type) {
            // A request for Object gives a plain LinkedHashMap; any other class gets a new
            // instance filled field by field.
            return type.equals(java.lang.Object.class) ? getValue() : getObject(type);
        }

        public java.lang.Object getValue() {
            LinkedHashMap values = new LinkedHashMap();
            for (Map.Entry entry : this.map.entrySet()) {
                // Nested wrappers are unwrapped recursively, so the result contains only plain
                // Java values such as maps, lists, numbers and strings.
                values.put(entry.getKey(), entry.getValue() == null ? null : ((JSObject)entry.getValue()).getValue());
            }
            return values;
        }
    }
}

/*
 * Holds a record as a case-insensitive map, while a second, insertion-ordered map keeps each key
 * with the exact casing it was last put with; toJson writes from that second map. The typed
 * getters read through getObject, which can fall back between a field's name and its alias via the
 * attached Model. Conversion to and from plain objects uses reflection on the fields that
 * ClassUtils reports. JSON input is read into a LinkedHashMap and added with putAll.
 */
package com.calrefen.data;

import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class Entity extends CaseInsensitiveMap<String, Object> implements Json.Serializable {
	private Model model;
	/**
	 * Mirrors the map's contents with the original key casing and insertion order, so every
	 * override below must keep it in step with the superclass.
	 */
	private Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

	@Override
	public Object put(String key, Object value) {
		// Drops any other-cased spelling of the same key before storing. After put("ID",1) then
		// put("id",2), dataMap holds only "id" → 2, matching the single case-insensitive entry in
		// the superclass.
		dataMap.keySet().removeIf(k -> k != null && !k.equals(key) && k.equalsIgnoreCase(key));
		dataMap.put(key, value);
		return super.put(key, value);
	}

	@Override
	public Object remove(Object key) {
		// Matches dataMap keys case-insensitively against the text form of key, the same way the
		// superclass finds its entry.
		dataMap.keySet().removeIf(k -> k.equalsIgnoreCase(String.valueOf(key)));
		return super.remove(key);
	}

	@Override
	public void clear() {
		dataMap.clear();
		super.clear();
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	/**
	 * Tries the key directly first. When the key resolves to a model field, it then tries the
	 * other spelling: the field's name looks up its alias, and any other key that getField matched
	 * looks up the name. For example, key "userName" with alias "user_name" returns the value
	 * stored under "user_name".
	 */
	public Object getObject(String key) {
		if (this.containsKey(key)) {
			return this.get(key);
		} else if (getModel() != null) {
			Field field = getModel().getField(key);
			if (field != null) {
				String fieldKey;
				if (key.equals(field.getName())) {
					fieldKey = field.getAlias();
				} else {
					fieldKey = field.getName();
				}

				if (this.containsKey(fieldKey)) {
					return this.get(fieldKey);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns the first non-null value among the keys in the given order, skipping null or empty
	 * keys; a key that maps to null is passed over just like a missing one.
	 */
	public static Object getObject(Map<?, ?> map, String... keys) {
		if (map == null || map.size() == 0 || keys == null || keys.length == 0)
			return null;

		Object value = null;
		for (String key : keys) {
			if (StringUtils.isNullOrEmpty(key))
				continue;

			value = map.get(key);
			if (value != null)
				break;
		}
		return value;
	}

	public String getString(String key) {
		Object obj = getObject(key);
		if (obj != null) {
			return String.valueOf(obj);
		} else {
			return null;
		}
	}

	/**
	 * Text that ClassUtils.PATTERN_NUMBER_FLOAT accepts is parsed as a double and cut toward zero
	 * by intValue, so a value like 3.9 becomes 3. Anything else goes to Integer.valueOf, which
	 * throws NumberFormatException on non-integer text.
	 */
	public Integer getInteger(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			if (ClassUtils.PATTERN_NUMBER_FLOAT.matcher(value).matches()) {
				return Double.valueOf(value).intValue();
			} else {
				return Integer.valueOf(value);
			}
		} else {
			return null;
		}
	}

	/**
	 * Uses the same two-path parse as getInteger, ending in longValue or Long.valueOf.
	 */
	public Long getLong(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			if (ClassUtils.PATTERN_NUMBER_FLOAT.matcher(value).matches()) {
				return Double.valueOf(value).longValue();
			} else {
				return Long.valueOf(value);
			}
		} else {
			return null;
		}
	}

	public Double getDouble(String key) {
		String value = getString(key);
		// Only plain decimals pass this regex: an optional minus sign, digits and an optional
		// fraction. "-12.5" parses, while "1e3", "+4" or ".5" give null instead of throwing.
		if (!StringUtils.isNullOrEmpty(value) && Pattern.matches("^\\-?\\d+(\\.\\d+)?$", value)) {
			return Double.valueOf(value);
		} else {
			return null;
		}
	}

	public Float getFloat(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value) && Pattern.matches("^\\-?\\d+(\\.\\d+)?$", value)) {
			return Float.valueOf(value);
		} else {
			return null;
		}
	}

	/**
	 * Boolean.valueOf returns true only for "true" in any letter case; any other non-empty text
	 * gives false.
	 */
	public Boolean getBoolean(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			return Boolean.valueOf(value);
		} else {
			return null;
		}
	}

	public Short getShort(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			if (ClassUtils.PATTERN_NUMBER_FLOAT.matcher(value).matches()) {
				// shortValue narrows through int, so an out-of-range value wraps: 40000.0 becomes
				// -25536. Short.valueOf("40000") would throw instead.
				return Double.valueOf(value).shortValue();
			} else {
				return Short.valueOf(value);
			}
		} else {
			return null;
		}
	}

	public Byte getByte(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			if (ClassUtils.PATTERN_NUMBER_FLOAT.matcher(value).matches()) {
				// byteValue wraps in the same way, so 300.0 becomes 44.
				return Double.valueOf(value).byteValue();
			} else {
				return Byte.valueOf(value);
			}
		} else {
			return null;
		}
	}

	public Date getDate(String key) {
		Object obj = getObject(key);
		// A stored Date is returned as is; only other values are parsed by DateUtils from their
		// string form.
		if (obj instanceof Date) {
			return (Date) obj;
		}

		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			return DateUtils.valueOf(value);
		} else {
			return null;
		}
	}

	public char getChar(String key) {
		String value = getString(key);
		if (!StringUtils.isNullOrEmpty(value)) {
			// Returns the first character, or the char 0 when the value is missing or empty, since
			// a primitive char cannot be null.
			return value.charAt(0);
		} else {
			return 0;
		}
	}

	public <T> T toObject(Class<T> clazz) {
		// The cast is unchecked; the instance comes from ClassUtils.createInstance and is then
		// filled by toObject(Object).
		return (T) toObject(ClassUtils.createInstance(clazz));
	}

	public Object toObject(Object obj) {
		if (obj == null)
			return null;

		List<java.lang.reflect.Field> fieldList = ClassUtils.getFields(obj.getClass());
		if (fieldList != null && fieldList.size() > 0) {
			for (java.lang.reflect.Field field : fieldList) {
				field.setAccessible(true);
				// Each field is looked up by its Java field name through getObject, so a missing
				// key passes null to ClassUtils.setValue.
				ClassUtils.setValue(field, obj, this.getObject(field.getName()));
			}
		}
		return obj;
	}

	/**
	 * 获取字符串
	 * 
	 * @param map
	 *            映射表
	 * @param keys
	 *            键
	 * @return
	 */
	public static String getValue(Map<?, ?> map, String... keys) {
		if (map == null || map.size() == 0 || keys == null || keys.length == 0)
			return null;

		Object value = null;
		for (String key : keys) {
			if (StringUtils.isNullOrEmpty(key))
				continue;

			value = map.get(key);
			if (value != null)
				break;
		}
		if (value != null) {
			if (value instanceof java.util.Date) {
				// A new formatter is built for each call, and it uses the default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return formatter.format((java.util.Date) value);
			} else {
				return String.valueOf(value);
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns null when ClassUtils reports no fields. Otherwise each value is read through a
	 * getter named get plus the capitalized field name when one exists, or from the field itself.
	 * Read failures are logged at debug level and the field is skipped, as are null values.
	 */
	public static Entity fromObject(Object obj) {
		if (obj == null)
			return null;

		Entity entity = null;
		List<java.lang.reflect.Field> fieldList = ClassUtils.getFields(obj.getClass());
		if (fieldList != null && fieldList.size() > 0) {
			entity = new Entity();
			for (java.lang.reflect.Field field : fieldList) {
				field.setAccessible(true);
				Object value = null;
				Method getMethod = ClassUtils.getMethod(obj.getClass(), "get" + StringUtils.capitalize(field.getName()));
				try {
					if (getMethod != null) {
						value = getMethod.invoke(obj);
					} else {
						value = field.get(obj);
					}
				} catch (Exception e) {
					Logger.debug(e.getMessage());
				}

				if (value != null) {
					// Enums become text: the enum's own value field when it has one, otherwise its
					// ordinal, so the third constant of an enum without such a field becomes "2".
					// A null value field becomes an empty string.
					if (value.getClass().isEnum()) {
						java.lang.reflect.Field enumField = ClassUtils.getField(value.getClass(), "value");
						Object enumValue;
						if (enumField != null) {
							enumValue = ClassUtils.getValue(value, enumField);
						} else {
							enumValue = ClassUtils.invoke(value, "ordinal", new Class[] {});
						}
						if (enumValue == null) {
							value = "";
						} else {
							value = String.valueOf(enumValue);
						}
					} else {
						if (value.getClass().equals(Class.class)) {
							// Class values are stored by their fully qualified name.
							value = ((Class<?>) value).getName();
						}
					}
					entity.put(field.getName(), value);
				}
			}
		}
		return entity;
	}

	public static Entity fromJson(String json) {
		Entity entity = new Entity();
		Json.fromJson(json, entity);
		return entity;
	}

	@Override
	public void fromJson(Javascript.JSObject obj) {
		if (obj != null) {
			LinkedHashMap<String, Object> result = new LinkedHashMap<>();
			((Javascript.Object) obj).set(result);
			this.putAll(result);
		}
	}

	@Override
	public String toJson() {
		return toJson(new Json());
	}

	@Override
	public String toJson(Json json) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// Iterates dataMap rather than the case-insensitive map, so output keys keep the casing
		// and order they were put with; json.serializable can leave out individual entries.
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			if (json.serializable(this.getClass(), entry.getKey().toString(), entry.getValue())) {
				sb.append(String.format("\"%s\" : %s,", entry.getKey().toString(), json.serialize(entry.getValue())));
			}
		}
		// 去掉末尾多余的逗号
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		// With no entries, or with every entry filtered out, the result is {}.
		sb.append("}");
		return sb.toString();
	}
}

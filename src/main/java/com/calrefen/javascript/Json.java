/*
 * Converts between Java objects and JSON text in both directions. Serialization runs through the
 * instance method serialize, which checks the runtime type in a fixed order: strings,
 * Json.Serializable, arrays, collections, maps, dates, numbers and booleans, enums, Class values,
 * and finally a reflective walk over fields. During that walk a stack of visited objects cuts
 * cycles, and the recorded root lets include and exclude filters act on the root's own properties.
 * Deserialization uses the inner Reader, a one-pass character scanner that keeps a stack of
 * Context frames, one for each open object or array, and buffers bare tokens until a delimiter
 * flushes them as a key or a value. The static helpers build a fresh Json for each call, so
 * settings, filters and scan state are never shared between calls.
 */
package com.calrefen.javascript;

import com.calrefen.annotations.javascript.Expose;
import com.calrefen.javascript.Javascript.JSObject;
import com.calrefen.javascript.Javascript.Type;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * json的一种简易的序列化和反序列化的方法
 *
 */
public class Json {
	/**
	 * find() tries each alternative at each position from left to right, so "age>=18" matches ">="
	 * at index 3 rather than ">", because "=" and "!=" fail on '>' first; this gives ptty "age"
	 * and ques "18".
	 */
	public static Pattern COMPARE_OPERATORS = Pattern.compile("=|!=|>=|<=|>|<", Pattern.MULTILINE);
	/**
	 * Only braces with nothing but whitespace between them match, and the text is not trimmed, so
	 * " {}" with a leading space fails.
	 */
	public static Pattern PATTERN_EMPTY_OBJECT = Pattern.compile("^\\{\\s*\\}$", Pattern.MULTILINE);
	/**
	 * Only the first and last characters are checked; DOTALL lets the body span several lines.
	 */
	public static Pattern PATTERN_JSON_OBJECT = Pattern.compile("^\\{.*\\}$|^\\[.*\\]$", Pattern.MULTILINE | Pattern.DOTALL);
	
	/**
	 * json字符串反序列化为对象
	 * @param json
	 * @param type
	 * @return
	 */
	public static Object fromJson(String json, Class<?> type) {
		// Null or empty text gives null, and no cast is attempted.
		Javascript.JSObject jsObject = fromJson(json); 
		if(jsObject != null) {
			return jsObject.cast(type);
		}
		return null;
	}
	
	/**
	 * 将javascript对象的json字符串反序列化为目标对象
	 * @param json
	 * @param result
	 */
	public static Object fromJson(String json, Object result) {
		// The given instance is filled in place and returned; for empty text it comes back
		// untouched.
		Javascript.JSObject jsObject = fromJson(json);
		if(jsObject != null) {
			jsObject.set(result);
		}
		return result;
	}
	
	public static Javascript.JSObject fromJson(String json) {
		if(StringUtils.isNullOrEmpty(json)) return null;
		
		// Reader is an inner class, so it needs an enclosing Json instance to be created.
		Json base = new Json();
    	Reader reader = base.new Reader();
    	Javascript.JSObject jsObject = reader.read(json);
    	
    	return jsObject;
	}
	
	/**
	 * 序列化
	 * @param instance	需要序列化的对象
	 * @return 对象的Json字符串值
	 */
	public static String toJson(Object instance) {
		// Uses the defaults: no unicode escaping, null properties written, no @Expose required.
		return new Json().serialize(instance);
	}
	
	/**
	 * 序列化
	 * @param instance	需要序列化的对象
	 * @param unicodeEncode		是否对双字节采用unicode编码
	 * @param showNullProperty	是否序列化空值的属性
	 * @return	Json字符串
	 */
	public static String toJson(Object instance, boolean unicodeEncode, boolean showNullProperty, boolean requireExpose) {
		Json json = new Json();
		json.setUnicodeEncode(unicodeEncode);
		json.setSerializeNulls(showNullProperty);
		json.setRequireExpose(requireExpose);
		
		return json.serialize(instance);
	}
	
	/**
	 * 判断是否为空json对象
	 * @param json
	 * @return
	 */
	public static boolean isEmptyObject(String json) {
		if(StringUtils.isNullOrEmpty(json)) return true;
		
		return PATTERN_EMPTY_OBJECT.matcher(json).matches();
	}
	/**
	 * 判断是否是json对象（只判断头尾）
	 * @param json
	 * @return
	 */
	public static boolean isJsonObject(String json) {
		if(StringUtils.isNullOrEmpty(json)) return false;
		
		return PATTERN_JSON_OBJECT.matcher(json.trim()).matches();
	}
	
	private boolean unicodeEncode = false;
	/**
	 * When false, properties and map entries whose value is null or an empty string are skipped.
	 */
	private boolean serializeNulls = true;  
	private boolean requireExpose = false;
	/**
	 * Root of the serialize call in progress; it is null between calls.
	 */
	private Object object;
	
	/**
	 * Objects whose fields are being walked, innermost last; used only to detect cycles.
	 */
	private Stack<Object> stack = new Stack<Object>();
	/**
	 * Filter lists are created lazily; null and empty both mean that no filtering of that kind is
	 * done.
	 */
	private List<Filter> includeFilters;
	private List<Filter> excludeFilters;
	
	public Json() {
	}
	
	/**
	 * json对字符串的编码
	 * @param source
	 * @return
	 */
	public String encode(String source) {
		if(source == null || source.equals("")) return "";
		
		char[] chars = source.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : chars) { 
			switch(c) {
			case '"':
			case '\\':
				sb.append("\\" + c);
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if(unicodeEncode && ((int)c < 32 || (int)c >= 256)) {
					sb.append(String.format("\\u%04x", (int)c));  
				}
				else {
					sb.append(c);
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 解码Json字符串
	 * @param encodeStr json字符串
	 * @return decode后的字符串
	 */
	public String decode(String encodeStr) {
		// The regex literal matches one backslash followed by u, so each escape reaches
		// StringUtils.unescape with a percent prefix.
		encodeStr = encodeStr.replaceAll("\\\\u", "%u");
		return StringUtils.unescape(encodeStr);
	}  
	
	public Json addIncludeFilter(String expression) {
		// A null type and a null fieldType let the filter apply to any owning class and any value
		// class.
		return this.addIncludeFilter(null, expression, null);
	}
	/**
	 * 添加允许序列化的过滤器
	 * @param type 对象的类型
	 * @param expression 表达式  支持=、!=、>=、<=、>、<
	 * @return
	 */
	public Json addIncludeFilter(Class<?> type, String expression, Class<?> fieldType) {
		// Order matters, since filter stops at the first filter that matches.
		if(includeFilters == null) includeFilters = new ArrayList<Json.Filter>();
		
		includeFilters.add(new Filter(type, expression, fieldType));
		return this;
	}
	
	public Json addExcludeFilter(String expression) {
		return this.addExcludeFilter(null, expression, null);
	}
	/**
	 * 添加不允许序列化的过滤器
	 * @param type 对象的类型
	 * @param expression 表达式  支持=、!=、>=、<=、>、<
	 * @return
	 */
	public Json addExcludeFilter(Class<?> type, String expression, Class<?> fieldType) {
		if(excludeFilters == null) excludeFilters = new ArrayList<Json.Filter>();
		
		excludeFilters.add(new Filter(type, expression, fieldType));
		return this;
	}
	
	public void setSerializeNulls(boolean serializeNulls) {
		this.serializeNulls = serializeNulls;
	}
	
	public void setRequireExpose(boolean requireExpose) {
		this.requireExpose = requireExpose;
	}
	
	public void setUnicodeEncode(boolean unicodeEncode) {
		this.unicodeEncode = unicodeEncode;
	}
	
	/**
	 * A property passes only if it matches at least one include filter, when any exist, and no
	 * exclude filter; for example, include "status=1" keeps status with value 1 and drops every
	 * other property.
	 */
	public boolean serializable(Class<?> parent, String property, Object value) {
		// parent是基类 property是基类的属性 Filter的type是包括子类的实例，需要兼容
		// 先检查includeFilter，再检查excludeFilter
		// exclude/include表示过滤后的有效，所以要取反
		if(includeFilters != null && includeFilters.size() > 0) {
			if(!filter(parent, includeFilters, property, value)) return false;
		}
		if(excludeFilters != null && excludeFilters.size() > 0) {
			if(filter(parent, excludeFilters, property, value)) return false;
		}
		
		return true;
	}
	
	private boolean filter(Class<?> parent, List<Filter> filters, String property, Object value) {
		boolean pass = false;
		// Null values never match a filter, so under include filters null properties are dropped
		// and under exclude filters they are never excluded.
		if(value == null) return pass;
		for(Filter filter: filters) {
			// instanceof 兼容子类
			if((filter.getType() != null && !filter.type.isAssignableFrom(parent))
				|| (filter.getFieldType() != null && !filter.getFieldType().isAssignableFrom(value.getClass()))) {
				continue;
			}
			
			String expression = filter.getExpression();
			
			// 不包含比较表达式,则直接进行字符串比较
			Matcher matcher = COMPARE_OPERATORS.matcher(expression);
			if(matcher.find()) {
				// For "age >= 18" the trimmed sides give property "age", operand "18" and operator
				// ">=".
				String ptty = expression.substring(0, matcher.start()).trim();
				String ques = expression.substring(matcher.end()).trim();
				String oper = matcher.group();
				
				pass = ptty.equals(property) && compare(value, ques, oper);
			}
			else {
				// Without an operator, the expression must equal the property name exactly.
				pass = expression.equals(property);
			}
			// 如果之前有满足条件的过滤器则结束判断
			if(pass) break;
		}
		
		return pass;
	}
	
	/**
	 * An unrecognised operator yields false; ">=" and "<=" combine a numeric test with equal,
	 * which may also match as text.
	 */
	private boolean compare(Object target, String question, String oper) {
		if(oper.equals("=")) return equal(target, question);
		if(oper.equals("!=")) return !equal(target, question);
		if(oper.equals(">")) return greater(target, question);
		if(oper.equals("<")) return smaller(target, question);
		if(oper.equals(">=")) return greater(target, question) || equal(target, question);
		if(oper.equals("<=")) return smaller(target, question) || equal(target, question);
		return false;
	}
	
	private boolean equal(Object target, String question) {
		// 空和null相等
		if((target == null || "".equals(target)) && question.equals("null")) return true;

		// Text equality comes first; failing that, the operand is used as a regex over the whole
		// value, so "name=ab.*" matches "abc".
		if(target.toString().equals(question)) return true;
		if(Pattern.matches(question, target.toString())) return true;
		
		return false;
	}
	
	private boolean greater(Object target, String question) {
		if(target == null) return false;
		
		String value = target.toString();
		if(!StringUtils.isNumber(value) || !StringUtils.isNumber(question)) return false;
		
		// Both sides must pass StringUtils.isNumber and are compared as doubles, so 10 > 9 holds,
		// unlike a text comparison.
		return Double.valueOf(value) > Double.valueOf(question);
	}
	
	private boolean smaller(Object target, String question) {
		if(target == null) return false;
		
		String value = target.toString();
		if(!StringUtils.isNumber(value) || !StringUtils.isNumber(question)) return false;
		
		return Double.valueOf(value) < Double.valueOf(question);
	}
	
	public String serialize(Object instance) {
		// Each outermost call records its instance as the root until it returns. Recursive calls
		// leave it unchanged, so include and exclude filters apply only to the root's own
		// properties or map entries.
		if(this.object == null && instance != null) {
			this.object = instance;
			try {
				return serialize(instance);
			} finally {
				this.object = null;
			}
		}
        if (instance == null) return instance instanceof String ? "\"\"" : "null";

		// Exact class check; the text is escaped by encode and wrapped in double quotes.
		if(instance.getClass().equals(String.class)) {
			return "\"" + encode(instance.toString()) + "\"";
		}	
		
		if(instance instanceof Json.Serializable) {
			// Such objects write their own JSON and receive this serializer, so they share its
			// settings, filters and cycle stack.
			return ((Json.Serializable)instance).toJson(this);
		}

        if (instance.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // java.lang.reflect.Array handles primitive arrays as well as object arrays; a comma
            // goes between elements, never after the last.
            int length = Array.getLength(instance);
            for (int i = 0; i < length; i++) {
                sb.append(serialize(Array.get(instance, i)) + (i < length - 1 ? "," : ""));
            }
            return sb.append("]").toString();
        }

        if (instance instanceof Collection<?>) {
            Collection<?> collection = (Collection<?>) instance;
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Object item : collection) {
                sb.append(serialize(item) + ",");
            }
            // Length above 1 means something follows "[", so the trailing comma is removed; an
            // empty collection gives "[]".
            if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
            return sb.append("]").toString();
        }

        if (instance instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) instance;
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (Map.Entry<?, ?> entry : map.entrySet()) {
            	// key为null时不序列化
            	if(entry.getKey() == null) continue;
            	
            	// Entries are dropped before filtering, so filters never see null or empty values
            	// when serializeNulls is off.
            	if(!this.serializeNulls && ("".equals(entry.getValue()) || entry.getValue() == null)) {
            		continue;
            	}
            	// 只对最外层对象的属性进行过滤
            	if(this.object != instance || serializable(map.getClass(), entry.getKey().toString(), entry.getValue())) {
	            	// Keys are written through toString without escaping.
	            	sb.append(String.format("\"%s\":%s,", 
	            			entry.getKey().toString(), this.serialize(entry.getValue())));
            	}
            }
            if (sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
            return sb.append("}").toString();
        }

        if (instance instanceof Date) {
            // A new formatter is made on each call; the output uses the JVM's default time zone
            // and is quoted.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.format("\"%s\"", simpleDateFormat.format(((Date) instance).getTime()));
        }
        if (instance.getClass().equals(boolean.class) || instance.getClass().equals(Boolean.class) ||
			instance.getClass().equals(int.class) || instance.getClass().equals(byte.class) ||
			instance.getClass().equals(double.class) || instance.getClass().equals(short.class) ||
			instance.getClass().equals(long.class) || instance.getClass().equals(float.class) ||
			instance.getClass().equals(Integer.class) || instance.getClass().equals(Byte.class) ||
			instance.getClass().equals(Double.class) || instance.getClass().equals(Float.class) ||
			instance.getClass().equals(Short.class) || instance.getClass().equals(Long.class) ||
			instance.getClass().equals(BigInteger.class) || instance.getClass().equals(BigDecimal.class)) {
            // Numbers and booleans are written unquoted, through toString.
            return String.format(instance.toString());
        }
        
        if(instance.getClass().isEnum()) {
        	// 有value原始值则选用，没有则取索引
        	Object value = null;
        	// An enum with a field named value holding 3 writes 3; without such a field, the
        	// second constant writes its ordinal 1, and either way the value is unquoted.
        	Field field = ClassUtils.getField(instance.getClass(), "value");
        	if(field != null) {
        		value = ClassUtils.getValue(instance, field);
        	}
        	else {
        		value = ClassUtils.invoke(instance, "ordinal", new Class[0]);
        	}
        	
        	return value == null ? "" : value.toString();
        }
        
        if(instance.getClass().equals(Class.class)) {
        	// A Class value becomes its fully qualified name in quotes.
        	return String.format("\"%s\"", ((Class<?>)instance).getName());
        }
        
        // An object already on the stack, matched by equals, writes "null", and the field walk
        // below then drops that property, which breaks cycles.
        if(existsInStack(instance)) return "null";
        
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        
    	// Every exit after this push must pop, or later calls would see this object as still being
    	// visited.
    	stack.push(instance);
        // 如果是requireExpose = true 则类必须是expose，如果是serialize = false
        Expose expose = instance.getClass().getAnnotation(Expose.class);
        // With requireExpose set, the class itself needs @Expose with serialize true; otherwise an
        // empty object is written.
        if(requireExpose && (expose == null || !expose.serialize())) {
        	stack.pop();
        	return "{}";
        }
        
        List<Field> fields = ClassUtils.getFields(instance.getClass());
        if(fields == null || fields.size() <= 0) {
        	stack.pop();
        	return "{}";
        }
        
        for (Field field : fields) {
        	String propertyName = field.getName();
        	
        	// 取Expose注解信息
        	Expose fieldExpose = field.getAnnotation(Expose.class);
        	// With requireExpose set, fields without @Expose are skipped.
        	if(requireExpose && fieldExpose == null) continue;
        	// name:自定义的property名称
        	String name = propertyName;
        	if(fieldExpose != null) {
        		if(!fieldExpose.serialize()) continue;
        		if(!StringUtils.isNullOrEmpty(fieldExpose.name())) {
        			name = fieldExpose.name();
        		}
        	}

        	// Needed to read private fields.
        	field.setAccessible(true);
			Object value = null;

			try {
				// 注解指定useGetMethod且有get方法时首选get方法取值，否则直接调用field.get取值
				if(fieldExpose != null && fieldExpose.useGetMethod()) {
					Method method = ClassUtils.getMethod(instance.getClass()
						, "get" + StringUtils.capitalize(field.getName()));
					if(method != null) {
						value = method.invoke(instance);
					}
				}
				if(value == null) value = field.get(instance);
				
				if(!this.serializeNulls && ("".equals(value) || value == null)) {
					continue;
				}
				// 只对最外层对象的属性进行过滤
				if(this.object != instance || serializable(instance.getClass(), propertyName, value)) {
					// 值序列化后为null则不序列化属性
					if(!"null".equals(serialize(value))) {
						sb.append(String.format("\"%s\":%s", name, this.serialize(value)));
						sb.append(",");
					} 
				}
			} catch (Exception e) {
				// A failing getter or field read drops only that property; the message is logged
				// at debug level.
				Logger.debug(e.getMessage());
			}
        }
        // The builder always starts with "{", so there is a last character to check.
        if(sb.charAt(sb.length() - 1) == ',') sb.deleteCharAt(sb.length() - 1);
        stack.pop();
        
        return sb.append("}").toString();
	}
	
	// 检查栈中是否已经存在此对象
    private boolean existsInStack(Object instance) {
		if(stack.size() > 0) {
			// Linear scan using equals rather than identity, so a distinct but equal object also
			// counts as visited.
			for(Object obj: stack) {
				if(obj.equals(instance)) return true;
			}
		}
		
		return false;
    }
    
	/**
	 * json反序列化(deserialize)
	 */
	public class Reader {
		private java.io.Reader reader;
		/**
		 * One Context for each open object or array, innermost on top.
		 */
		private Stack<Context> stack = new Stack<Context>();
		/**
		 * Collects the characters of an unquoted token, such as a number, true or a bare key,
		 * until a delimiter flushes it.
		 */
		StringBuilder builder = new StringBuilder();
		
		public Reader() {}
		
		public JSObject read(String json) {
			return read(new StringReader(json));
		}
		
		public JSObject read(java.io.Reader reader) {
			this.reader = reader;
			
			return read();
		}
		
		/**
		 * Returns the container closed last, which for well-formed input is the outermost one;
		 * input with no brackets gives null, and on an IOException the trace is printed and
		 * whatever was built so far is returned.
		 */
		private JSObject read() {
			JSObject jsObject = null;
			int ic;
			char c = 0;
			try {
				// The reader is a single pass with no lookahead buffer.
				while((ic = reader.read()) != -1) {
					c = (char)ic;
					// 字符串、冒号、逗号之后读到的非空白字符需要再次处理
					boolean pending = true;
					while(pending) {
						pending = false;
						switch(c) {
						case '\'': case '\"':
							// A quoted string outside any container is read but dropped.
							if(stack.size() > 0) {
								stack.peek().append(readString(c));
								c = readUntilNonWhite();
								pending = true;
							}
							break;
						case '{': 
							beginObject();
							break;
						case '}':
							// Flushing first stores a trailing bare value, such as 5 in {"a":5},
							// before the container closes.
							flush();
							jsObject = endObject();
							break;
						case '[': 
							beginArray();
							break;
						case ']':
							flush();
							jsObject = endArray();
							break;
						case ':': 
							flush();
							// Marks the next token as the value for the pending key.
							stack.peek().setFlag(Context.FLAG_SET_VALUE);
							c = readUntilNonWhite();
							pending = true;
							break;
						case '\r': case '\n': case '\t': case ' ': //忽略
							flush();
							break;
						case ','://下一个元素
							flush();
							// Clears the key and flag, so in an object the next token is taken as
							// a key again.
							stack.peek().next();
							c = readUntilNonWhite();
							pending = true;
							break;
						default:
							builder.append(c);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return jsObject;
		}
		
		private void beginObject() {
			Context context = new Context(Type.Object);
			if(stack.size() > 0) {
				// The new container is attached to its parent before it is filled, under the
				// parent's current key or as the next array element.
				stack.peek().append(context.getObject());
			}
			stack.push(context);
		}
		
		private JSObject endObject() {
			// Resets the closing object's key and flag before it is handed back; endArray does not
			// do this.
			stack.peek().next(); //end
			JSObject jsObject = stack.peek().finish(); 
			stack.pop();
			
			return jsObject;
		}
		
		private void beginArray() {
			Context context = new Context(Type.Array);
			if(stack.size() > 0) {
				stack.peek().append(context.getObject());
			}
			stack.push(context);
		}
		
		private JSObject endArray() {
			JSObject jsObject = stack.peek().finish(); 
			stack.pop();
			
			return jsObject;
		}
		
		private String readString(char startChar) throws IOException {
			StringBuilder sb = new StringBuilder();
			int ic;
			char c = 0;
			while((ic = reader.read()) != -1) {
				c = (char)ic;
				// A backslash escape is undone, so an escaped quote does not end the string. End
				// of input before the closing quote returns null.
				if(c == '\\' && (ic = reader.read()) != -1) {
					c = (char)ic;
					if(c == 'u') {
						char[] hex = new char[4];
						for(int i = 0; i < 4; i++) hex[i] = (char)reader.read();
						c = (char)Integer.parseInt(String.valueOf(hex), 16);
					} else {
						int index = "nrtbf".indexOf(c);
						if(index >= 0) c = "\n\r\t\b\f".charAt(index);
					}
					sb.append(c);
					continue;
				}
				if(c == startChar) {
					return sb.toString();
				}
				sb.append(c);
			}
			
			return null;
		}
		
		private char readUntilNonWhite() throws IOException {
			int ic;
			char c = 0;
			while((ic = reader.read()) != -1) {
				c = (char)ic;
				if(c != '\t' && c != '\r' && c != '\n' && c != ' ') {
					return c;
				}
			}
			
			// 0 signals end of input.
			return 0;
		}
		
		private void flush() {
			if(builder.length() <= 0) return;
			Context context = stack.peek();
			// In an object before a colon the token is a key, which allows unquoted keys as in
			// {abcd : '1234'}; otherwise it goes through Javascript.parse, so {"n": 12} stores the
			// parsed 12 under "n".
			if(context.getType() == Type.Object && context.getFlag() != Context.FLAG_SET_VALUE) {
				context.setName(builder.toString());
			}
			else {
				context.append(Javascript.parse(builder.toString()));
			}
			builder = new StringBuilder();
		}
		
		/**
		 * State of one open container: the current key, and a flag set after a colon.
		 */
		public class Context {
			public static final byte FLAG_SET_VALUE = 1;
			private String name;
			private byte flag = 0;
			private Type type;
			private JSObject object;
			
			public Context(Type type) {
				Javascript base = new Javascript();
				this.type = type;
				if(this.type == Type.Object) {
					object = base.new Object();
				}
				else if(type == Type.Array) {
					object = base.new Array();
				}
			}

			/**
			 * Quoted strings: in an object they become the value after a colon once a key is set,
			 * otherwise the key; in an array they are wrapped as a Javascript String.
			 */
			public void append(String name) {
				if(type == Type.Object) {
					if(flag == FLAG_SET_VALUE && !StringUtils.isNullOrEmpty(this.name)) {
						((Javascript.Object)object).set(this.name, (new Javascript()).new String(name));
					}
					else {
						this.name = name;
					}					
				}
				else {
					this.append( (new Javascript()).new String(name));
				}
			}
			
			/**
			 * In an object, a value with no current key is dropped.
			 */
			public void append(JSObject jsObject) {
				if(type == Type.Object) {
					if(!StringUtils.isNullOrEmpty(name)) {
						((Javascript.Object)object).set(name, jsObject);
					}
				}
				else if(type == Type.Array) {
					((Javascript.Array)object).push(jsObject);
				}
			}
			
			public Type getType() {
				return type;
			}
			
			public byte getFlag() {
				return flag;
			}
			
			public void setFlag(byte flag) {
				this.flag = flag;
			}
			
			public void setName(String name) {
				this.name = name;
			}
			
			public void next() {
				this.name = null;
				this.flag = 0;
			}
			
			/**
			 * Returns the same object as getObject.
			 */
			public JSObject finish() {
				return object;
			}
			
			public JSObject getObject() {
				return object;
			}
		}
	}
	
	/**
	 * type limits the owning class and fieldType limits the value's class; null leaves either
	 * unrestricted.
	 */
	public class Filter {
		private Class<?> type;
		private String expression;
		private Class<?> fieldType;
		
		public Filter() {}
		public Filter(Class<?> type, String expression, Class<?> fieldType) { 
			this.type = type; 
			this.expression = expression; 
			this.fieldType = fieldType;
		}
		
		public Class<?> getType() {
			return type;
		}
		public void setType(Class<?> type) {
			this.type = type;
		}
		public String getExpression() {
			return expression;
		}
		public void setExpression(String expression) {
			this.expression = expression;
		}
		public Class<?> getFieldType() {
			return fieldType;
		}
		public void setFieldType(Class<?> fieldType) {
			this.fieldType = fieldType;
		}
	}
	
	/**
	 * serialize calls only toJson(Json); the other two methods are not called in this class.
	 */
	public interface Serializable {	
		void fromJson(JSObject jsObject);
		String toJson(Json serializer);
		String toJson();
	}
	
	public static void main(String args[]) {
		// Prints true, since the trimmed text starts with '{' and ends with '}'.
		Boolean b = isJsonObject("   \t{abcd : '1234'}    \n");
		System.out.println(b);
	}
}

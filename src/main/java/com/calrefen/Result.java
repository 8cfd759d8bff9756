/*
 * Carries an operation's outcome: a success flag, a message, an optional numeric code, a typed
 * return value and a list of errors. The LinkedHashMap it extends holds any extra named data.
 * Those fields are not map entries, so size, get, equals and hashCode from the map see only the
 * extra data. toJson writes the fields, then the extra entries in insertion order, then the
 * errors, and toString returns that JSON. fromJson reads the same keys back.
 */
package com.calrefen;

import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Result class
 * 
 */
public class Result<T> extends LinkedHashMap<String, Object> implements Json.Serializable {
	private static final long serialVersionUID = 1L;

	public static final String SUCCESS = "success";

	public static final String FAILURE = "failure";

	private boolean isSuccess;

	private String message;

	private Long code;

	private T returnValue;

	private List<Error> errors;

	/**
	 * Set Result
	 * 
	 * @param isSuccess
	 * @param message
	 */
	public Result<T> set(boolean isSuccess, String message) {
		this.isSuccess = isSuccess;
		this.message = message;
		return this;
	}

	/**
	 * Set Result
	 * 
	 * @param isSuccess
	 * @param message
	 * @param returnValue
	 */
	public Result<T> set(boolean isSuccess, String message, T returnValue) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.returnValue = returnValue;
		return this;
	}

	/**
	 * Gets isSuccess
	 * 
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * Set isSuccess
	 * 
	 * @param isSuccess
	 */
	public Result<T> setSuccess(boolean isSuccess) {
		// This also replaces the message with SUCCESS or FAILURE, so a custom message must be set
		// after this call, not before it.
		this.isSuccess = isSuccess;
		this.message = isSuccess ? SUCCESS : FAILURE;
		return this;
	}

	/**
	 * Gets returnValue
	 * 
	 */
	public T getReturnValue() {
		return returnValue;
	}

	/**
	 * Set returnValue
	 * 
	 * @param returnValue
	 */
	public Result<T> setReturnValue(T returnValue) {
		this.returnValue = returnValue;
		return this;
	}

	/**
	 * Gets message
	 * 
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Set message
	 * 
	 * @param message
	 */
	public Result<T> setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Gets errors
	 * 
	 */
	public List<Error> getErrors() {
		// The list is created on first access so addError can append without a null check; toJson
		// still skips it while it is empty.
		if (errors == null) {
			errors = new ArrayList<Error>();
		}

		return errors;
	}

	/**
	 * Add error in Result
	 * 
	 * @param e
	 */
	public Result<T> addError(Error e) {
		getErrors().add(e);
		return this;
	}

	public Result<T> addError(String name, long number, String description, Exception e) {
		addError(new Error(name, number, description, e));
		return this;
	}

	/**
	 * @return the code
	 */
	public Long getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(Long code) {
		this.code = code;
	}

	/**
	 * 构造
	 */
	public Result() {

	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 */
	public Result(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 * @param message
	 */
	public Result(boolean isSuccess, String message) {
		this.isSuccess = isSuccess;
		this.message = message;
	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 * @param message
	 * @param returnValue
	 */
	public Result(boolean isSuccess, String message, T returnValue) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.returnValue = returnValue;
	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 * @param message
	 * @param errorArray
	 */
	public Result(boolean isSuccess, String message, Error[] errorArray) {
		this.isSuccess = isSuccess;
		this.message = message;

		// The list is created even for a null array, so errors is non-null after this constructor.
		errors = new ArrayList<Error>();
		if (errorArray != null) {
			for (Error e : errorArray) {
				errors.add(e);
			}
		}
	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 * @param message
	 * @param errors
	 */
	public Result(boolean isSuccess, String message, T returnValue, List<Error> errors) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.returnValue = returnValue;
		// The caller's list reference is stored, so later changes to that list show up in this
		// result.
		this.errors = errors;
	}

	/**
	 * 构造
	 * 
	 * @param isSuccess
	 * @param code
	 * @param message
	 */
	public Result(boolean isSuccess, Long code, String message) {
		this.isSuccess = isSuccess;
		this.code = code;
		this.message = message;
	}
	
	public String toJson() {
		return toJson(new Json());
	}
	
	public String toJson(Json json) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		
		// success and code are written raw, while message and returnValue go through
		// json.serialize. For example, a failed result with message "x" and extra entry "test"
		// gives {"success" : false,"message" : …,"test" : …}.
		builder.append("\"" + SUCCESS + "\" : " + isSuccess());
		
		if(getCode() != null) {
			builder.append(String.format(",\"code\" : %s", getCode().toString()));
		}
		
		if (getMessage() != null) {
			builder.append(String.format(",\"%s\" : %s", "message", json.serialize(getMessage())));
		}
		
		if (returnValue != null) {
			builder.append(String.format(",\"%s\" : %s", "returnValue", json.serialize(getReturnValue())));
		}
		
		// 添加数据
		if (size() > 0) {
			// Entries with null values are left out, and each key is written as given.
			for (Map.Entry<String, Object> entry : entrySet()) {
				if (entry.getValue() != null) {
					builder.append(String.format(",\"%s\" : %s", entry.getKey(), json.serialize(entry.getValue())));
				}
			}
		}
		
		// 添加错误信息
		if (errors != null && errors.size() > 0) {
			builder.append(",\"errors\" : [");
			
			// Each Error supplies its own JSON, and commas go only between items.
			for (int i = 0; i < errors.size(); i++) {
				builder.append(errors.get(i).toJson());
			
				if (i < (errors.size() - 1)) {
					builder.append(",");
				}
			}
			
			builder.append("]");
		}
		
		builder.append("}");
		
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return toJson();
	}

	@Override
	public void fromJson(Javascript.JSObject object) {
		fromJson(object, null);
	}

	@SuppressWarnings("unchecked")
	public void fromJson(Javascript.JSObject object, Class<?> classOfT) {
		// Only a Javascript.Object is read; any other input leaves this result unchanged. Keys are
		// handled in the order getKeys returns them.
		if (object != null && object instanceof Javascript.Object) {
			Javascript.Object instance = (Javascript.Object) object;

			for (String key : instance.getKeys()) {
				if (SUCCESS.equals(key)) {
					// setSuccess also overwrites the message, so if the "message" key is visited
					// before "success", that message is replaced by SUCCESS or FAILURE.
					setSuccess("true".equalsIgnoreCase((String) instance.get(key).cast(String.class)));
				} else if ("message".equals(key)) {
					setMessage((String) instance.get(key).cast(String.class));
				} else if ("returnValue".equals(key)) {
					// Without a target class the return value is skipped entirely and is not
					// stored as an extra entry.
					if (classOfT != null) {
						setReturnValue((T) instance.get(key).cast(classOfT));
					}
				} else if ("errors".equals(key)) {
					// The error list is replaced only by a non-empty array; an empty array keeps
					// any existing errors.
					Javascript.Array array = (Javascript.Array) instance.get(key);
					if (array != null && array.length() > 0) {
						errors = new ArrayList<Error>();
						for (int i = 0; i < array.length(); i++) {
							errors.add((Error) array.get(i).cast(Error.class));
						}
					}
				} else {
					// Every other key, including the "code" written by toJson, becomes an extra
					// map entry rather than a field. As a result, getCode is unchanged after a
					// round trip.
					put(key, instance.get(key).getValue());
				}
			}
		}
	}
	
	/**
	 * Demo that serialises a failed result with an extra entry and parses it into a fresh result.
	 */
	public static void main(String[] args) {
		Result<Date> r = new Result<Date>(false, "测试用户", new Date());
		r.put("test", "abcd");
		String json = r.toJson();
		
		Result<?> r2 = new Result<Object>();
		Json.fromJson(json, r2);
		Logger.debug(r2);
	}
}

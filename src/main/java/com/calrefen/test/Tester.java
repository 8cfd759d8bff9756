/*
 * Runs annotation-driven tests: each class that ClassUtils reports as carrying Test is
 * instantiated, and each declared method carrying TestMethod is called reflectively with arguments
 * converted from the annotation's strings, then its outcome is logged. The static isTesting flag
 * is set while test(Class) runs, so other code can query it during a run. Failures thrown by an
 * invoked method are logged rather than rethrown, so one failing method does not stop the rest.
 */
package com.calrefen.test;

import com.calrefen.Result;
import com.calrefen.annotations.test.Test;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.net.HttpRequest;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tester {
	private static boolean isTesting=false;
	public static boolean isTesting(){
		return isTesting;
	}
	public static void test() throws Exception {
		for (Iterator<?> iterator = ClassUtils.getAnnotatedClasses(Test.class).iterator(); iterator.hasNext();) {
			Class<?> c = (Class<?>) iterator.next();
			Tester.test(c);
		}
	}

	public static void test(Class<?> c) throws Exception {
		isTesting=true;
		Object instance = ClassUtils.createInstance(c);
		Method[] methods = c.getDeclaredMethods();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				testMethod(instance, method);
			}
		}
		isTesting=false;
	}

	public static void testMethod(Object instance, Method method) throws Exception {
		TestMethod testMethod = method.getAnnotation(TestMethod.class);
		String name = method.getName();
		if (testMethod != null) {
			// A method whose annotation reports isTested is skipped without any logging.
			if (testMethod.isTested()) {
				return;
			}
			if (!StringUtils.isNullOrEmpty(testMethod.name())) {
				name = testMethod.name();
			}
			Class<?> returnClass = method.getReturnType();
			Logger.info("----------------正在测试%s的方法%s---------------", method.getDeclaringClass().getName(), name);
			Class<?>[] parameterTypes = method.getParameterTypes();
			Object[] parameters = null;
			if (parameterTypes != null && parameterTypes.length > 0) {
				parameters = new Object[parameterTypes.length];
				for (int i = 0; i < parameterTypes.length; i++) {
					// Annotation strings beyond the parameter count are ignored, and parameters
					// without a string stay null.
					if (testMethod.parameters() == null || testMethod.parameters().length <= i) {
						continue;
					}
					String obj = testMethod.parameters()[i];
					// Class parameters are loaded by name, JSON-object text is deserialized into
					// the parameter type, and other text goes through ClassUtils.valueOf; a
					// conversion error here happens before the try below and so propagates out of
					// testMethod.
					if (parameterTypes[i].equals(Class.class)) {
						parameters[i] = Class.forName(obj);
					} else if (Json.isJsonObject(obj)) {
						parameters[i] = Json.fromJson(obj, parameterTypes[i]);
					} else {
						parameters[i] = ClassUtils.valueOf(obj, parameterTypes[i]);
					}
				}
			}
			try {
				// For a method with no parameters, parameters stays null, which Method.invoke
				// accepts; an exception from the method itself arrives wrapped in
				// InvocationTargetException, which is why the log below prefers getCause.
				Object res = method.invoke(instance, parameters);
				// Thrown inside the try, so it is caught and logged like any other failure.
				if (testMethod.assertReturnNull() && res == null) {
					throw new Exception(String.format("类%s的方法%s测试不通过，返回值为空！\n",
							method.getDeclaringClass().getName(), name));
				}
				if (returnClass != void.class) {
					Json json = new Json();
					json.setUnicodeEncode(false);
					Logger.info("类%s的方法%s测试通过!,返回%s\n", method.getDeclaringClass().getName(), name, json.serialize(res));
				} else {
					Logger.info("类%s的方法%s测试通过!\n", method.getDeclaringClass().getName(), name);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("类%s的方法%s测试不通过,%s!\n", method.getDeclaringClass().getName(), name, e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
			}
		}
	}

	public class Company {
		public int staffCompanyid;

		@TestMethod(parameters = { "[76]" })
		public Result<?> delete(int[] cids) {
			return null;
		}
	}

	public static void testMatchUrl(String url) {
		// Group 1 is the text up to the first slash and group 2 the rest: blue/index logs theme
		// blue, page index; index, with no slash, leaves group 2 absent, so theme is default and
		// page is index.
		String parRegex = "\\b((?:(?!/).)+)(?:/(.+))?";
		Pattern pattern = Pattern.compile(parRegex);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			Logger.debug("theme:%s,page:%s", StringUtils.isNullOrEmpty(matcher.group(2)) ? "default" : matcher.group(1),
					StringUtils.isNullOrEmpty(matcher.group(2)) ? matcher.group(1) : matcher.group(2));
		}
	}

	public static void main(String[] args) throws Exception {
		Logger.debug(HttpRequest.postData("http://api.example/api/getAccessCode?appid=YOUR_APP_ID", new HashMap<>(), "UTF-8",
				"utf-8"));
	}
}

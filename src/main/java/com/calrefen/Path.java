/*
 * Turns the running code's location and storage-style relative paths into real file-system paths.
 * getApplicationPath and getWebRoot both read the Path.class resource URL, normalise it through
 * getPath and cut it at a WEB-INF or bin folder. They cache the result in static fields and look
 * again while it is unset. getRealPath picks a root from those lookups, expands $, ${name} and ~
 * prefixes, then converts separators. getExtension and getFileName are plain string helpers on a
 * path.
 */
package com.calrefen;

import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Path 类
 * 
 *
 */
public class Path {

	private static String applicationPath;
	private static String classPath;
	private static String webRoot;
	
	/**
	 * 获得应用程序的路径
	 * 
	 */
	public static String getApplicationPath() {
		if (applicationPath == null || "".equals(applicationPath)) {
			try {
				// 如果是IDE调试时会加载域代码路径，如果是jar包内时会加载jar路径
				java.net.URL url = Path.class.getResource("Path.class");
				if (url != null) {
					applicationPath = java.net.URLDecoder.decode(url.getPath(), "utf-8");
					applicationPath = Path.getPath(new java.io.File(applicationPath).getPath());

					// The cut keeps the marker folder, so
					// "/srv/app/WEB-INF/classes/com/calrefen/Path.class" becomes
					// "/srv/app/WEB-INF". Without WEB-INF the last "bin" is used the same way. The
					// index stays -1 when neither occurs, and the working directory is used
					// instead.
					int index = applicationPath.lastIndexOf("WEB-INF");
					index = index + (index >= 0 ? "WEB-INF".length() : 0);
					if (index < 0) {
						index = applicationPath.lastIndexOf("bin");
						index = index + (index >= 0 ? "bin".length() : 0);
					}
					if (index >= 0) {
						applicationPath = applicationPath.substring(0, index);
					} else {
						applicationPath = System.getProperty("user.dir");
					}
				}

				System.out.println("Application path : " + applicationPath);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return applicationPath;
	}

	/**
	 * 获得路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getPath(String path) {
		if (StringUtils.isNullOrEmpty(path)) {
			return path;
		}

		try {
			path = java.net.URLDecoder.decode(path, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The "file:/" branch drops only five characters, so a Unix path keeps its leading slash.
		if (path.startsWith("jar")) {
			path = path.substring(9);
		} else if (path.startsWith("zip")) {
			path = path.substring(4);
		} else if (path.startsWith("file:\\")) {
			path = path.substring(6);
		} else if (path.startsWith("file:/")) {
			path = path.substring(5);
		}

		if (path.startsWith("rsrc:")) {
			path = path.substring(5);
		}

		// For a class inside a jar only the jar's folder is kept, so
		// "/opt/lib/app.jar!/com/calrefen/Path.class" gives "/opt/lib" where the separator is "/".
		// With no separator before the jar name the result is ".".
		int index = path.indexOf(".jar!");
		if (index > 0) {
			String back = path.substring(0, index);
			index = back.lastIndexOf(java.io.File.separator);
			if (index > 0) {
				path = back.substring(0, index);
			} else {
				path = ".";
			}
		}

		return path;
	}

	/**
	 * 获取 class Path
	 * 
	 * @return
	 */
	public static String getClassPath() {
		if (classPath == null) {
			try {
				java.lang.ClassLoader classloader = Path.class.getClassLoader();
				if (classloader != null) {
					java.net.URL url = classloader.getResource("/");
					if (url == null) {
						url = classloader.getResource("");
					}
					if (url != null) {
						String path = url.getPath();
						classPath = new java.io.File(java.net.URLDecoder.decode(path, "utf-8")).getPath();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return classPath;
	}

	/**
	 * 获得实际路径
	 * 
	 * @param path 相对路径
	 * 
	 * 	NOTE:${name}/ 对应名为 name 的存储路径，$/ 对应默认存储
	 * 		 ~/    对应根路径，如  ~/aaa/bbb 表示根路径下的文件 aaa/bbb
	 * @return
	 */
	public static String getRealPath(String path) {
		String root = null;

        // A web application's web root overrides the Android storage directory; the application
        // path is the fallback when neither yields a value.
        if (Runtime.isAndroid()) {
            Object value = ClassUtils.invoke("com.calrefen.android.Application", "getAppStorageDirectory", new Class[]{}, true);
            if (value != null) {
                root = value.toString();
            }
        }

        if (Runtime.isWebApplication()) {
            root = Path.getWebRoot();
        }

        if (StringUtils.isNullOrEmpty(root)) {
            root = Path.getApplicationPath();
        }
        
		// Group 2 holds the storage name and is null for the bare "$/" form, which selects the
		// default storage instead.
		Pattern pattern = Pattern.compile("^\\$(\\{(\\w+)\\})?/");
		Matcher matcher = pattern.matcher(path);

		if (matcher.find()) {
			StringBuffer buffer = new StringBuffer();

			String name = null;
			if (matcher.groupCount() >= 2) {
				name = matcher.group(2);
			}

			File.Storage storage = null;
			if (!StringUtils.isNullOrEmpty(name)) {
				storage = File.getStorage(name);
			} else {
				storage = File.getDefaultStorage();
			}
			
			String defaultStorage;
			// With no storage found, "${docs}/a.txt" becomes "~/a.txt", which the root expansion
			// below then resolves.
			if (storage == null) {
				defaultStorage = "~/";
			} else {
				defaultStorage = storage.getPath();
			}
			
			defaultStorage = defaultStorage.endsWith("/") ? defaultStorage : defaultStorage + "/";
			// quoteReplacement makes "$" and "\" in a storage path count as literal text, not as
			// group references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(defaultStorage));
			matcher.appendTail(buffer);
			path = buffer.toString();
		}

		// 默认访问配置
		if (path.startsWith("~/")) {
			// This step runs after storage expansion, so a storage path that starts with "~/" is
			// rooted too. With root "/srv/app", "~/aaa/bbb" turns into "/srv/app/aaa/bbb".
			String temp = path.substring(2);//去除"~/"

			path = String.format("%s%s%s", root, root.endsWith(java.io.File.separator) ? "" : java.io.File.separator, temp);
		}
		path = path.replace("/", java.io.File.separator);
		
		return path;
	}

	/**
	 * 获取 Web 根目录
	 * 
	 * @return
	 */
	public static String getWebRoot() {
		if (StringUtils.isNullOrEmpty(webRoot)) {
			java.net.URL url = Path.class.getResource("Path.class");
			if (url != null) {
				try {
					String path = java.net.URLDecoder.decode(url.getPath(), "utf-8");
					path = Path.getPath(new java.io.File(path).getPath());

					// Unlike getApplicationPath, this cut leaves out WEB-INF itself and returns
					// the folder that contains it, e.g. "/srv/app/".
					int index = path.lastIndexOf("WEB-INF");
					if(index>=0) {
						webRoot = path.substring(0, index);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return webRoot;
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param path
	 * @return
	 */
	public static String getExtension(String path) {
		// index > 0 rejects both a missing and a leading dot, so "README" and ".profile" give
		// null, while "a.tar.gz" gives "gz".
		int index = path.lastIndexOf(".");
		if (index > 0) {
			index += ".".length();
			return path.substring(index);
		}
		return null;
	}

	/**
	 * 获取文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path, boolean hasExtension) {
		if(path==null || path.isEmpty()) {
			return path;
		}
		
		// A backslash is searched only when no "/" occurs, and adding 1 turns -1 into 0 so a bare
		// name stays whole. For example, "dir/report.tar.gz" without extension gives "report.tar".
		int index = path.lastIndexOf("/");
		if (index == -1) {
			index = path.lastIndexOf("\\");
		}
		index +=1;
		
		String name = path.substring(index);

		if (!hasExtension) {
			index = name.lastIndexOf(".");
			if (index > 0) {
				name = name.substring(0, index);
			}
		}

		return name;
	}
	
	public static void main(String args[]) {
		String url = Path.getRealPath("${default}/test");
		
		System.out.println(url);
	}
}

/*
 * Provides file helpers: reading a whole text file, writing text, copying single files and
 * directory trees, deleting trees, zipping one file, unzipping with every entry confined to the
 * destination, and taking exclusive file locks. Most path arguments are first resolved through
 * Path.getRealPath. Locks obtained by getFileLock are recorded in the static fileLocks map keyed
 * by file path, which is created on first use.
 */
package com.calrefen.utils;

import com.calrefen.Path;
import com.calrefen.Result;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 文件读写操作类
 */
public class FileUtils {

	private static Map<String, FileLock> fileLocks;

	public static String readFile(String filename) {
		return readFile(Path.getRealPath(filename), "UTF-8");
	}

	public static String readFile(String filename, String charset) {
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bfReader = null;
		try {
			InputStream inputStream = new FileInputStream(Path.getRealPath(filename));
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream,
					StringUtils.isNullOrEmpty(charset) ? "UTF-8" : charset);
			bfReader = new BufferedReader(inputStreamReader);
			String tmp = null;
			// Every line gets the platform line separator appended, so non-empty output ends with
			// one and the file's original line endings are replaced.
			while ((tmp = bfReader.readLine()) != null) {
				stringBuffer.append(tmp).append(System.getProperty("line.separator"));
			}
		} catch (Exception e) {
			// Errors are only printed; the caller gets the text read before the failure, which is
			// empty for a missing file.
			e.printStackTrace();
		} finally {
			if (bfReader != null) {
				try {
					bfReader.close();
				} catch (IOException e2) {
				}
			}
		}
		return stringBuffer.toString();
	}

	public static void writeFile(String path, String content, String charset) throws IOException {
		OutputStreamWriter opsw = null;
		try {
			File parentPath = new File(Path.getRealPath(path)).getParentFile();
			if (!parentPath.exists()) {
				parentPath.mkdirs();
			}
			// The directory is created from the resolved real path, and the stream opens the same
			// resolved path.
			opsw = new OutputStreamWriter(new FileOutputStream(Path.getRealPath(path)), charset);
			// A failed write, or a null content or charset, reaches the caller as an exception.
			opsw.write(content);
			opsw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing the caught Exception compiles because the try body can only throw
			// IOException or unchecked exceptions, matching the throws clause.
			throw e;
		} finally {
			if (opsw != null) {
				try {
					opsw.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	/**
	 * 文件复制
	 */
	public static void copyFile(File src, File target) throws IOException {
		if (src == null || !src.exists()) {
			return;
		}
		File parent = target.getParentFile();
		if (!parent.exists()) {
			// Directory creation is serialized on the class lock across concurrent copies.
			synchronized (FileUtils.class) {
				parent.mkdirs();
			}
		}
		// Reached both when mkdirs failed and when the parent path exists as a plain file.
		if (!parent.isDirectory()) {
			throw new IOException(String.format("Can't create directory %s.", parent.getPath()));
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(src));
			bos = new BufferedOutputStream(new FileOutputStream(target));
			// Copies in 5120-byte chunks, writing only the count read each time.
			byte[] buffer = new byte[5120];
			int len = 0;
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}

	/**
	 * 文件夹复制
	 */
	public static void copyDirectory(File src, File target) throws IOException {
		copyDirectory(src, target, false);
	}

	/**
	 * 文件夹复制，overwrite为true时先删除已存在的目标目录
	 */
	public static void copyDirectory(File src, File target, boolean overwrite) throws IOException {
		// The target is removed before src is checked, so with overwrite set and a missing src the
		// target is deleted and nothing is copied.
		if (overwrite) {
			if (target.exists()) {
				deleteDirectory(target);
			}
		}
		if (!src.exists()) {
			return;
		}
		if (!target.exists()) {
			target.mkdirs();
		}
		File[] files = src.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				copyFile(file, new File(target, file.getName()));
			} else if (file.isDirectory()) {
				copyDirectory(file, new File(target, file.getName()), overwrite);
			}
		}
	}

	public static boolean deleteDirectory(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Children are removed depth-first and the walk stops at the first failure, which can
			// leave a partly deleted tree; a plain file is deleted directly.
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirectory(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}

	public static void compressFile(File file, String compressedPath, String targetDirectory) {
		if (!file.exists()) {
			return;
		}
		try {
			// Writes a single entry named after the file, and any failure is rethrown unchecked.
			ZipOutputStream outputStream = new ZipOutputStream(new CheckedOutputStream(new FileOutputStream(compressedPath), new CRC32()));
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			outputStream.putNextEntry(new ZipEntry(file.getName()));
			int count;
			byte data[] = new byte[8192];
			while ((count = bis.read(data, 0, 8192)) != -1) {
				outputStream.write(data, 0, count);
			}
			bis.close();
			outputStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean unzip(String fileName, String destPath) throws IOException {
		ZipFile zipfile = new ZipFile(fileName);
		try {
			// 创建目标目录
			File destDir = new File(destPath);
			destDir.mkdirs();
			// 循环对压缩包里的每一个文件进行解压
			Enumeration<ZipEntry> entries =zipfile.getEntries();
			if(entries!=null){
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					// 判断是文件还是文件夹
					if (entry.isDirectory()) {
						File dir = entryFile(destDir, entry.getName());
						dir.mkdirs();
					} else {
						// Entries whose size is zero or unknown (getSize gives -1) are skipped, so
						// empty files are not created.
						if (entry.getSize() > 0) {
							File f = entryFile(destDir, entry.getName());
							f.getParentFile().mkdirs();
							try (OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
									InputStream is = zipfile.getInputStream(entry)) {
								int readLen = 0;
								byte[] buf = new byte[4096];
								while ((readLen = is.read(buf, 0, 4096)) >= 0) {
									os.write(buf, 0, readLen);
								}
								os.flush();
							}
						}
					}
				}
				// True once every entry is processed; an entry outside destPath throws
				// IOException, and the finally still closes the archive.
				return true;
			}
			return false;
		} finally {
			zipfile.close();
		}
	}

	private static File entryFile(File destDir, String name) throws IOException {
		File f = new File(destDir, name);
		String base = destDir.getCanonicalPath();
		String path = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Canonical paths resolve .. and links; the separator-terminated prefix keeps a sibling
		// like /out2 from passing as inside /out, and entry ../x under /out resolves to /x and is
		// rejected.
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException(String.format("Entry %s is outside of directory %s.", name, base));
		}
		return f;
	}

	public static Result<FileLock> getFileLock(String filename) {
		if (fileLocks == null) {
			fileLocks = new HashMap<String, FileLock>();
		}
		File file = new File(Path.getRealPath(filename));
		boolean isLock = false;
		FileOutputStream out = null;
		FileLock fileLock = null;
		String errorMsg = null;
		if (!file.exists()) {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				boolean res = parent.mkdirs();
				if (!res) {
					return new Result<FileLock>(isLock, "Create directory failure.");
				}
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				errorMsg = e.getMessage();
				return new Result<FileLock>(isLock, errorMsg);
			}
		}
		try {
			// Opening the stream truncates the file.
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			FileChannel fileChannel = out.getChannel();
			try {
				// Requests an exclusive lock over the whole file without waiting; it yields null
				// when another process holds it, and an overlapping lock already held in this JVM
				// throws, with its message kept as errorMsg.
				fileLock = fileChannel.tryLock(0, Long.MAX_VALUE, false);
			} catch (Exception e) {
				errorMsg = e.getMessage();
			}
			if (fileLock != null) {
				try {
					// isLock becomes true only after one zero byte is written; the lock is
					// recorded in fileLocks whether or not that write succeeded.
					out.write(0);
					isLock = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileLocks.put(file.getPath(), fileLock);
			}
		}
		// The stream stays open, since closing it would close its channel and release the lock.
		return new Result<FileLock>(isLock, errorMsg, fileLock);
	}

}

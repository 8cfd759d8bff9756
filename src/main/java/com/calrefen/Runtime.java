/*
 * Runs operating-system commands and answers questions about the host platform. run starts a
 * command, drains its output and error streams on separate threads and wraps the exit status in a
 * Result. pid and kill build shell commands on top of run, choosing Windows or Unix syntax through
 * isWindows. isAndroid and isWebApplication read system properties. This class shares its simple
 * name with java.lang.Runtime, so the JVM runtime is named in full.
 */
package com.calrefen;

import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runtime
 * 
 *
 */
public class Runtime {

	/**
	 * KILL Process ID
	 * @param pid
	 */
	public static void kill(final int pid) {
		Result<String> result = null;
		// On Windows, taskkill /t also ends child processes and /f forces termination; elsewhere
		// kill -9 sends SIGKILL. Only the Unix branch logs success, while failures are logged on
		// both.
		if (Runtime.isWindows()) {
			result = Runtime.run(new String[] { "cmd", "/c", "taskkill /t /f /pid " + pid });
		} else {
			result = Runtime.run(new String[] { "sh", "-c", "kill -9 " + pid });
			if (result.isSuccess()) {
				Logger.debug("Kill process %d success,%s", pid, result.getReturnValue());
				return;
			}
		}
		
		if (null != result && !result.isSuccess()) {
			Logger.debug("Kill proccess %d failure,%s", pid, result.getMessage());
		}
	}

	/**
	 * Get process ID by port
	 * @param port
	 * @return
	 */
	public static int pid(final int port) {
		Result<String> result = null;
		if (Runtime.isWindows()) {
			// findstr matches the port anywhere in a line, so each line's local address is
			// checked before its trailing PID is taken.
			result = Runtime.run(new String[] { "cmd", "/c", "netstat -ano |findstr " + port });
			if (result.isSuccess() && !StringUtils.isNullOrEmpty(result.getReturnValue())) {
				String[] lines = result.getReturnValue().split("\\r?\\n");
				for (String line : lines) {
					String[] columns = line.trim().split("\\s+");
					if (columns.length > 2 && columns[1].endsWith(":" + port)
							&& columns[columns.length - 1].matches("\\d+")) {
						return Integer.valueOf(columns[columns.length - 1]);
					}
				}
			}
		} else {
			result = Runtime.run(new String[] { "sh", "-c", "lsof -i:" + port });
			if (result.isSuccess() && !StringUtils.isNullOrEmpty(result.getReturnValue())) {
				String temp = result.getReturnValue();
				String[] lines = temp.split("\n");
				// The first lsof line is a header, so only the first data row is read and its
				// second column is taken as the PID.
				if (lines.length > 1) {
					String[] columns = lines[1].trim().split("\\s+");
					if (columns.length > 1 && columns[1].matches("\\d+")) {
						return Integer.valueOf(columns[1].trim());
					}
				} 
			}
		}

		if (null != result && !result.isSuccess() && !StringUtils.isNullOrEmpty(result.getMessage())) {
			Logger.debug("Get pid failure,%s", result.getMessage());
		}

		// A result of 0 means no PID was found or the command failed.
		return 0;
	}

	/**
	 * Runtime is Windows OS
	 * 
	 * @return
	 */
    public static boolean isWindows() {
    	// Word boundaries with case folding match os.name values like "Windows 10".
    	Pattern pattern = Pattern.compile("\\bwindows\\b", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(System.getProperty("os.name"));
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Runtime is Android
     * 
     * @return
     */
    public static boolean isAndroid() {
        Pattern pattern = Pattern.compile("\\bandroid\\b", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(System.getProperty("java.vendor"));
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Runtime is Web Application
     * 
     * @return
     */
    public static boolean isWebApplication() {
        // An absent property compares false, so only an explicit "true", in any case, enables web
        // mode.
        return "true".equalsIgnoreCase(System.getProperty("isWebApplication"));
    }

    /**
     * 运行命令
     * 
     * @param command
     * @return
     */
	public static Result<String> run(final String[] command) {
		try {
			final Process process = java.lang.Runtime.getRuntime().exec(command);
			final StringBuilder outputBuilder = new StringBuilder();
			final StringBuilder errorBuilder = new StringBuilder();

			// Both streams are drained concurrently so that a command writing a lot to either one
			// cannot stall on a full pipe while waitFor blocks.
			java.lang.Thread thread = new java.lang.Thread(new Runnable() {
				@Override
				public void run() {
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

					String line;
					try {
						while ((line = reader.readLine()) != null) {

							outputBuilder.append(line);
							outputBuilder.append(System.getProperty("line.separator"));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();

			java.lang.Thread errorThread = new java.lang.Thread(new Runnable() {
				@Override
				public void run() {
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

					String line;
					try {
						while ((line = reader.readLine()) != null) {
							errorBuilder.append(line);
							errorBuilder.append(System.getProperty("line.separator"));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			errorThread.start();

			// Closing stdin gives the command end-of-input at once, instead of leaving it waiting
			// for input that never comes.
			process.getOutputStream().close();
			// Joining both readers after waitFor ensures the builders hold all output, visible to
			// this thread, before they are read.
			int status = process.waitFor();
			// 等待输出读取完毕
			thread.join();
			errorThread.join();
			process.destroy();

			// Exit status 0 puts stdout in both the message and the return value; any other status
			// returns stderr as the message with no return value.
			if (status == 0) {
				return new Result<String>(true, outputBuilder.toString(), outputBuilder.toString());
			}

			return new Result<String>(false, errorBuilder.toString());
		} catch (Exception ex) {
			// Exceptions from exec or an interrupted wait become a failed Result carrying the
			// exception message.
			Logger.error(ex.getMessage());
			return new Result<String>(false, ex.getMessage());
		}
	}
	
	/**
	 * Demo that kills whichever process pid finds on port 1234.
	 */
	public static void main(String[] args) {
		int pid = Runtime.pid(1234);
		if(pid > 0) {
			Runtime.kill(pid);
		}
		
		Logger.debug(pid);
	}
}

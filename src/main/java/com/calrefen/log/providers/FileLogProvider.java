/*
 * Appends log entries as UTF-8 text lines to a file named with the current date as yyyyMMdd plus
 * ".log". The file sits in a log directory that defaults to "~/logs" resolved by Path.getRealPath.
 */
package com.calrefen.log.providers;

import com.calrefen.Path;
import com.calrefen.log.Log;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogProvider extends LogProvider {
    private String path;
    /**
     * Computed on the first write and reused for the life of this provider, so calling setPath
     * afterwards does not change the target file.
     */
    private String filename;

    public String getPath() {
        if (StringUtils.isNullOrEmpty(path))
            path = Path.getRealPath("~/logs");
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void write(Log value) {
        if (StringUtils.isNullOrEmpty(filename)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String path = getPath();
            // Adds a separator only when the directory does not already end with one.
            filename = path + (path.endsWith(File.separator) ? "" : File.separator) + format.format(new Date()) + ".log";
        }

        write(value, filename);
    }

    public void write(Log value, String filename) {
        File file = new File(filename);
        // Creates missing parent directories. If that fails, a message goes to stdout and the
        // entry is not written.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            System.out.println(String.format("Can't create directory %s,May be not have permission.", file.getParentFile().getPath()));
            return;
        }

        OutputStreamWriter writer = null;
        try {
            // true opens the file in append mode. Each entry is followed by the platform line
            // separator, and the stream is closed after every write.
            writer = new OutputStreamWriter(new FileOutputStream(filename, true), "utf-8");
            writer.append(value.toString());
            writer.append(System.getProperty("line.separator"));
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
	}
}

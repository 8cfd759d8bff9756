/*
 * Extends java.io.File so that a logical path given to the constructor is resolved by
 * Path.getRealPath, while the logical form is kept in path. File bytes are loaded lazily into
 * content by getContent, can be replaced by setContent and are written back by save. Storage
 * definitions come from the /config/file/storage entries read through Config and are cached
 * statically. getDefaultStorage picks one by the default-storage attribute or falls back to
 * another choice.
 */
package com.calrefen;

import com.calrefen.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Element;

public class File extends java.io.File {
    /**
     * 存储对象
     */
    private static Storage defaultStorage;
    /**
     * 所有存储
     */
    private static Map<String, Storage> storages;
    /**
     * 文件内容
     */
    private byte[] content;
    /**
     * 完整逻辑路径
     */
    private String path;

    /**
     * A non-static inner class, so each instance needs an enclosing File; the static methods below
     * create a throwaway new File("") for that.
     */
    public class Storage {
        /**
         * 存储名称
         */
        private String name;
        /**
         * 存储路径
         */
        private String path;
        /**
         * 获取存储名称
         *
         * @return
         */
        public String getName() {
            return name;
        }
        /**
         * 设置存储名称
         *
         * @param name - 存储名称
         */
        public void setName(String name) {
            this.name = name;
        }
        /**
         * 获取存储路径
         *
         * @return
         */
        public String getPath() {
            return path;
        }
        /**
         * 设置存储路径
         *
         * @param path - 存储路径
         */
        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * 获取存储信息
     *
     * @return
     */
    public static Map<String, Storage> getStorages() {
        if (storages == null) {
            List<?> nodes = Config.selectNodes("/config/file/storage");
            if (nodes != null && nodes.size() > 0) {
                storages = new CaseInsensitiveMap<String, Storage>();
                File file = new File("");
                for (int i = 0; i < nodes.size(); i++) {
                    Element node = (Element) nodes.get(i);
                    String name = node.attributeValue("name");
                    String path = node.attributeValue("path");
                    // Entries lacking a name or a path are skipped. A later entry with the same
                    // name, in any letter case, replaces an earlier one.
                    if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrEmpty(path)) {
                        continue;
                    }
                    Storage storage = file.new Storage();
                    storage.setName(name);
                    storage.setPath(path);
                    storages.put(name, storage);
                }
            }
        }
        return storages;
    }
    /**
     * 获取特定存储对象
     *
     * @param name - 存储名称
     * @return
     */
    public static Storage getStorage(String name) {
        Map<String,Storage> storages = getStorages();
        if (storages != null && !StringUtils.isNullOrEmpty(name)) {
            return storages.get(name);
        }
        return null;
    }
    /**
     * 获取默认存储空间
     *
     * @return
     */
    public static Storage getDefaultStorage() {
        Map<String,Storage> storages = getStorages();
        if (storages != null && storages.size() > 0) {
            String name = Config.getString("/config/file/@default-storage");
            if (!StringUtils.isNullOrEmpty(name)) {
                defaultStorage = storages.get(name);
            }
            if (defaultStorage == null) {
                // With no configured or matching name, whichever storage the map's iterator yields
                // first becomes the default.
                defaultStorage = storages.values().iterator().next();
            }
        }
        // Without any storages, a storage named default with path ~/ is created, and the tilde is
        // stored as given.
        if (defaultStorage == null) {
            File file = new File("");
            defaultStorage = file.new Storage();
            defaultStorage.setName("default");
            defaultStorage.setPath("~/");
        }
        return defaultStorage;
    }

    public File(String pathname) {
        super(Path.getRealPath(pathname));
        path = pathname;
    }

    public byte[] getContent() {
        // Content is read from disk only once. After that the cached or set bytes are returned
        // even if the file changes, and a missing file with nothing set gives null.
        if (content == null && exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(this);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1, so an empty file gives a
                // zero-length array.
                while((len = fis.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                content = baos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }
    public String getContent(String charsetName) {
        byte[] data = getContent();
        // Empty or absent content and an unsupported charset all give null.
        if (data != null && data.length > 0) {
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public void setContent(byte[] content) {
        this.content = content;
    }
    public void setContent(String content, String charsetName) {
        // A null or empty string leaves any existing content unchanged rather than clearing it.
        if (!StringUtils.isNullOrEmpty(content)) {
            try {
                this.content = content.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    public boolean save() {
        java.io.File dir = getParentFile();
        if (!dir.exists()) {
            // Directory creation is serialised on the class lock. The result of mkdirs is not
            // checked; the isDirectory test below returns false if no directory exists.
            synchronized (File.class) {
                dir.mkdirs();
            }
        }
        if (!dir.isDirectory()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // getContent falls back to reading the existing file when no content was set, so it is
            // read before the output stream truncates the file.
            byte[] data = getContent();
            if (data == null) {
                return false;
            }
            // FileOutputStream creates or truncates the file, so the whole content replaces what
            // was there.
            fos = new FileOutputStream(this);
            fos.write(data);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}

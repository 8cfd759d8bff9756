/*
 * Loads localized strings for each language from its own folder under the language root, which
 * holds a string.xml file. getLanguage creates Language instances on demand and caches them in a
 * shared static map. Each instance reads its XML lazily, on the first lookup. The static getString
 * falls back to the default language when the requested language has no folder.
 */
package com.calrefen.language;

import com.calrefen.Path;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class Language {
    private static String defaultLanguage = "zh";
    private static String path = Path.getRealPath("~/language");
    /**
     * Cache keyed by language name. Only names whose folder exists are added, so a missing folder
     * is checked again on every call.
     */
    private static Map<String,Language> languages = new HashMap<>();

    private String name;
    private Map<String,String> strings = null;

    public Language(String name) {
        this.name = name;
    }

    public String getString(String name) {
        // The file is parsed only once. If it is missing, strings stays null and the file is
        // checked again on the next call. On a parse error the map created below is kept, so no
        // reparse is attempted.
        if (strings == null) {
            File file = new File(path + File.separator + getName() + File.separator + "string.xml");
            if (file.exists()) {
                strings = new HashMap<>();
                SAXReader reader = new SAXReader();
                try {
                    Document document = reader.read(file);
                    List<Node> nodes = document.selectNodes("//string");
                    for (int i = 0; i < nodes.size(); i++) {
                        Element element = (Element)nodes.get(i);
                        String key = element.attributeValue("name");
                        String value = element.getText();
                        // A later element with the same name attribute overwrites an earlier one.
                        strings.put(key, value);
                    }
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        }

        if (strings != null && strings.containsKey(name))
            return strings.get(name);
        return null;
    }

    public String getName() {
        return name;
    }

    public static Language getLanguage(String name) {
        if (languages.containsKey(name))
            return languages.get(name);
        else if (new File(path + File.separator + name).exists()) {
            Language language = new Language(name);
            languages.put(name, language);
            return language;
        } else
            return null;
    }

    public static Language getDefaultLanguage() {
        return getLanguage(defaultLanguage);
    }

    public static String getString(String name, String key) {
        Language language = getLanguage(name);
        if (language != null)
            return language.getString(key);
        language = getDefaultLanguage();
        if (language != null)
            return language.getString(key);
        // Returns an empty string only when neither the requested nor the default language folder
        // exists. A key that is missing from an existing language gives null instead.
        return "";
    }
}

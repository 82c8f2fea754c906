/*
 * Reads the application version from the application.yml classpath resource with SnakeYAML and
 * returns an empty string whenever no version can be produced.
 */
package com.valnorex.maght.config;

import java.io.InputStream;
import java.util.Map;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.yaml.snakeyaml.Yaml;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class AppVersionLoader {

    private static final String APPLICATION_YML_FILE = "application.yml";
    private static final String APPLICATION = "application";
    private static final String VERSION = "version";

    public static String loadVersion() {
        try (InputStream inputStream = AppVersionLoader.class.getClassLoader().getResourceAsStream(APPLICATION_YML_FILE)) {
            String version = null;
            Yaml yaml = new Yaml();
            // Every YAML document in the file is visited, so the last one that has an application
            // key wins, even if its version entry is missing, which resets the result to null.
            for (Object data : yaml.loadAll(inputStream)) {
                Map<String, Object> map = (Map<String, Object>) data;
                if (map.containsKey(APPLICATION)) {
                    Map<String, Object> logging = (Map<String, Object>) map.get(APPLICATION);
                    version = (String) logging.get(VERSION);
                }
            }
            return version != null ? version : "";
        } catch (Exception e) {
            // Any exception, such as a ClassCastException when a document or the version is not of
            // the expected type, becomes an empty string.
            return "";
        }
    }
}

/*
 * Loads a YAML asset of key-to-string rewrites into a shared static map on a background thread,
 * then answers lookups from that map. Call init first. Until the loader thread finishes, buildUrl
 * finds no map and returns an empty string.
 */
package app.prefs;

import android.content.Context;

import com.esotericsoftware.yamlbeans.YamlReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class UrlBuilder {

    /**
     * Volatile so that the map assigned on the loader thread becomes visible to buildUrl callers
     * on other threads.
     */
    private static volatile Map map;

    public static void init(final Context context) throws IOException {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    YamlReader reader = new YamlReader(new InputStreamReader(context.getAssets().open("rewrites.yml")));
                    try {
                        Object object = reader.read();
                        map = (Map) object;
                    } finally {
                        reader.close();
                    }
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * A key missing from the loaded map yields null, not an empty string.
     */
    public static String buildUrl(String key) {
        return (map != null && key != null) ? (String) map.get(key) : "";
    }
}

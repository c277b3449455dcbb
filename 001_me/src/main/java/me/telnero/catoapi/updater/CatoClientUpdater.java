/*
 * Asks the Modrinth API for a mod's versions and compares the first suitable one with the version
 * in the matching loaded fabric.mod.json. registerModrinth runs both lookups on a background
 * thread, and an IO or runtime error becomes a log line and a null result instead of a failed
 * future. Versions are compared number by number, and text parts such as beta count as zero.
 */
package me.telnero.catoapi.updater;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.concurrent.CompletableFuture;

public final class CatoClientUpdater {
    /** The system property that names the Modrinth API base URL. */
    public static final String API_PROPERTY = "catoapi.modrinth.api";
    private static final String DEFAULT_API = "https://api.modrinth.com/v2";

    /**
     * Checks in the background whether Modrinth has a newer version of the mod than the installed
     * one, and logs a line when it does. The future gives that newer version, or null.
     */
    public static CompletableFuture<String> registerModrinth(String modId, String modName, boolean includePreReleases) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                String installed = installedVersion(modId);
                String newest = newestVersion(modId, includePreReleases);
                // Null results when the mod has no fabric.mod.json, Modrinth lists no suitable
                // version, or the newest is not strictly greater; equal versions log nothing.
                if (installed != null && newest != null && compareVersions(newest, installed) > 0) {
                    System.out.println("[" + modName + "] A new version is available on Modrinth: " + newest + " (installed: " + installed + ")");
                    return newest;
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[" + modName + "] Update check failed: " + e);
            }
            return null;
        });
    }

    /** Modrinth lists a project's versions newest first. */
    private static String newestVersion(String modId, boolean includePreReleases) throws IOException {
        // When the system property is set, it replaces the default base URL, so the check can
        // point at another server.
        URL url = new URL(System.getProperty(API_PROPERTY, DEFAULT_API) + "/project/" + modId + "/version");
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject version = element.getAsJsonObject();
                // With pre-releases allowed, the first listed version is taken whatever its type;
                // otherwise entries are skipped until one whose version_type is release. An empty
                // list gives null.
                if (includePreReleases || "release".equals(version.get("version_type").getAsString())) {
                    return version.get("version_number").getAsString();
                }
            }
        }
        return null;
    }

    private static String installedVersion(String modId) throws IOException {
        // Every fabric.mod.json visible to this class loader is read in turn, and the first whose
        // id equals modId gives the version.
        Enumeration<URL> mods = CatoClientUpdater.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (modId.equals(mod.get("id").getAsString())) {
                    return mod.get("version").getAsString();
                }
            }
        }
        return null;
    }

    /** Compares the numbers of two versions part by part, so 1.10.0 is newer than 1.9.2. */
    static int compareVersions(String a, String b) {
        // Example: 1.2.0-beta.1 against 1.1.0 splits into 1,2,0,beta,1 and 1,1,0; the second part,
        // 2 against 1, decides, so the result is positive.
        String[] x = a.split("[.+-]");
        String[] y = b.split("[.+-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        // Missing and non-numeric parts count as 0, so 1.2 equals 1.2.0.
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}

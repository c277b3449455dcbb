/*
 * Holds the disabled-item entries in memory, mirrors them to items.json in the plugin data folder
 * as pretty-printed JSON, and reloads them when that file is modified. Each add, each remove that
 * matches, and each cleanup that drops something saves the whole list and then calls the reload
 * listener. A reload from the watcher schedules that listener on the server thread. The list is
 * copy-on-write, so lookups iterate a snapshot without locking, while the mutating methods are
 * synchronized on the class.
 */
package me.telnero.itemDisabled.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import me.telnero.itemDisabled.ItemDisabled;

public class ItemDisabledManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File FILE; // Initialized lazily in load() or save()
    
    private static final List<DisabledItemEntry> ENTRIES = new CopyOnWriteArrayList<>();
    /**
     * Always receives null; it only signals that the entries changed.
     */
    private static Consumer<Void> onReloadListener;
    private static Thread watcherThread;

    public static void setOnReloadListener(Consumer<Void> listener) {
        onReloadListener = listener;
    }


    public static synchronized void load() {
        // A missing file is written from the current list, so the watcher has a file to report on
        // later.
        if (FILE == null) FILE = new File(ItemDisabled.instance.getDataFolder(), "items.json");
        if (!FILE.exists()) {
            save();
            return;
        }

        try (FileReader reader = new FileReader(FILE)) {
            Type type = new TypeToken<List<DisabledItemEntry>>(){}.getType();
            List<DisabledItemEntry> list = GSON.fromJson(reader, type);
            // The list is replaced only after parsing gives a list; a read or parse failure or an
            // empty file keeps the previous entries. The new entries go in before the old ones
            // leave, so a lookup never sees an empty list.
            if (list != null) {
                List<DisabledItemEntry> old = new ArrayList<>(ENTRIES);
                ENTRIES.addAll(list);
                ENTRIES.removeAll(old);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file each time, and that write can itself wake the watcher into reloading
     * the same entries.
     */
    public static void save() {
        if (FILE == null) FILE = new File(ItemDisabled.instance.getDataFolder(), "items.json");
        try {
            // Creates the data folder on first use. Failures are printed and the in-memory list
            // stays as it was.
            FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(ENTRIES, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setupWatcher() {
        watcherThread = new Thread(() -> {
            try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
                Path path = ItemDisabled.instance.getDataFolder().toPath();
                if (!Files.exists(path)) {
                    Files.createDirectories(path);
                }
                // Only modifications are watched, so creating or deleting items.json triggers no
                // reload.
                path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

                while (true) {
                    WatchKey key = watchService.take();
                    for (WatchEvent<?> event : key.pollEvents()) {
                        // The watch covers the whole data folder, so events are filtered by file
                        // name.
                        if (event.context().toString().equals("items.json")) {
                            // Without the pause, load may read a partly written file; if parsing
                            // then fails, load keeps the previous entries.
                            Thread.sleep(100); // Wait a bit for file system to settle
                            load();
                            if (onReloadListener != null) {
                                // The listener sends to players, so it is moved from this
                                // background thread onto the server thread.
                                ItemDisabled.instance.getServer().getScheduler().runTask(ItemDisabled.instance, () -> onReloadListener.accept(null));
                            }
                        }
                    }
                    // reset lets the key report further events; without it the loop would block
                    // after the first batch.
                    key.reset();
                }
            } catch (InterruptedException e) {
                // Stopped by stopWatcher; the watch service closes with the thread.
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon the thread never keeps the JVM alive; onDisable stops it.
        watcherThread.setDaemon(true);
        watcherThread.start();
    }

    public static void stopWatcher() {
        if (watcherThread != null) watcherThread.interrupt();
    }

    /**
     * Returns the live list, not a copy. Changing it directly skips saving and the listener.
     */
    public static List<DisabledItemEntry> getEntries() {
        return ENTRIES;
    }

    public static synchronized void addEntry(String itemStr, String target, long expirationTime) {
        // Keeps one entry per item and target: an existing one is replaced, so disabling again
        // resets the expiry.
        ENTRIES.removeIf(e -> e.getItem().equals(itemStr) && e.getTarget().equals(target));
        ENTRIES.add(new DisabledItemEntry(itemStr, target, expirationTime));
        save();
        if (onReloadListener != null) {
            // Called on the caller's own thread, unlike the watcher's scheduled call.
            onReloadListener.accept(null);
        }
    }


    public static synchronized void removeEntry(String itemStr, String target) {
        boolean removed = ENTRIES.removeIf(e -> e.getItem().equals(itemStr) && e.getTarget().equals(target));
        // When nothing matched, the file is not rewritten and the listener is not called.
        if (removed) {
            save();
            if (onReloadListener != null) {
                onReloadListener.accept(null);
            }
        }
    }


    /**
     * Unlike the no-player branch in ItemDisabledAPI, this also matches entries for the given
     * player's UUID. For example, an expired global entry plus an active entry for the player
     * returns true, and the expired one triggers a cleanup.
     */
    public static boolean isDisabled(String itemStr, UUID playerUUID) {
        String uuidStr = (playerUUID == null) ? null : playerUUID.toString();

        boolean changed = false;
        boolean disabled = false;

        for (DisabledItemEntry entry : ENTRIES) {
            if (!entry.getItem().equals(itemStr)) continue;

            if (entry.getTarget().equals("global") || (uuidStr != null && entry.getTarget().equals(uuidStr))) {
                if (entry.isExpired()) {
                    changed = true;
                } else {
                    disabled = true;
                }
            }

        }
        
        if (changed) {
            // The cleanup runs after the loop finishes walking the list; it also saves and
            // notifies.
            cleanExpired();
        }

        return disabled;
    }

    public static synchronized void cleanExpired() {
        // Tests each entry against the current time, so every entry now past its expiry goes, not
        // only those met in isDisabled.
        boolean removed = ENTRIES.removeIf(DisabledItemEntry::isExpired);
        if (removed) {
            save();
            if (onReloadListener != null) {
                onReloadListener.accept(null);
            }
        }
    }
}

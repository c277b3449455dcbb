/*
 * Keeps the server-side list of disabled items, each tied to an item id, a target of "global" or a
 * player UUID string, and an expiry time. The list lives in items.json under the config folder's
 * ItemDisabled directory: load reads it, save writes it, and a daemon watcher thread reloads it
 * whenever that file is modified. After each change made through addEntry, removeEntry,
 * cleanExpired or a watcher reload, the optional reload listener is called. Lookups iterate the
 * list without locking, while the methods that change it are synchronized.
 */
package me.telnero.itemdisabled.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.architectury.platform.Platform;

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

import net.minecraft.resources.ResourceLocation;

public class ItemDisabledManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(new File(Platform.getConfigFolder().toFile(), "ItemDisabled"), "items.json");
    /**
     * Because this is a copy-on-write list, iteration in isDisabled and by callers of getEntries
     * works on a snapshot, so concurrent removals do not throw ConcurrentModificationException.
     */
    private static final List<DisabledItemEntry> ENTRIES = new CopyOnWriteArrayList<>();
    /**
     * The listener is always called with null, so it serves only as a signal that the list
     * changed.
     */
    private static Consumer<Void> onReloadListener;

    public static void setOnReloadListener(Consumer<Void> listener) {
        onReloadListener = listener;
    }

    public static synchronized void load() {
        // A missing file is created by saving the current list, which is empty on first start and
        // is written as an empty JSON array.
        if (!FILE.exists()) {
            save();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            Type type = new TypeToken<List<DisabledItemEntry>>(){}.getType();
            List<DisabledItemEntry> list = GSON.fromJson(reader, type);
            // Replaced only after a parse that gives a list; a read or syntax error or an empty file
            // keeps the old entries. The new ones go in before the old ones leave, so a lookup never
            // sees an empty list.
            if (list != null) {
                List<DisabledItemEntry> old = new ArrayList<>(ENTRIES);
                ENTRIES.addAll(list);
                ENTRIES.removeAll(old);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            // The ItemDisabled folder is created first; FileWriter then truncates the file and
            // writes the whole list again.
            FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(ENTRIES, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setupWatcher() {
        Thread watcherThread = new Thread(() -> {
            try {
                WatchService watchService = FileSystems.getDefault().newWatchService();
                Path path = Platform.getConfigFolder().resolve("ItemDisabled");
                if (!Files.exists(path)) {
                    Files.createDirectories(path);
                }
                // The directory is registered, not the file, and only for modify events; events
                // for other files in that folder are skipped by the name check below.
                path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

                while (true) {
                    WatchKey key = watchService.take();
                    for (WatchEvent<?> event : key.pollEvents()) {
                        if (event.context().toString().equals("items.json")) {
                            // Waiting 100 ms before reading gives a write that is still in
                            // progress a moment to finish; a save made by this class also modifies
                            // the file, so it can trigger a reload and a second listener call.
                            Thread.sleep(100);
                            load();
                            if (onReloadListener != null) {
                                onReloadListener.accept(null);
                            }
                        }
                    }
                    // Without reset the key stays signalled and no further events arrive for the
                    // directory.
                    key.reset();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon thread, the watcher does not keep the JVM alive at shutdown.
        watcherThread.setDaemon(true);
        watcherThread.start();
    }

    /**
     * Returns the live list rather than a copy; changes made through it are neither saved nor
     * signalled.
     */
    public static List<DisabledItemEntry> getEntries() {
        return ENTRIES;
    }

    public static synchronized void addEntry(String itemStr, String target, long expirationTime) {
        // Keeps one entry per item and target pair, so adding again replaces the expiry: adding
        // "minecraft:tnt" for "global" with -1 after a timed entry for the same pair leaves only
        // the -1 entry.
        ENTRIES.removeIf(e -> e.getItem().equals(itemStr) && e.getTarget().equals(target));
        ENTRIES.add(new DisabledItemEntry(itemStr, target, expirationTime));
        save();
        if (onReloadListener != null) onReloadListener.accept(null);
    }

    public static synchronized void removeEntry(String itemStr, String target) {
        // The file is saved and the listener called only when at least one entry matched.
        boolean removed = ENTRIES.removeIf(e -> e.getItem().equals(itemStr) && e.getTarget().equals(target));
        if (removed) {
            save();
            if (onReloadListener != null) onReloadListener.accept(null);
        }
    }

    public static boolean isDisabled(ResourceLocation itemLoc, UUID playerUUID) {
        return isDisabled(itemLoc.toString(), playerUUID);
    }

    /**
     * An entry applies when its target is "global" or this player's UUID string. An expired match
     * does not disable the item but triggers a cleanup of every expired entry. For example, with
     * one expired global entry and one active entry for this player, the method returns true and
     * the expired entry is removed.
     */
    public static boolean isDisabled(String itemStr, UUID playerUUID) {
        String uuidStr = playerUUID.toString();
        boolean disabled = false;
        boolean changed = false;

        for (DisabledItemEntry entry : ENTRIES) {
            if (entry.getItem().equals(itemStr)) {
                if (entry.getTarget().equals("global") || entry.getTarget().equals(uuidStr)) {
                    if (entry.isExpired()) {
                        changed = true;
                    } else {
                        disabled = true;
                    }
                }
            }
        }

        if (changed) {
            cleanExpired();
        }
        return disabled;
    }

    public static synchronized void cleanExpired() {
        boolean removed = ENTRIES.removeIf(DisabledItemEntry::isExpired);
        if (removed) {
            save();
            if (onReloadListener != null) onReloadListener.accept(null);
        }
    }
}

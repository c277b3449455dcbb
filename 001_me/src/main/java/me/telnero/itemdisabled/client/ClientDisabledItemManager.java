/*
 * Holds the client's copy of the disabled-item list, which is replaced as a whole from JSON
 * received over the network and is then queried by item id.
 */
package me.telnero.itemdisabled.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.telnero.itemdisabled.data.DisabledItemEntry;

public class ClientDisabledItemManager {
    private static final Gson GSON = new GsonBuilder().create();
    private static final List<DisabledItemEntry> ENTRIES = new ArrayList<>();

    public static void setEntries(String json) {
        try {
            Type type = new TypeToken<List<DisabledItemEntry>>(){}.getType();
            List<DisabledItemEntry> list = GSON.fromJson(json, type);
            // The list is cleared only after parsing succeeds, so malformed JSON keeps the
            // previous entries, while JSON that parses to null, such as "null", leaves the list
            // empty.
            ENTRIES.clear();
            if (list != null) {
                ENTRIES.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDisabled(String itemStr) {
        for (DisabledItemEntry entry : ENTRIES) {
            // Only the item string is compared; an entry's target is not checked here, and any
            // single unexpired match is enough.
            if (entry.getItem().equals(itemStr)) {
                if (!entry.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }
}

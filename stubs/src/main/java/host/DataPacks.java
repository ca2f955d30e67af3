// Part of the stand-in host: the data pack files on the class path (data/<namespace>/<kind>/<path>.json),
// as the game reads them from data packs.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class DataPacks {
    private DataPacks() {}

    private static final Map<String, Map<String, JsonObject>> LOADED = new ConcurrentHashMap<>();

    /** The files of one kind, keyed "namespace:path"; the class path is read once a kind. */
    public static Map<String, JsonObject> load(String kind) {
        // Cached for good; the game reads its data packs again on /reload.
        return LOADED.computeIfAbsent(kind, DataPacks::read);
    }

    private static Map<String, JsonObject> read(String kind) {
        Map<String, JsonObject> files = new TreeMap<>();
        try {
            for (Map.Entry<Path, String> file : ClassPath.find("data/", ".json")) {
                String[] parts = file.getValue().split("/", 4);
                if (parts.length < 4 || !parts[2].equals(kind)) continue;
                files.put(parts[1] + ":" + parts[3].substring(0, parts[3].length() - 5),
                        JsonParser.parseString(new String(ClassPath.read(file.getKey(), file.getValue()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Collections.unmodifiableMap(files);
    }

    /** The slots that data/<namespace>/entities/*.json files ({"entities": [...], "slots": [...]}) give an entity type. */
    public static Set<String> entitySlots(String namespace, String entityId) {
        Set<String> slots = new LinkedHashSet<>();
        load("entities").forEach((id, json) -> {
            if (!id.startsWith(namespace + ":")) return;
            for (JsonElement entity : json.getAsJsonArray("entities"))
                if (entity.getAsString().equals(entityId))
                    json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
        });
        return slots;
    }
}

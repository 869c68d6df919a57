// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import standin.ClasspathResources;

/** The advancements under data/NAMESPACE/advancement/ on the class path, with their criteria names. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        for (URL url : ClasspathResources.find("data", "advancement/")) {
            String path = url.getPath();
            String[] parts = path.substring(path.lastIndexOf("/data/") + 6).split("/");
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].replace(".json", ""));
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Only the criteria names are kept, and display, rewards, parent and requirements
                // in the file are ignored, while the game parses them into a full advancement.
                advancements.put(id, new AdvancementHolder(id, new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet())));
            } catch (IOException e) {
                throw new IllegalStateException("Can't read " + url, e);
            }
        }
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}

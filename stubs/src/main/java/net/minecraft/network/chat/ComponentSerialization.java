// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.nbt.StringTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Components travel and are saved as the game's JSON text form. */
public final class ComponentSerialization {
    /**
     * Components cross the network here as a JSON string, while the game's stream codec sends them
     * as NBT.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of((buf, component) -> ByteBufCodecs.STRING_UTF8.encode(buf, toJson(component)),
                    buf -> fromJson(ByteBufCodecs.STRING_UTF8.decode(buf)));
    public static final Codec<Component> CODEC = Codec.of(c -> StringTag.valueOf(toJson(c)),
            tag -> fromJson(tag.getAsString()));

    private ComponentSerialization() {
    }

    public static String toJson(Component component) {
        return json(component).toString();
    }

    public static Component fromJson(String text) {
        // Only a JSON object parses here; the game also accepts a bare string or an array as a
        // component.
        return component(JsonParser.parseString(text).getAsJsonObject());
    }

    private static JsonObject json(Component component) {
        MutableComponent c = component.copy();
        JsonObject json = new JsonObject();
        if (c.translationKey() != null) {
            json.addProperty("translate", c.translationKey());
            if (c.fallback() != null) {
                json.addProperty("fallback", c.fallback());
            }
            JsonArray with = new JsonArray();
            for (Object arg : c.args()) {
                with.add(arg instanceof Component argument ? json(argument) : literal(String.valueOf(arg)));
            }
            json.add("with", with);
        } else {
            json.addProperty("text", c.literalText());
        }
        if (c.getStyle().getColor() != null) {
            // Color is saved as an integer here, while the game writes a color name or a "#RRGGBB"
            // string.
            json.addProperty("color", c.getStyle().getColor().getValue());
        }
        JsonArray extra = new JsonArray();
        for (Component sibling : c.getSiblings()) {
            extra.add(json(sibling));
        }
        if (!extra.isEmpty()) {
            json.add("extra", extra);
        }
        return json;
    }

    private static JsonObject literal(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        return json;
    }

    private static MutableComponent component(JsonObject json) {
        MutableComponent c;
        if (json.has("translate")) {
            JsonArray with = json.getAsJsonArray("with");
            Object[] args = new Object[with == null ? 0 : with.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = component(with.get(i).getAsJsonObject());
            }
            c = json.has("fallback")
                    ? Component.translatableWithFallback(json.get("translate").getAsString(), json.get("fallback").getAsString(), args)
                    : Component.translatable(json.get("translate").getAsString(), args);
        } else {
            c = Component.literal(json.get("text").getAsString());
        }
        if (json.has("color")) {
            c.withStyle(style -> style.withColor(TextColor.fromRgb(json.get("color").getAsInt())));
        }
        if (json.has("extra")) {
            for (JsonElement sibling : json.getAsJsonArray("extra")) {
                c.append(component(sibling.getAsJsonObject()));
            }
        }
        return c;
    }
}

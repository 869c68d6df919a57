package com.selnenia.mekmonitors.catalog;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Display labels for multiblocks and values: the lang file's text where a key exists, a humanized form of the key otherwise.
 */
public final class Labels
{
  private Labels()
  {
  }

  /**
   * The method name without its accessor prefix: {@code getTemperature} becomes {@code temperature}.
   */
  public static String id(String key)
  {
    // The "@" is dropped before the prefixes, so "@energy" becomes "energy".
    String id = key;
    if (id.startsWith("@"))
      id = id.substring(1);
    // Prefixes are stripped in this order and only before an uppercase letter. "getIsActive"
    // becomes "active", while "history" keeps its "is".
    id = stripPrefix(id, "get");
    // "is" and "has" prefix booleans: isIgnited becomes ignited.
    id = stripPrefix(id, "is");
    id = stripPrefix(id, "has");
    // Only a bare "@" can reach here empty, because stripPrefix never removes a whole name. That
    // key is returned unchanged.
    if (id.isEmpty())
      return key;
    return Character.toLowerCase(id.charAt(0)) + id.substring(1);
  }

  private static String stripPrefix(String name, String prefix)
  {
    // Case is ignored in the prefix, so the "IsActive" that "get" leaves loses its "Is".
    if (name.length() > prefix.length() && name.regionMatches(true, 0, prefix, 0, prefix.length())
        && Character.isUpperCase(name.charAt(prefix.length())))
      return name.substring(prefix.length());
    return name;
  }

  /** The title of a value, translated if the lang files have one. */
  public static String value(String key)
  {
    // A key with a #suffix takes its base's title followed by the suffix.
    int hash = key.indexOf('#');
    // Only a # with text on both sides splits. "heat#2" gives the title of "heat" plus " 2", while
    // "#2" or "heat#" are titled whole.
    if (hash > 0 && hash < key.length() - 1)
    {
      String base = id(key.substring(0, hash));
      return translated("mekmonitors.value." + base, humanize(base)) + " " + key.substring(hash + 1);
    }
    return translated("mekmonitors.value." + id(key), humanize(id(key)));
  }

  /** The title of a multiblock, translated if the lang files have one. */
  public static String multiblock(String manager)
  {
    if (manager == null || manager.isEmpty())
      return "";
    return translated("mekmonitors.multiblock." + manager, humanize(manager));
  }

  /** The multiblock, named in the reader's language. */
  public static Component multiblockComponent(String manager)
  {
    // Known multiblocks get a translatable component, resolved in each reader's language. Unknown
    // ones, including null, get a fixed humanized literal.
    if (MonitorCatalog.isKnown(manager))
      return Component.translatable("mekmonitors.multiblock." + manager);
    return Component.literal(humanize(manager));
  }

  public static String translated(String key, String fallback)
  {
    String text = Component.translatable(key).getString();
    // Component.translatable renders the key itself when no translation exists, which is how a
    // missing entry is detected.
    return text.equals(key) ? fallback : text;
  }

  /**
   * Turns an identifier into title-cased words: namespaces and paths are dropped, camelCase, underscores, dashes and
   * {@code #} split words, so {@code cobaltRefinery} becomes {@code Cobalt Refinery}.
   */
  public static String humanize(String raw)
  {
    if (raw == null || raw.isEmpty())
      return "";
    String name = raw;
    int colon = name.indexOf(':');
    if (colon >= 0)
      name = name.substring(colon + 1);
    int slash = name.lastIndexOf('/');
    if (slash >= 0)
      name = name.substring(slash + 1);

    StringBuilder words = new StringBuilder();
    // An all-caps name is lowercased rather than split per letter, so "SPS" gives "Sps".
    // Locale.ROOT keeps the check independent of the default locale.
    boolean upperRun = name.equals(name.toUpperCase(Locale.ROOT));
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (c == '_' || c == '-' || c == '#')
      {
        words.append(' ');
        continue;
      }
      // Words split only at a lower-to-upper change, so a run of capitals stays one word:
      // "getDTFuel" gives "Get DTFuel".
      if (!upperRun && i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1)))
        words.append(' ');
      words.append(upperRun ? Character.toLowerCase(c) : c);
    }
    String[] parts = words.toString().trim().split("\\s+");
    StringBuilder result = new StringBuilder();
    for (String part : parts)
    {
      // A name made only of separators, such as "__", leaves a single empty part and yields "".
      if (part.isEmpty())
        continue;
      if (!result.isEmpty())
        result.append(' ');
      result.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    return result.toString();
  }
}

// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import mekanism.common.integration.computer.annotation.ComputerMethod;

/** Binds a subject's computer methods; until load() has run it binds nothing. */
public final class FactoryRegistry {
    private static boolean loaded;

    private FactoryRegistry() {
    }

    public static void load() {
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** For the stand-in game: a new game starts with the tables unloaded. */
    public static void unload() {
        loaded = false;
    }

    public static void bindTo(BoundMethodHolder holder, Object subject) {
        if (!loaded || subject == null) {
            return;
        }
        for (Method method : subject.getClass().getMethods()) {
            if (method.isAnnotationPresent(ComputerMethod.class) && !Modifier.isStatic(method.getModifiers())) {
                holder.bind(method, subject);
            }
        }
    }
}

/*
 * Reads a Mekanism Missiles early-warning radar for the monitor API without compiling against that
 * mod. type recognises the radar by its exact class name. values calls public no-argument methods
 * reflectively through a method cache and fills an ordered map with power, tier, range, energy,
 * contact and threat figures. Any failure stops the read and logs one warning per provider
 * instance, and the map keeps whatever was put before the failure. The alert radius field is
 * looked up once and then read on each call.
 */
package com.selnenia.mekmonitors.compat.mekmissiles;

import com.selnenia.mekmonitors.MekanismMonitors;
import com.selnenia.mekmonitors.api.IMonitorValueProvider;
import com.selnenia.mekmonitors.api.MonitorApi;
import com.selnenia.mekmonitors.catalog.MonitorCatalog;
import com.selnenia.mekmonitors.util.EnergyAccess;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Watches a Mekanism Missiles early-warning radar through reflection: its
 * block-entity methods are looked up by name and invoked reflectively.
 */
public final class RadarProvider implements IMonitorValueProvider {
    public static final String MOD_ID = "mekmissiles";
    private static final String RADAR_CLASS =
            "com.selnenia.mekmissiles.common.blockentity.RadarBlockEntity";
    private static final String CONFIG_CLASS =
            "com.selnenia.mekmissiles.config.ModConfigs";
    private static final String ALERT_RADIUS_FIELD = "MISSILE_SIREN_ALERT_RADIUS";
    private static final int DEFAULT_ALERT_RADIUS = 256;
    // Used to convert tick counts into seconds.
    private static final int TICKS_PER_SECOND = 20;

    private final Map<String, Method> methods = new HashMap<>();
    private Field alertRadiusField;
    private boolean alertRadiusResolved;

    /** Set once a read failure has been logged, so the warning appears only once. */
    private boolean warned;

    private RadarProvider() {
    }

    public static void register() {
        MonitorApi.register(new RadarProvider());
    }

    @Override
    public String type(BlockEntity blockEntity) {
        // Only the exact class name matches, so a subclass of the radar also returns null.
        return blockEntity.getClass().getName().equals(RADAR_CLASS) ? "earlyWarningRadar" : null;
    }

    @Override
    public Map<String, Object> values(BlockEntity blockEntity) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            read(blockEntity, blockEntity.getBlockPos(), values);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            if (!warned) {
                warned = true;
                MekanismMonitors.LOGGER.warn("Could not read a Mekanism Missiles radar; "
                        + "is this Mekanism Missiles version supported?", e);
            }
        }
        return values;
    }

    private void read(Object radar, BlockPos pos, Map<String, Object> values)
            throws ReflectiveOperationException {
        // These are block-centre coordinates. A radar at x=10 has cx=10.5, so offsets and impact
        // distances are measured from the middle of the block.
        double cx = pos.getX() + 0.5;
        double cz = pos.getZ() + 0.5;
        int alert = alertRadius(radar);

        values.put("isPowered", invoke(radar, "isPowered"));
        values.put("getTier", invoke(radar, "getTier"));
        values.put("getRange", invoke(radar, "getRange"));
        values.put("getAlertRadius", alert);

        EnergyAccess.Energy energy = EnergyAccess.read(invoke(radar, "getEnergy"));
        if (energy != null) {
            values.put("getEnergy", energy.stored());
            values.put("getEnergyCapacity", energy.capacity());
            values.put("getEnergyFilledPercentage", energy.fraction());
        }

        // Every track is counted and tested for threat, but only the first RADAR_CONTACTS tracks
        // get a contact entry.
        List<?> tracks = (List<?>) invoke(radar, "getTracks");
        int threats = 0;
        int soonest = -1;
        int shown = 0;
        for (Object track : tracks) {
            double tx = number(track, "x");
            double ty = number(track, "y");
            double tz = number(track, "z");
            // The (int) casts truncate toward zero. A negative eta means no estimate and never
            // becomes the soonest.
            int eta = (int) number(track, "etaTicks");
            int ix = (int) number(track, "impactX");
            int iz = (int) number(track, "impactZ");
            // Squared distances avoid a square root. With the default radius 256, a radar at 0,0
            // and an impact at 100,100 give 99.5² + 99.5² = 19800.5. That is below 65536, so the
            // track counts as a threat.
            double dx = ix - cx;
            double dz = iz - cz;
            // a threat when the predicted impact lies within the alert radius
            boolean threat = dx * dx + dz * dz <= (double) alert * alert;
            if (threat) {
                threats++;
                // soonest keeps the smallest non-negative eta among threats. While it is -1,
                // getThreatEta is left out of the map.
                if (eta >= 0 && (soonest < 0 || eta < soonest)) {
                    soonest = eta;
                }
            }
            shown++;
            if (shown <= MonitorCatalog.RADAR_CONTACTS) {
                // offsets relative to the radar
                Map<String, Object> contact = new LinkedHashMap<>();
                contact.put("class", missileClass(track));
                contact.put("dx", round(tx - cx));
                contact.put("dz", round(tz - cz));
                contact.put("altitude", round(ty - pos.getY()));
                contact.put("eta", seconds(eta));
                contact.put("exo", invoke(track, "exo"));
                contact.put("threat", threat);
                contact.put("impactX", ix);
                contact.put("impactZ", iz);
                // Keys run contact#1, contact#2 and on in track order.
                values.put("contact#" + shown, contact);
            }
        }
        values.put("getContacts", tracks.size());
        values.put("getThreats", threats);
        if (soonest >= 0) {
            values.put("getThreatEta", seconds(soonest));
        }
    }

    private Object invoke(Object target, String name)
            throws ReflectiveOperationException {
        // The key includes the class name because the same cache serves radars, tracks and missile
        // class objects. getMethod finds only public methods taking no arguments.
        String key = target.getClass().getName() + "#" + name;
        Method method = methods.get(key);
        if (method == null) {
            method = target.getClass().getMethod(name);
            methods.put(key, method);
        }
        return method.invoke(target);
    }

    /**
     * A non-numeric result is raised as NoSuchMethodException, so values handles it like a missing
     * method.
     */
    private double number(Object target, String name) throws ReflectiveOperationException {
        Object value = invoke(target, name);
        if (value instanceof Number n) {
            return n.doubleValue();
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name
                + " is not numeric");
    }

    /** The {@code label()} of the track's missile class, or empty if there is none. */
    private String missileClass(Object track) throws ReflectiveOperationException {
        Object klass = invoke(track, "missileClass");
        if (klass == null) {
            return "";
        }
        Object label = invoke(klass, "label");
        return label == null ? "" : label.toString();
    }

    private int alertRadius(Object radar) {
        // The lookup is tried once. On failure the field stays null and every later call returns
        // 256 without retrying.
        if (!alertRadiusResolved) {
            alertRadiusResolved = true;
            try {
                // The class is loaded and initialised through the radar's own class loader so that
                // its static field can be read.
                Class<?> config = Class.forName(CONFIG_CLASS, true,
                        radar.getClass().getClassLoader());
                alertRadiusField = config.getField(ALERT_RADIUS_FIELD);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                alertRadiusField = null;
            }
        }
        if (alertRadiusField == null) {
            return DEFAULT_ALERT_RADIUS;
        }
        try {
            // The static field is read on every call, so a changed config value is picked up.
            // Non-positive or unreadable values fall back to the default.
            int radius = alertRadiusField.getInt(null);
            return radius > 0 ? radius : DEFAULT_ALERT_RADIUS;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return DEFAULT_ALERT_RADIUS;
        }
    }

    private static int seconds(int ticks) {
        // Integer division truncates, so 59 ticks give 2 seconds and 19 give 0. Negative ticks
        // stay -1.
        return ticks < 0 ? -1 : ticks / TICKS_PER_SECOND;
    }

    private static double round(double value) {
        // Rounds to one decimal: 12.36 becomes 123.6, rounds to 124, and gives 12.4.
        return Math.round(value * 10.0) / 10.0;
    }
}

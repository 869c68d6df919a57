// Stand-in for Mekanism Missiles (not served here): the radar and config at the names the mod looks up by reflection.
package com.selnenia.mekmissiles.config;

public final class ModConfigs {
    public static int MISSILE_SIREN_ALERT_RADIUS = 256;

    private ModConfigs() {
    }
}

// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common;

import mekanism.common.integration.computer.FactoryRegistry;

public final class Mekanism {
    public static final Hooks hooks = new Hooks();

    private Mekanism() {
    }

    public static final class Hooks {
        private boolean computerCompat;

        /** True when ComputerCraft or OC2 is installed; Mekanism then loads the method tables itself. */
        public boolean computerCompatEnabled() { return computerCompat; }

        public void setComputerCompat(boolean installed) {
            computerCompat = installed;
            if (installed) {
                FactoryRegistry.load();
            }
        }
    }
}

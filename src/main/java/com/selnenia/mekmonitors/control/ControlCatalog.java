/*
 * Maps each multiblock manager name to the fixed list of controls it offers, giving each action's
 * method name, its argument count and whether it must be armed first. Lookups go through actions,
 * which returns an empty list for an unknown manager, and through find, which searches that list
 * by method name.
 */
package com.selnenia.mekmonitors.control;

import java.util.List;
import java.util.Map;

/**
 * What a monitor or tablet may control, per multiblock manager.
 */
public final class ControlCatalog {

    /**
     * arguments is 0 or 1 here and chooses which overload RemoteControl binds; labelKey gives, for
     * example, "mekmonitors.control.scram".
     */
    public record ControlAction(String method, int arguments, boolean dangerous) {
        public String labelKey() {
            return "mekmonitors.control." + this.method;
        }
    }

    private static final Map<String, List<ControlAction>> ACTIONS = Map.of(
            "fissionReactor", List.of(
                    new ControlAction("activate", 0, true),
                    new ControlAction("scram", 0, false),
                    new ControlAction("setBurnRate", 1, false)),
            "fusionReactor", List.of(
                    new ControlAction("setInjectionRate", 1, false)),
            "industrialTurbine", List.of(
                    new ControlAction("decrementDumpingMode", 0, false),
                    new ControlAction("incrementDumpingMode", 0, false)),
            "dynamicTank", List.of(
                    new ControlAction("decrementContainerEditMode", 0, false),
                    new ControlAction("incrementContainerEditMode", 0, false)));

    private ControlCatalog() {
    }

    public static List<ControlAction> actions(String manager) {
        List<ControlAction> actions = ACTIONS.get(manager);
        return actions == null ? List.of() : actions;
    }

    /**
     * Returns null when either the manager or the method is unknown, so callers must check for it.
     */
    public static ControlAction find(String manager, String method) {
        for (ControlAction action : actions(manager)) {
            if (action.method().equals(method)) {
                return action;
            }
        }
        return null;
    }
}

// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.security;

public enum SecurityMode {
    PUBLIC,
    PRIVATE,
    TRUSTED
}

// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.security;

import java.util.UUID;

public interface ISecurityObject {
    UUID getOwnerUUID();

    SecurityMode getSecurityMode();
}

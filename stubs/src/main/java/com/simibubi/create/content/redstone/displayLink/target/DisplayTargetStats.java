// Stand-in for Create 6 (not served here): just the members the mod and its tests call.
package com.simibubi.create.content.redstone.displayLink.target;

/** The size of the board or sign a display link writes to. */
public record DisplayTargetStats(int maxRows, int maxColumns) {
}

package com.selnenia.mekmonitors.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.monitor.ScreenAxes;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * Draws the monitor face in 2D screen pixels. Only the master tile renders; the whole group is
 * one surface with one coordinate space.
 */
public class MonitorRenderer implements BlockEntityRenderer<MonitorBlockEntity> {
  private static final float PIXEL = 0.010416667f; // 1/96 block per screen pixel
  private static final float SCREEN_DEPTH = 0.133f; // distance of the screen plane from the block edge

  private final Font font;

  public MonitorRenderer(BlockEntityRendererProvider.Context context) {
    this.font = context.getFont();
  }

  @Override
  public void render(
      MonitorBlockEntity entity,
      float partialTick,
      PoseStack pose,
      MultiBufferSource buffer,
      int light,
      int overlay) {
    // Non-master tiles draw nothing, because the master's surface covers the whole group.
    if (!entity.isMaster() || entity.getLevel() == null) {
      return; // only the master renders the group
    }
    Direction facing = entity.facing();
    pose.pushPose();
    // Rotate about the block centre so the screen follows the facing.
    pose.translate(0.5f, 0.5f, 0.5f);
    pose.mulPose(Axis.YP.rotationDegrees(ScreenAxes.rendererAngle(facing)));
    // Screen pixels: origin at the group's top-left; +x right, +y down.
    pose.translate(-0.5f, 0.5f, SCREEN_DEPTH - 0.5f);
    pose.scale(PIXEL, -PIXEL, PIXEL);
    MonitorLayout.drawMonitor(
        new ScreenPainter(pose, buffer, font, false), entity, entity.getLevel().getGameTime());
    pose.popPose();
  }

  @Override
  public boolean shouldRenderOffScreen(MonitorBlockEntity entity) {
    // Larger groups draw far off their block centres; the bounding box below governs
    // frustum culling instead.
    return entity.groupWidth() > 1 || entity.groupHeight() > 1;
  }

  public int getViewDistance() {
    // The render distance never drops below 8 blocks, whatever the configured value.
    return Math.max(8, ModConfigs.MONITOR_RENDER_DISTANCE);
  }

  @Override
  public AABB getRenderBoundingBox(MonitorBlockEntity entity) {
    BlockPos anchor = entity.getBlockPos();
    // The far corner cell can lie in a negative direction depending on facing, hence the per-axis
    // min and max. The + 1 includes that whole block. A 1x1 group gives the anchor's own cube.
    BlockPos far =
        ScreenAxes.cell(
            anchor, entity.facing(), entity.groupWidth() - 1, entity.groupHeight() - 1);
    return new AABB(
        Math.min(anchor.getX(), far.getX()),
        Math.min(anchor.getY(), far.getY()),
        Math.min(anchor.getZ(), far.getZ()),
        Math.max(anchor.getX(), far.getX()) + 1,
        Math.max(anchor.getY(), far.getY()) + 1,
        Math.max(anchor.getZ(), far.getZ()) + 1);
  }
}

/*
 * Draws the items held in a scrapper block entity on top of the block. Each input stack becomes a
 * pile of single-item copies, and the top copy gets a short bounce and tilt. Each output stack
 * becomes scattered copies, lifted in small steps until they stop overlapping. The entry method
 * draws inputs, then outputs; both read the block's facing to pick a per-direction base offset and
 * rotation fixed at construction. Random offsets, rotations and scales are drawn once per key and
 * cached on the renderer, so piles keep their layout between frames; per-item TransformConfig
 * entries move, turn and scale input copies only.
 */
package com.selmerix.item_scrapper.blocks;

import com.selmerix.item_scrapper.client.ClientUtils;
import com.selmerix.item_scrapper.configs.ClientConfig;
import com.selmerix.item_scrapper.configs.json.TransformConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.joml.Quaternionf;

/**
 * Holds no per-block state besides the caches below, so every block drawn by one instance reads
 * and fills the same maps.
 */
public class ScrapperBlockRenderer implements BlockEntityRenderer<ScrapperBlockEntity> {

    // Contains configurable variables
    
    private final float defaultRotationX;
    /**
     * Rotations in degrees, added to a per-facing base angle before being applied about the X, Y
     * and Z axes in that order.
     */
    private final float defaultRotationY;
    private final float defaultRotationZ;
    
    /**
     * Stored from the constructor; the drawing code scales by TransformConfig or by the cached
     * variation instead.
     */
    private final float itemScale;
    /**
     * Per-facing base translations, applied after the 0.96 lift; the no-context-args constructor
     * puts north at (0, 0, 0.5) and west at (0.5, 0, 1).
     */
    private final float northOffsetX;
    private final float northOffsetY;
    private final float northOffsetZ;
    
    private final float southOffsetX;
    private final float southOffsetY;
    private final float southOffsetZ;

    private final float eastOffsetX;
    private final float eastOffsetY;
    private final float eastOffsetZ;
    
    private final float westOffsetX;
    private final float westOffsetY;
    private final float westOffsetZ;
    
    /**
     * Caches keyed by an int derived from slot and copy index; computeIfAbsent fills each key on
     * first use and the value then stays fixed for the renderer's lifetime, which keeps piles from
     * reshuffling every frame.
     */
    private final Map<Integer, Float> itemXOffsets = new HashMap<>();
    private final Map<Integer, Float> itemYOffsets = new HashMap<>();
    private final Map<Integer, Float> itemZOffsets = new HashMap<>();
    private final Map<Integer, Float> itemRotations = new HashMap<>();
    private final Map<Integer, Float> itemScales = new HashMap<>();
    /**
     * Shared source for the cached values; the bounce code uses its own seeded local Random
     * instead.
     */
    private final Random random = new Random();

    /**
     * Minimal point record used only by the output pass to remember where earlier copies were
     * placed in the current frame.
     */
    private static class ItemPosition {
        float x, y, z;

        ItemPosition(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Treats two copies as touching when their heights differ by less than 1/32 and their
         * horizontal (x, z) distance is under 0.15; x and z are not made absolute because they are
         * squared.
         */
        boolean isOverlapping(ItemPosition other) {
            float dx = x - other.x;
            float dy = Math.abs(y - other.y);
            float dz = z - other.z;
            
            // Example: (0.5, 0, 0.5) against (0.6, 0.02, 0.5) gives dy 0.02 and horizontal
            // distance 0.1, so they overlap; raise the second to y 0.03125 and dy no longer
            // passes.
            return dy < 0.03125f && Math.sqrt(dx*dx + dz*dz) < 0.15f;
        }
    }

    /**
     * Supplies the built-in layout: 90° default X and Y rotations, unit scale, and one base offset
     * per horizontal facing.
     */
    public ScrapperBlockRenderer(BlockEntityRendererProvider.Context context) {
        this(context, 90f, 90f, 0f,
             1f,
             0.0f, 0.0f, 0.5f,
             1.0f, 0.0f, 0.5f,
             0.5f, 0.0f, 0.0f,
             0.5f, 0.0f, 1.0f);
    }
    
    /**
     * Copies every argument into the final fields; nothing is validated, so any float, including
     * zero or negative values, is taken as given.
     */
    public ScrapperBlockRenderer(BlockEntityRendererProvider.Context context, float defaultRotationX, float defaultRotationY, float defaultRotationZ,
                                 float itemScale,
                                 float northOffsetX, float northOffsetY, float northOffsetZ,
                                 float southOffsetX, float southOffsetY, float southOffsetZ,
                                 float eastOffsetX, float eastOffsetY, float eastOffsetZ,
                                 float westOffsetX, float westOffsetY, float westOffsetZ) {
        
        this.defaultRotationX = defaultRotationX;
        this.defaultRotationY = defaultRotationY;
        this.defaultRotationZ = defaultRotationZ;
        this.itemScale = itemScale;

        this.northOffsetX = northOffsetX;
        this.northOffsetY = northOffsetY;
        this.northOffsetZ = northOffsetZ;
        
        this.southOffsetX = southOffsetX;
        this.southOffsetY = southOffsetY;
        this.southOffsetZ = southOffsetZ;
        
        this.eastOffsetX = eastOffsetX;
        this.eastOffsetY = eastOffsetY;
        this.eastOffsetZ = eastOffsetZ;
        
        this.westOffsetX = westOffsetX;
        this.westOffsetY = westOffsetY;
        this.westOffsetZ = westOffsetZ;
    }

    /**
     * Entry point called with the block entity, interpolation fraction and light values; wraps
     * both passes in one outer pose level so neither leaks transforms to later blocks.
     */
    @Override
    public void m_6922_(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int combinedLight, int combinedOverlay) {

        poseStack.m_85836_();

        // Inputs are drawn before outputs; the two passes share the offset caches but not the
        // collision list.
        renderInputItem(blockEntity, partialTicks, poseStack, buffer, combinedLight, combinedOverlay);
        renderOutputItems(blockEntity, partialTicks, poseStack, buffer, combinedLight, combinedOverlay);

        poseStack.m_85849_();
    }

    /**
     * For each non-empty input slot, draws up to the configured cap of copies, each in its own
     * pose level so offsets and rotations never accumulate between copies.
     */
    private void renderInputItem(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                                MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
        
        ItemStackHandler inputItemHandler = blockEntity.getInputItemHandler();
        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(ScrapperBlock.FACING);

        // Loop over the input slots; getStackInSlot only reads the stacks without removing them

        for (int slot = 0; slot < inputItemHandler.getSlots(); slot++) {
            ItemStack itemStack = inputItemHandler.getStackInSlot(slot);
            if (!itemStack.m_41619_()) {

                ResourceLocation itemId = itemStack.m_41720_().m_204114_().m_205785_().m_135782_();
                String itemIdString = itemId.toString();
                TransformConfig.Transform transform = TransformConfig.getTransformForItem(itemIdString, itemStack.m_41783_());

                // Example: a stack of 64 with a cap of 5 draws 5 copies; a stack of 2 draws 2.
                int renderCount = Math.min(itemStack.m_41613_(), ClientConfig.MAX_INPUT_ITEMS_RENDERED.get());

                // Copy i == renderCount - 1 is the top copy and the only one that animates; copy 0
                // gets no random offset or extra rotation.
                for (int i = 0; i < renderCount; i++) {
                    poseStack.m_85836_();

                    // Lifts every copy by the same 0.96, so separation between copies comes only
                    // from the random offsets below.
                    poseStack.m_85837_(0.0, 0.96, 0.0); // Input item height

                    // Single-time item extraction "ripple" on the topmost item:
                    // a short bounce with a slight tilt, then settling back

                    if (ClientUtils.hasRenderTicks(blockEntity.m_58899_()) && i == renderCount - 1) {

                        float tick = ClientUtils.getSmoothTick(blockEntity.m_58899_(), partialTicks);

                        // Tilt direction seeded from the block position, so it holds through the bounce

                        long seed = blockEntity.m_58899_().m_121878_();
                        // Same seed every frame yields the same three values, so the tilt
                        // direction does not flicker across the animation.
                        Random random = new Random(seed);

                        // Each component lies in [-0.01, 0.01); rotateXYZ reads these as radians,
                        // so the tilt stays slight.
                        float rotationDirX = (random.nextFloat() * 2f - 1f) * 0.01f;
                        float rotationDirY = (random.nextFloat() * 2f - 1f) * 0.01f;
                        float rotationDirZ = (random.nextFloat() * 2f - 1f) * 0.01f;

                        // Bounce up sequence

                        if (tick < 5) {

                            // Progress runs 0 to 1 over ticks 0–5; the sine lift peaks at 0.05
                            // when tick is 2.5 and returns to 0 at tick 5, while the tilt grows
                            // linearly to its full value.
                            float bounceProgress = tick / 5f;

                            // Added a sine wave to make the motion more bouncy
                            poseStack.m_85837_(0, Math.sin(bounceProgress * Math.PI) * 0.05, 0);

                            poseStack.m_252781_(new Quaternionf()
                                    .rotateXYZ(rotationDirX * bounceProgress,
                                            rotationDirY * bounceProgress,
                                            rotationDirZ * bounceProgress));

                        // Bounce down sequence

                        } else if (tick < 10) {

                            // For ticks 5–10 progress again runs 0 to 1; from tick 10 on neither
                            // branch runs and the copy sits still.
                            float settleProgress = (tick - 5) / 5f;

                            // Additional bounce down sequence

                            float smallBounce = (float) Math.max(0, Math.sin(settleProgress * Math.PI * 2) * 0.01);

                            // The max with 0 keeps only the first half of the full sine period, so
                            // there is one small hop of up to 0.01 at tick 6.25 and no dip below
                            // rest afterwards.
                            poseStack.m_85837_(0, smallBounce, 0);

                            // Ease the tilt back to rest

                            poseStack.m_252781_(new Quaternionf()
                                    .rotateXYZ(rotationDirX * (1 - settleProgress),
                                            rotationDirY * (1 - settleProgress),
                                            rotationDirZ * (1 - settleProgress)));
                        }
                    }

                    // Initialize default offsets, 0
                    float xOffset = 0.0f;
                    float yOffset = 0.0f;
                    float zOffset = 0.0f;

                    float rotX, rotY, rotZ;
                    // Missing transform entries fall back to zero shift, zero extra turn and,
                    // further down, unit scale.
                    float layingRotation = transform != null ?
                            (float) transform.layingRotation : 0;
                    float baseX, baseY, baseZ;

                    float transformX = transform != null ?
                        (float) transform.xLocation : 0;
                    float transformY = transform != null ?
                        (float) transform.yLocation : 0;
                    float transformZ = transform != null ?
                        (float) transform.zLocation : 0;

                    // Each facing picks its base offset and adds a fixed turn to the default
                    // rotations; laying rotation goes onto Y for north and south but onto X for
                    // east and west.
                    switch (facing) {
                        case NORTH -> {
                            baseX = northOffsetX;
                            baseY = northOffsetY;
                            baseZ = northOffsetZ;

                            rotX = defaultRotationX;
                            rotY = 90f + defaultRotationY + layingRotation;
                            rotZ = defaultRotationZ;
                        }
                        case SOUTH -> {

                            baseX = southOffsetX;
                            baseY = southOffsetY;
                            baseZ = southOffsetZ;

                            rotX = defaultRotationX;
                            rotY = -90f + defaultRotationY + layingRotation;
                            rotZ = 180f + defaultRotationZ;
                        }
                        case EAST -> {
                            baseX = eastOffsetX;
                            baseY = eastOffsetY;
                            baseZ = eastOffsetZ;

                            rotX = defaultRotationX + layingRotation;
                            rotY = -90f + defaultRotationY;
                            rotZ = 90f + defaultRotationZ;
                        }
                        case WEST -> {
                            baseX = westOffsetX;
                            baseY = westOffsetY;
                            baseZ = westOffsetZ;

                            rotX = defaultRotationX + layingRotation;
                            rotY = 90f + defaultRotationY;
                            rotZ = 90f + defaultRotationZ;
                        }
                        // Fallback
                        default -> {
                            // Any facing outside the four horizontal ones reuses the north layout.
                            baseX = northOffsetX;
                            baseY = northOffsetY;
                            baseZ = northOffsetZ;

                            rotX = defaultRotationX;
                            rotY = 90f + defaultRotationY + layingRotation;
                            rotZ = defaultRotationZ;
                        }
                    }

                    // Apply item transforms

                    if (!(transformX == 0 && transformY == 0 && transformZ == 0)) {
                        // Rotates the configured shift into the block's frame: north uses it as
                        // is, south flips Z, and east and west swap X and Z with opposite signs;
                        // the transform is skipped when all three parts are exactly zero.
                        switch (facing) {
                            case NORTH -> {
                                baseX += transformX;
                                baseY += transformY;
                                baseZ += transformZ;
                            }
                            case SOUTH -> {
                                baseX += transformX;
                                baseY += transformY;
                                baseZ -= transformZ;
                            }
                            case EAST -> {
                                // Example for east: a shift of (0.1, 0, 0.2) moves base X by -0.2
                                // and base Z by +0.1.
                                baseX -= transformZ;  // Swap X and Z for east/west
                                baseY += transformY;
                                baseZ += transformX;
                            }
                            case WEST -> {
                                baseX += transformZ;  // Swap X and Z for east/west
                                baseY += transformY;
                                baseZ -= transformX;
                            }
                        }
                    }

                    // Apply random offsets for additional items
                    if (i > 0) {
                        // Key slot*10 + i; the X draw spans [-0.2, 0.2) and is clamped to [-0.1,
                        // 0.1], so a draw of 0.15 becomes 0.1.
                        xOffset = itemXOffsets.computeIfAbsent(slot * 10 + i,
                                k -> {
                                    float baseOffset = -0.2f + random.nextFloat() * 0.4f;

                                    return Math.max(-0.1f, Math.min(0.1f, baseOffset));
                                });

                        yOffset = itemYOffsets.computeIfAbsent(slot * 10 + i,
                                k -> {
                                    return (random.nextFloat() - 0.5f) * 0.01f;

                                });

                        // Z draw spans [-0.5, 0.5); the clamp leaves it unchanged, so Z scatter is
                        // wider than X.
                        zOffset = itemZOffsets.computeIfAbsent(slot * 10 + i,
                                k -> {
                                    float baseOffset = -0.5f + random.nextFloat() * 1.0f;

                                    return Math.max(-0.5f, Math.min(0.5f, baseOffset));
                                });

                        // Adjust offsets based on facing direction

                        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                            // For north and south the wide spread is moved onto X, so the scatter
                            // always runs along the same side of the block relative to its facing.
                            float temp = xOffset;

                            xOffset = zOffset;
                            zOffset = temp;
                        }

                        // The pile gains height only from this tiny Y jitter of at most ±0.005.
                        baseX += xOffset;
                        baseY += yOffset;
                        baseZ += zOffset;
                    }

                    // Apply all transformations
                    poseStack.m_252880_(baseX, baseY, baseZ);
                    // Translation comes first, so the rotations below turn the item about its own
                    // placed position rather than the block origin.
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));

                    // Random rotation if multiple items
                    if (i > 0) {
                        // Angle is k*30 plus up to ±10 degrees; for slot 1 copy 2, k is 12, so
                        // about 360 ± 10 degrees.
                        float itemRotation = itemRotations.computeIfAbsent(slot * 10 + i,
                                k -> (k * 30.0f) + (random.nextFloat() - 0.5f) * 20.0f);

                        poseStack.m_252781_(Axis.f_252403_.m_252977_(itemRotation));
                    }

                    // Rescale
                    float scale = transform != null ?
                            (float) transform.scale : 1.0f;

                    // Scale is applied last, after all translations, so it resizes the item
                    // without moving where it sits.
                    poseStack.m_85841_(scale, scale, scale);

                    // Modifications complete; rendering item

                    ItemStack renderStack = itemStack.m_41777_(); // Cloning item
                    renderStack.m_41764_(1); // Always render a single item, regardless of the original or cloned stack size

                    Minecraft.m_91087_().m_91291_().m_269128_(
                            renderStack,
                            ItemDisplayContext.GROUND,
                            combinedLight,
                            combinedOverlay,
                            poseStack, buffer,
                            blockEntity.m_58904_(), 0
                    );
                    poseStack.m_85849_();
                }
            }
        }
    }

    /**
     * For each non-empty output slot, draws up to the configured cap of copies, scattering them
     * and then lifting each copy until it clears every copy already placed in this call.
     */
    private void renderOutputItems(ScrapperBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
        MultiBufferSource buffer, int combinedLight, int combinedOverlay) {

        ItemStackHandler outputInventory = blockEntity.getOutputItemHandler();
        BlockState state = blockEntity.m_58900_();
        Direction facing = state.m_61143_(ScrapperBlock.FACING);

        // Output items rendering handling

        // The following will render each item as a single stack and handle collision detection for multiple stacks
        // at different slots

        List<ItemPosition> itemPositions = new ArrayList<>();

        // The collision list is rebuilt every call, so stacking depends only on slot order and the
        // cached offsets, giving the same pile each frame.
        for (int slot = 0; slot < outputInventory.getSlots(); slot++) {
            ItemStack itemStack = outputInventory.getStackInSlot(slot);
            if (!itemStack.m_41619_()) {

                // Unlike inputs, copy 0 also gets random offsets here, and no TransformConfig data
                // is read.
                int renderCount = Math.min(itemStack.m_41613_(), ClientConfig.MAX_OUTPUT_ITEMS_RENDERED.get());

                for (int i = 0; i < renderCount; i++) {
                    poseStack.m_85836_();
                    poseStack.m_85837_(0.0, 0.96, 0.0); // Output item height

                    // Output keys are (slot + 1) * 64 + i; for example, slot 0 copy 3 uses key 67.
                    float xOffset = itemXOffsets.computeIfAbsent((slot + 1) * 64 + i,
                        k -> {
                            float baseOffset = -0.2f + random.nextFloat() * 0.4f;

                            return Math.max(-0.1f, Math.min(0.1f, baseOffset));
                        });
                    float zOffset = itemZOffsets.computeIfAbsent((slot + 1) * 64 + i,
                        k -> {
                            float baseOffset = -0.5f + random.nextFloat() * 1.0f;

                                return Math.max(-0.5f, Math.min(0.5f, baseOffset));
                            });

                    // Adjust for facing direction
                    if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                        // Same axis swap as the input pass, putting the wider spread on X for
                        // north and south.
                        float temp = xOffset;
                        xOffset = zOffset;
                        zOffset = temp;
                    }

                    float baseX = 0.0f;
                    float baseY = 0.0f;
                    float baseZ = 0.0f;

                    // Only the four horizontal facings are handled; for any other the base stays
                    // at zero and the random offsets are not added.
                    switch (facing) {
                        case NORTH -> {
                            baseX = northOffsetX + xOffset;
                            baseY = northOffsetY;
                            baseZ = northOffsetZ + zOffset;
                        }
                        case SOUTH -> {
                            baseX = southOffsetX + xOffset;
                            baseY = southOffsetY;
                            baseZ = southOffsetZ + zOffset;
                        }
                        case EAST -> {
                            baseX = eastOffsetX + xOffset;
                            baseY = eastOffsetY;
                            baseZ = eastOffsetZ + zOffset;
                        }
                        case WEST -> {
                            baseX = westOffsetX + xOffset;
                            baseY = westOffsetY;
                            baseZ = westOffsetZ + zOffset;
                        }
                    }

                    // Check for collisions and adjust height if needed
                    ItemPosition currentPos = new ItemPosition(baseX, baseY, baseZ);
                    // Lift accumulated in 1/32 steps; it starts at zero for every copy.
                    float heightOffset = 0.0f;

                    // Loop and modify the Y position until no collision is detected
                    while (true) {
                        boolean hasOverlap = false;
                        // Re-tests from the block's base height plus the lift so far; the loop
                        // ends because the list is finite and the lift only grows until the copy
                        // is above every overlapping entry.
                        currentPos.y = baseY + heightOffset;

                        for (ItemPosition pos : itemPositions) {
                            if (currentPos.isOverlapping(pos)) {
                                hasOverlap = true;
                                // After a hit, the scan restarts from the first stored position,
                                // since the new height may now overlap an entry that was clear
                                // before.
                                heightOffset += 0.03125f; // Increment height offset to avoid collision
                                break;
                            }
                        }

                        if (!hasOverlap) {

                            // Records the final lifted spot so later copies, including those from
                            // later slots, stack on top of it.
                            itemPositions.add(new ItemPosition(baseX, baseY + heightOffset, baseZ));

                            // Apply position and rotation
                            poseStack.m_252880_(baseX, baseY + heightOffset, baseZ);

                            // Same base angles as the input pass for north, south and east; west
                            // uses 180° on Z here rather than 90°.
                            switch (facing) {
                                case NORTH -> {
                                    poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(90f + defaultRotationY));
                                    poseStack.m_252781_(Axis.f_252403_.m_252977_(defaultRotationZ));
                                }
                                case SOUTH -> {
                                    poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f + defaultRotationY));
                                    poseStack.m_252781_(Axis.f_252403_.m_252977_(180f + defaultRotationZ));
                                }
                                case EAST -> {
                                    poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f + defaultRotationY));
                                    poseStack.m_252781_(Axis.f_252403_.m_252977_(90f + defaultRotationZ));
                                }
                                case WEST -> {
                                    poseStack.m_252781_(Axis.f_252529_.m_252977_(defaultRotationX));
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(90f + defaultRotationY));
                                    poseStack.m_252781_(Axis.f_252403_.m_252977_(180f + defaultRotationZ));
                                }
                            }

                            // Apply rotation variation
                            float itemRotation = itemRotations.computeIfAbsent((slot + 1) * 64 + i,
                                k -> (k * 30.0f) + (random.nextFloat() - 0.5f) * 20.0f);

                            // Apply scale variation

                            float scaleVariation = itemScales.computeIfAbsent((slot + 1) * 64 + i,
                                k -> 1.0f + (random.nextFloat() - 0.5f) * 0.1f);

                            // Random spin and a scale of 1 ± 0.05 are applied after the facing
                            // rotations, so they act in the item's own frame.
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(itemRotation));
                            poseStack.m_85841_(scaleVariation, scaleVariation, scaleVariation);

                            // Render a single copy of the item

                            ItemStack singleStack = itemStack.m_41777_(); // Cloning item
                            singleStack.m_41764_(1); // Always render a single item, regardless of the original or cloned stack size

                            Minecraft.m_91087_().m_91291_().m_269128_(
                                singleStack,
                                ItemDisplayContext.GROUND,
                                combinedLight,
                                combinedOverlay,
                                poseStack,
                                buffer,
                                blockEntity.m_58904_(),
                                0
                            );

                            poseStack.m_85849_();
                            // Leaves the retry loop once this copy has been drawn; without it the
                            // copy would be drawn again and again.
                            break;
                        }
                    }
                }
            }
        }
    }
}

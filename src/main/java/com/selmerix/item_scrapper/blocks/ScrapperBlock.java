/*
 * Defines a machine that occupies two adjacent blocks: a main part, which alone gets a
 * ScrapperBlockEntity, and a secondary part with IS_MAIN false placed beside it. Every handler
 * first derives the main position from FACING and IS_MAIN, so clicks, hits and breaks on either
 * part act on the one block entity. Right-clicking on the server pulls items out of the entity,
 * and hitting with the scrapping hammer forwards a hit to it. Breaking either part drops both
 * inventories and clears both positions. The ticker is supplied only when the level's f_46443_
 * flag is false.
 */
package com.selmerix.item_scrapper.blocks;

import com.selmerix.item_scrapper.ItemScrapper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemStackHandler;

public class ScrapperBlock extends BaseEntityBlock {
    /**
     * FACING and IS_MAIN together locate the partner part: a main part finds the secondary by
     * stepping toward facing.m_122428_(), and a secondary part finds the main by stepping toward
     * facing.m_122427_().
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty IS_MAIN = BooleanProperty.m_61465_("is_main");

    public ScrapperBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is a main part facing north; placement overrides FACING, and the
        // secondary copy overrides IS_MAIN.
        this.m_49959_(
                this.f_49792_.m_61090_()
                        .m_61124_(FACING, Direction.NORTH)
                        .m_61124_(IS_MAIN, true)
        );
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // Both shape overrides return this same box, so keep them in step when changing the
        // bounds.
        return Shapes.m_166049_(0.001, 0.0, 0.001, 0.998, 0.9375, 0.998);
    }

    @Override
    public VoxelShape m_5939_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return Shapes.m_166049_(0.001, 0.0, 0.001, 0.998, 0.9375, 0.998);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, because the constructor and the placement methods
        // set them on this block's states, and setting an undeclared property fails.
        builder.m_61104_(FACING, IS_MAIN);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A click on the secondary part is redirected to the main part, the only one with a block
        // entity; mainState is read there only for the pickup sound.
        Direction facing = state.m_61143_(FACING);
        BlockPos mainPos = state.m_61143_(IS_MAIN) ? pos : pos.m_121945_(facing.m_122427_());
        BlockState mainState = level.m_8055_(mainPos);

        // All extraction happens when m_5776_ is false, the side the handlers log as SERVER; the
        // other side falls through to CONSUME.
        if (!level.m_5776_()) {
            BlockEntity be = level.m_7702_(mainPos);
            if (be instanceof ScrapperBlockEntity entity) {
                if (!player.m_6144_()) {
                    // Normal right-click: take 1 item from output if available, else from input
                    boolean gotFromOutput = false;
                    // Scans the 20 output slots in index order and takes one item from the first
                    // non-empty slot, then stops. For example, if slot 0 is empty and slot 3 holds
                    // 5 items, 4 are left in slot 3 and one sound plays.
                    for (int i = 0; i < entity.getOutputItemHandler().getSlots(); i++) {
                        ItemStack extracted = entity.getOutputItemHandler().extractItem(i, 1, false);
                        if (!extracted.m_41619_()) {
                            // If the inventory call returns false, the same stack object is passed
                            // to m_36176_, so the extracted item is not simply discarded.
                            if (!player.m_150109_().m_150079_(extracted)) player.m_36176_(extracted, false);
                            ScrapperEffects.playItemPickupSound(level, mainPos, mainState);
                            gotFromOutput = true;
                            break;
                        }
                    }

                    // The input slot is touched only when every output slot was empty, so finished
                    // items are always returned before unprocessed input.
                    if (!gotFromOutput) {
                        // No outputs, take 1 from input
                        ItemStack extracted = entity.getInputItemHandler().extractItem(0, 1, false);
                        if (!extracted.m_41619_()) {
                            if (!player.m_150109_().m_150079_(extracted)) player.m_36176_(extracted, false);
                            ScrapperEffects.playItemPickupSound(level, mainPos, mainState);
                        }
                    }
                } else {
                    // Sneaking right-click: take all items from outputs if available, else from input
                    boolean gotFromOutput = false;
                    // Unlike the single-item branch, this loop has no break: each non-empty output
                    // slot gives up to 64 items and plays its own sound, so three filled slots
                    // mean three sounds.
                    for (int i = 0; i < entity.getOutputItemHandler().getSlots(); i++) {
                        ItemStack extracted = entity.getOutputItemHandler().extractItem(i, 64, false);
                        if (!extracted.m_41619_()) {
                            if (!player.m_150109_().m_150079_(extracted)) player.m_36176_(extracted, false);
                            ScrapperEffects.playItemPickupSound(level, mainPos, mainState);
                            gotFromOutput = true;
                        }
                    }

                    // Input slot 0 is emptied, up to 64 items, only if no output slot gave
                    // anything.
                    if (!gotFromOutput) {
                        // No outputs, take everything from input
                        ItemStack extracted = entity.getInputItemHandler().extractItem(0, 64, false);
                        if (!extracted.m_41619_()) {
                            if (!player.m_150109_().m_150079_(extracted)) player.m_36176_(extracted, false);
                            ScrapperEffects.playItemPickupSound(level, mainPos, mainState);
                        }
                    }
                }

                // SUCCESS is returned only when the main position holds a ScrapperBlockEntity on
                // the server side; every other case returns CONSUME.
                return InteractionResult.SUCCESS;
            }
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
        Direction facing = state.m_61143_(FACING);
        BlockPos mainPos = state.m_61143_(IS_MAIN) ? pos : pos.m_121945_(facing.m_122427_());

        // A hit counts only while m_21205_ returns the scrapping hammer, and that same item is the
        // one addHit damages.
        if (player.m_21205_().m_150930_(ItemScrapper.SCRAPPING_HAMMER.get())) {
            BlockEntity be = level.m_7702_(mainPos);
            if (be instanceof ScrapperBlockEntity entity && !level.m_5776_()) {
                // The value from m_36403_(0.0f) must reach 0.2 and is then passed on as the hit's
                // scale. For example, 0.15 is ignored, while 0.8 adds a hit with scale 0.8.
                var attackCooldown = player.m_36403_(0.0f);
                if(attackCooldown >= 0.2f) {
                    entity.addHit(attackCooldown, player); // Only on server
                }
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // Only the main part gets a block entity; returning null for the secondary is why every
        // handler first resolves mainPos.
        if (pState.m_61143_(IS_MAIN)) {
            return new ScrapperBlockEntity(pPos, pState);
        }

        return null;
    }

    public void m_6402_(Level pLevel, BlockPos pPos, BlockState pState, @Nullable LivingEntity pPlacer, ItemStack pStack) {
        Direction facing = pState.m_61143_(FACING);
        // Writes the secondary part beside the placed main part as a copy of its state with
        // IS_MAIN false, so both parts share FACING.
        BlockPos secondaryPos = pPos.m_121945_(facing.m_122428_());
        pLevel.m_7731_(secondaryPos, pState.m_61124_(IS_MAIN, false), 3);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext pContext) {
        Direction placementDirection = pContext.m_8125_().m_122424_();
        BlockPos clickedPos = pContext.m_8083_();
        Level level = pContext.m_43725_();
        BlockPos secondaryPos = clickedPos.m_121945_(placementDirection.m_122428_());

        BlockState secondaryState = level.m_8055_(secondaryPos);

        // Returns a main-part state only if the secondary position's current state passes m_60629_
        // for this context; otherwise it returns null, so no state is offered for the placement.
        if (secondaryState.m_60629_(pContext)) {
            return this.m_49966_()
                    .m_61124_(FACING, placementDirection)
                    .m_61124_(IS_MAIN, true);
        }

        return null;
    }

    @Override
    public void m_5707_(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        Direction facing = pState.m_61143_(FACING);
        BlockPos mainPos = pState.m_61143_(IS_MAIN) ? pPos : pPos.m_121945_(facing.m_122427_());
        BlockPos secondaryPos = pState.m_61143_(IS_MAIN) ? pPos.m_121945_(facing.m_122428_()) : pPos;

        // The block item is added back only for a ServerPlayer in SURVIVAL; any other game type,
        // or a player that is not a ServerPlayer, gets no block item from this method.
        boolean isInSurvival = false;
        if (pPlayer instanceof ServerPlayer serverPlayer) {
            isInSurvival = serverPlayer.f_8941_.m_9290_() == GameType.SURVIVAL;
        }

        if(!pLevel.f_46443_ && isInSurvival) {
            m_49840_(pLevel, pPos, new ItemStack(this));
        }

        if(!pLevel.f_46443_) {
            // Each non-empty stack in the input slot and the 20 output slots is passed to
            // Containers.m_18992_ at mainPos's coordinates.
            if (pLevel.m_7702_(mainPos) instanceof ScrapperBlockEntity be) {
                // Drop input items
                ItemStackHandler inputHandler = be.getInputItemHandler();
                for (int i = 0; i < inputHandler.getSlots(); i++) {
                    ItemStack stack = inputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(pLevel, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                // Drop output items
                ItemStackHandler outputHandler = be.getOutputItemHandler();
                for (int i = 0; i < outputHandler.getSlots(); i++) {
                    ItemStack stack = outputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(pLevel, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                be.m_7651_(); // Mark block entity for removal
            }
        }

        // When f_46443_ is true, m_142052_ is called for the partner part with that part's current
        // state.
        if(pLevel.f_46443_) {
            pLevel.m_142052_(pState.m_61143_(IS_MAIN) ? secondaryPos : mainPos, pLevel.m_8055_(pState.m_61143_(IS_MAIN) ? secondaryPos : mainPos));
        }

        // Both positions are removed explicitly, so breaking either part clears the whole machine.
        pLevel.m_7471_(mainPos, false);
        pLevel.m_7471_(secondaryPos, false);

        super.m_5707_(pLevel, pPos, pState, pPlayer);
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // No ticker is returned when f_46443_ is true; otherwise m_152132_ pairs the requested
        // type with SCRAPPER_BLOCK_ENTITY and ScrapperBlockEntity.tick.
        return pLevel.f_46443_ ? null :
               m_152132_(pBlockEntityType, ModBlockEntities.SCRAPPER_BLOCK_ENTITY.get(),
                       (level, pos, state, entity) -> ScrapperBlockEntity.tick(level, pos, state, entity));
    }

    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        Direction facing = pState.m_61143_(FACING);
        // Repeats the inventory drop of m_5707_ against the main part's entity, then clears the
        // partner position.
        BlockPos mainPos = pState.m_61143_(IS_MAIN) ? pPos : pPos.m_121945_(facing.m_122427_());

        if (!pLevel.f_46443_) {
            if (pLevel.m_7702_(mainPos) instanceof ScrapperBlockEntity be) {
                // Drop input items
                ItemStackHandler inputHandler = be.getInputItemHandler();
                for (int i = 0; i < inputHandler.getSlots(); i++) {
                    ItemStack stack = inputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(pLevel, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                // Drop output items
                ItemStackHandler outputHandler = be.getOutputItemHandler();
                for (int i = 0; i < outputHandler.getSlots(); i++) {
                    ItemStack stack = outputHandler.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(pLevel, mainPos.m_123341_(), mainPos.m_123342_(), mainPos.m_123343_(), stack);
                    }
                }

                be.m_7651_(); // Mark block entity for removal
            }
        }

        // A main part removes the position toward m_122428_ (its secondary), and a secondary part
        // removes the position toward m_122427_ (its main), mirroring the offsets used for mainPos
        // and in m_6402_.
        if (pState.m_61143_(IS_MAIN)) {
            pLevel.m_7471_(pPos.m_121945_(facing.m_122428_()), false);
        } else {
            pLevel.m_7471_(pPos.m_121945_(facing.m_122427_()), false);
        }

        super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
    }
}

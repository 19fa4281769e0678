// Stand-in for Minecraft 1.20.1's LootContextParams (not the game's code).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("origin");
    public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>("block_state");
    public static final LootContextParam<ItemStack> f_81463_ = new LootContextParam<>("tool");
}

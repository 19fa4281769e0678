// Stand-in for Minecraft 1.20.1's LootContextParamSets (not the game's code).
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet f_81421_ = new LootContextParamSet("block");
}

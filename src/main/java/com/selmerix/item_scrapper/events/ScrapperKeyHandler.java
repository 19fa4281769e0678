/*
 * Lets a client player insert the held item into a scrapper block by pressing a dedicated key
 * while looking at it. On each key input event it checks the crosshair target, confirms the block
 * is a ScrapperBlock and that the held item has a scrap config in the client's data, resolves the
 * two-block scrapper to its main half, and sends a ScrapperInsertItemPacket carrying that position
 * to the server. When any check fails, nothing is sent.
 */
package com.selmerix.item_scrapper.events;

import com.selmerix.item_scrapper.blocks.ScrapperBlock;
import com.selmerix.item_scrapper.client.KeyBindings;
import com.selmerix.item_scrapper.data.ScrapperDataManager;
import com.selmerix.item_scrapper.networking.ModNetworking;
import com.selmerix.item_scrapper.packets.ScrapperInsertItemPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "item_scrapper", value = Dist.CLIENT)
public class ScrapperKeyHandler {

    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // The local player is null until a world is joined, so presses before that do nothing.
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        if (KeyBindings.PLACE_ITEM_KEY.m_90859_()) {
            HitResult hitResult = mc.f_91077_;
            if (hitResult != null && hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                Level level = player.m_9236_();
                BlockPos lookingAtPos = blockHitResult.m_82425_();
                BlockState blockState = level.m_8055_(lookingAtPos);

                if (blockState.m_60734_() instanceof ScrapperBlock) {

                    ItemStack heldItem = player.m_21205_();
                    if (!heldItem.m_41619_()) {
                        // The lookup receives the item id as a string, the stack's tag and the
                        // level; a null result means the item is not scrappable, and no packet is
                        // sent.
                        String itemId = level.m_9598_().m_175515_(Registries.f_256913_).m_7981_(heldItem.m_41720_()).toString();
                        if (ScrapperDataManager.getConfigForItem(itemId, heldItem.m_41783_(), level) != null) {

                            BlockPos mainPos = lookingAtPos;

                            // The secondary half points to the main half via its facing
                            if (!blockState.m_61143_(ScrapperBlock.IS_MAIN)) {
                                // The secondary half is shifted one block in a direction derived
                                // from its FACING value, so the packet always names the main
                                // half's position.
                                mainPos = lookingAtPos.m_121945_(blockState.m_61143_(ScrapperBlock.FACING).m_122427_());
                            }

                            ModNetworking.sendToServer(new ScrapperInsertItemPacket(mainPos));
                        }
                    }
                }
            }
        }
    }
}

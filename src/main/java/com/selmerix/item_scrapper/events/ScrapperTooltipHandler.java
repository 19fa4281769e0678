/*
 * Appends scrapper details to item tooltips on the client when the hovered stack has a scrap
 * config. The config is looked up from the item's registry id, its tag and the client level, and
 * each extra line appears only if its own ClientConfig toggle is on. Lines are added in a fixed
 * order: scrappable marker, required hits, explosion chance, durability note, then the recipe
 * return range.
 */
package com.selmerix.item_scrapper.events;

import com.selmerix.item_scrapper.configs.ClientConfig;
import com.selmerix.item_scrapper.configs.json.Scrapper_conversionsConfig;
import com.selmerix.item_scrapper.data.ScrapperDataManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "item_scrapper", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT )
public class ScrapperTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The config lookup needs a client level, so tooltips drawn while no world is loaded get
        // no extra lines.
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }
        
        ItemStack stack = event.getItemStack();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        
        // An item missing from the Forge item registry yields a null key, and such stacks are
        // skipped.
        if (itemId == null) {
            return;
        }
        
        Scrapper_conversionsConfig.ScrapConfig config = ScrapperDataManager.getConfigForItem(
                itemId.toString(),
                stack.m_41783_(),
                Minecraft.m_91087_().f_91073_
        );
        
        if (config != null) {
            // Check if we should show the indicator
            if (ClientConfig.SHOW_SCRAPPABLE_INDICATOR.get()) {
                event.getToolTip().add(Component.m_237115_("tooltip.item_scrapper.scrappable")
                        .m_130940_(ChatFormatting.GREEN));
            }

            if (ClientConfig.SHOW_REQUIRED_HITS.get()) {
                // Values are shown with one decimal place, so a requiredHits of 4 displays as 4.0
                // and one of 2.25 displays as 2.3.
                event.getToolTip().add(Component.m_237110_("tooltip.item_scrapper.required_hits", 
                        String.format("%.1f", config.requiredHits))
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
            
            // An explosion chance of zero or below leaves this line out even when the toggle is
            // on.
            if (ClientConfig.SHOW_EXPLOSION_CHANCE.get() && config.explosionChance > 0) {
                event.getToolTip().add(Component.m_237110_("tooltip.item_scrapper.explosion_chance", 
                        String.format("%.1f", config.explosionChance))
                        .m_130940_(ChatFormatting.RED));
            }
            
            if (ClientConfig.SHOW_DURABILITY_INFO.get() && config.useDurabilityMultiplier) {
                event.getToolTip().add(Component.m_237115_("tooltip.item_scrapper.durability_multiplier")
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
            
            // Show return amount for recipe-based items
            if (ClientConfig.SHOW_RETURN_AMOUNT.get() && config.lootable.isAutoGenerateFromRecipe()) {
                // The min and max range only appears for configs that generate their loot from
                // recipes, and it is skipped when no ReturnAmount is set.
                Scrapper_conversionsConfig.ReturnAmount returnAmount = config.lootable.getReturnAmount();
                if (returnAmount != null) {
                    event.getToolTip().add(Component.m_237110_("tooltip.item_scrapper.return_amount",
                            String.format("%.1f", returnAmount.min),
                            String.format("%.1f", returnAmount.max))
                            .m_130940_(ChatFormatting.GOLD));
                }
            }
        }
    }
}

/*
 * Client-side tests on a world with three scrap configs and a nugget transform. They check tooltip
 * lines and the client config switches that hide them, and where the block entity renderer draws
 * input and output copies. They also check the config screen's sliders and toggles, and that JEI
 * shows one recipe per config and rebuilds the list on reload and on leaving.
 */
package com.selmerix.item_scrapper.client;

import static com.selmerix.item_scrapper.TestWorld.POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerix.item_scrapper.TestWorld;
import com.selmerix.item_scrapper.blocks.ScrapperBlockEntity;
import com.selmerix.item_scrapper.configs.ClientConfig;
import com.selmerix.item_scrapper.integration.jei.ItemScrapperJEIPlugin;
import com.selmerix.item_scrapper.integration.jei.recipe.ScrapperJEIRecipe;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.gui.widget.ForgeSlider;

import standin.Game;

class ClientSideTest {
    /**
     * Two entries for one item: the first needs Variant:gold NBT and sets explosion and durability
     * options, the second is a plain 20% to 40% fallback.
     */
    private static final String SWORD_CONFIGS = "[" + TestWorld.recipeEntry("minecraft:iron_sword", 50, 100,
            ",'requiredNbt':'{Variant:gold}','explosionChance':2.5,'useDurabilityMultiplier':true") + ","
            + TestWorld.recipeEntry("minecraft:iron_sword", 20, 40, "") + "]";

    private static ServerPlayer start() {
        String[] sword = TestWorld.scrapConfig("sword", "minecraft:iron_sword", SWORD_CONFIGS);
        // The stick uses a loot table config, and the nugget reuses both sword entries, so five
        // configs are synced in all.
        String[] stick = TestWorld.scrapConfig("stick", "minecraft:stick", "[{'lootable':{'lootTable':'test:scrap'},'requiredHits':1}]");
        String[] nugget = TestWorld.scrapConfig("nugget", "minecraft:iron_nugget", SWORD_CONFIGS);
        return TestWorld.start(sword[0], sword[1], stick[0], stick[1], nugget[0], nugget[1], TestWorld.SWORD_RECIPE, TestWorld.SWORD_RECIPE_JSON,
                "data/test/item_scrapper/transforms/nugget.json", "{'minecraft:iron_nugget':{'xLocation':0.25}}");
    }

    @Test
    void tooltipsShowTheScrapConfigLinesThatTheClientConfigSwitchesOn() {
        start();
        ItemStack gold = new ItemStack(Items.f_42383_);
        // The Variant tag selects the first entry, so explosion and durability lines appear.
        gold.m_41784_().m_128359_("Variant", "gold");
        assertEquals(List.of("minecraft:iron_sword", "Scrappable", "Required hits: 2.0", "Explosion chance: 2.5%",
                "Return scales with durability", "Returns 50.0% to 100.0%"), Game.tooltip(gold).stream().map(Component::getString).toList());
        // A plain sword falls to the second entry, which has no explosion or durability lines.
        assertEquals(List.of("minecraft:iron_sword", "Scrappable", "Required hits: 2.0", "Returns 20.0% to 40.0%"),
                Game.tooltip(new ItemStack(Items.f_42383_)).stream().map(Component::getString).toList());

        ClientConfig.SHOW_SCRAPPABLE_INDICATOR.set(false);
        ClientConfig.SHOW_REQUIRED_HITS.set(false);
        ClientConfig.SHOW_EXPLOSION_CHANCE.set(false);
        ClientConfig.SHOW_DURABILITY_INFO.set(false);
        ClientConfig.SHOW_RETURN_AMOUNT.set(false);
        // With all five switches off only the item name is left, the same as for the unconfigured
        // diamond.
        assertEquals(1, Game.tooltip(gold).size());
        assertEquals(1, Game.tooltip(new ItemStack(Items.f_42415_)).size());
    }

    @Test
    void theRendererDrawsInputCopiesMovedByTheTransformAndOutputsWithoutOverlap() {
        ServerPlayer player = start();
        // Caps the drawn copies at 3 for the input and 4 for each output stack.
        ClientConfig.MAX_INPUT_ITEMS_RENDERED.set(3);
        ClientConfig.MAX_OUTPUT_ITEMS_RENDERED.set(4);
        ScrapperBlockEntity scrapper = TestWorld.placeScrapper(player, POS, Direction.SOUTH);
        scrapper.getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42749_, 5));
        scrapper.getOutputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42416_, 9));
        scrapper.getOutputItemHandler().setStackInSlot(1, new ItemStack(Items.f_42398_, 2));

        List<ItemRenderer.Drawn> drawn = Game.render(0f);
        // 5 nuggets are capped at 3, 9 ingots at 4, and 2 sticks stay 2, giving 9 draws.
        assertEquals(3 + 4 + 2, drawn.size());
        // The first draw is an input copy; its x of 0.25 comes from the nugget transform.
        assertEquals(List.of(0.25f, 0.96f, 0.5f), List.of(drawn.get(0).pose().m30(), drawn.get(0).pose().m31(), drawn.get(0).pose().m32()));
        List<ItemRenderer.Drawn> outputs = drawn.subList(3, drawn.size());
        for (ItemRenderer.Drawn a : outputs) {
            for (ItemRenderer.Drawn b : outputs) {
                float dx = a.pose().m30() - b.pose().m30(), dy = a.pose().m31() - b.pose().m31(), dz = a.pose().m32() - b.pose().m32();
                // Two output copies must sit at least 1/32 apart vertically (with a 1e-4
                // tolerance) or 0.15 apart horizontally.
                assertTrue(a == b || Math.abs(dy) >= 0.03125f - 1e-4f || Math.sqrt(dx * dx + dz * dz) >= 0.15f);
            }
        }

        for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.WEST)) {
            // Scrappers facing three other directions each add one sword draw, at positions spread
            // along x.
            TestWorld.placeScrapper(player, new BlockPos(facing.ordinal() * 10, 64, 10), facing)
                    .getInputItemHandler().setStackInSlot(0, new ItemStack(Items.f_42383_));
        }
        assertEquals(3 + 4 + 2 + 3, Game.render(0.5f).size());
    }

    @Test
    void theConfigScreenFromTheModsListChangesTheClientConfig() {
        start();
        Screen parent = new Screen(Component.m_237113_("Mods")) {};
        List<?> widgets = Game.openConfigScreen(parent).m_6702_();
        // Two sliders, five toggle buttons and one Done button.
        assertEquals(8, widgets.size());
        assertEquals(2, widgets.stream().filter(ForgeSlider.class::isInstance).count());
        assertEquals(5, widgets.stream().filter(CycleButton.class::isInstance).count());

        ((ForgeSlider) widgets.get(0)).setValue(12);
        ((ForgeSlider) widgets.get(1)).setValue(99);
        // 12 is kept as given, while 99 on the output slider is held at 64.
        assertEquals(12, ClientConfig.MAX_INPUT_ITEMS_RENDERED.get());
        assertEquals(64, ClientConfig.MAX_OUTPUT_ITEMS_RENDERED.get());
        boolean explosion = ClientConfig.SHOW_EXPLOSION_CHANCE.get();
        boolean returnAmount = ClientConfig.SHOW_RETURN_AMOUNT.get();
        ((CycleButton<?>) widgets.get(5)).m_5691_();
        // Widget 5 flips only the explosion chance switch; the return amount switch is unchanged.
        assertEquals(!explosion, ClientConfig.SHOW_EXPLOSION_CHANCE.get());
        assertEquals(returnAmount, ClientConfig.SHOW_RETURN_AMOUNT.get());
        assertTrue(((AbstractWidget) widgets.get(2)).m_6035_().getString().startsWith("Show Scrappable"));

        // The last widget is Done, which returns to the screen the config screen was opened from.
        Button done = (Button) widgets.get(7);
        assertEquals("Done", done.m_6035_().getString());
        done.m_5691_();
        assertSame(parent, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void jeiShowsOneScrappingRecipePerSyncedConfigAndRefreshesOnSync() {
        start();
        List<Object> recipes = Game.JEI.recipes.get(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE);
        // Two sword entries, one stick entry and two nugget entries give five recipes.
        assertEquals(5, recipes.size());
        assertEquals(List.of("1 item_scrapper:scrapper_block", "1 item_scrapper:scrapping_hammer"),
                Game.JEI.catalysts.get(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE).stream().map(ItemStack::toString).toList());

        // The recipe whose input carries NBT is the gold variant sword.
        ScrapperJEIRecipe gold = recipes.stream().map(ScrapperJEIRecipe.class::cast)
                .filter(r -> r.getInput().m_41783_() != null && r.getInput().m_41720_() == Items.f_42383_).findFirst().orElseThrow();
        assertEquals("1 minecraft:iron_sword{Variant:\"gold\"}", gold.getInput().toString());
        // The outputs show the full sword recipe ingredients.
        assertEquals(List.of("1 minecraft:stick", "2 minecraft:iron_ingot"), gold.getOutputs().stream().map(ItemStack::toString).sorted().toList());
        assertEquals(List.of("Hits: 2.0", "Return: 50.0% - 100.0%", "Explosion: 2.5%", "Scales with durability", "From: minecraft:iron_sword"),
                Game.JEI.draw(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE, gold));
        // Three slots: the input and its two outputs.
        assertEquals(3, Game.JEI.layout(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE, gold).size());

        ScrapperJEIRecipe loot = recipes.stream().map(ScrapperJEIRecipe.class::cast)
                .filter(r -> r.getInput().m_41720_() == Items.f_42398_).findFirst().orElseThrow();
        // A loot table config shows a single output named after its table.
        assertEquals("Loot from: test:scrap", loot.getOutputs().get(0).m_41786_().getString());

        TestWorld.delete(TestWorld.PACK.resolve("data/test/item_scrapper/recipes/nugget.json"));
        Game.reload();
        // Deleting the nugget config and reloading removes its two recipes, leaving three.
        assertEquals(3, Game.JEI.recipes.get(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE).size());
        Game.leave();
        // Leaving the world empties the list.
        assertEquals(List.of(), Game.JEI.recipes.get(ItemScrapperJEIPlugin.SCRAPPER_RECIPE_TYPE));
    }
}

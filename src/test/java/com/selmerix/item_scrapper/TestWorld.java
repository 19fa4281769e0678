/*
 * Shared fixture for the integration tests. start stops any running server, wipes the world
 * folder, writes a test datapack from path and content pairs, boots the server and joins one
 * player. The other helpers build scrap config JSON, place a scrapper and set the player's held
 * item and hits. JSON is written with single quotes that write turns into double quotes, so no
 * content can hold a literal single quote.
 */
package com.selmerix.item_scrapper;

import com.selmerix.item_scrapper.blocks.ScrapperBlockEntity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import standin.Game;

/**
 * Test helper: a fresh world on a datapack made of the given files, with the player Steve logged in.
 */
public final class TestWorld {
    /**
     * Every test places its main scrapper here; a player facing south puts the secondary half one
     * block west of it.
     */
    public static final BlockPos POS = new BlockPos(0, 64, 0);
    public static final Path PACK = Path.of("world/datapacks/test");
    public static final String SWORD_RECIPE = "data/minecraft/recipes/iron_sword.json";
    /**
     * Two iron ingots and a stick, which is why full sword returns expect "2 minecraft:iron_ingot"
     * and "1 minecraft:stick".
     */
    public static final String SWORD_RECIPE_JSON = "{'type':'minecraft:crafting_shaped','pattern':['I','I','S'],"
            + "'key':{'I':{'item':'minecraft:iron_ingot'},'S':{'item':'minecraft:stick'}},'result':{'item':'minecraft:iron_sword'}}";

    /** A datapack scrap config file for one item; entries is the JSON array or object of its configs. */
    public static String[] scrapConfig(String name, String itemId, String entries) {
        // Returns a path and content pair meant to be spread into start; the content is an object
        // keyed by item id.
        return new String[] {"data/test/item_scrapper/recipes/" + name + ".json", "{'" + itemId + "':" + entries + "}"};
    }

    /** A recipe-based config entry returning min..max percent of the recipe after the given hits. */
    public static String recipeEntry(String recipeId, int min, int max, String extra) {
        // requiredHits is fixed at 2 and amountForMaxReturn at 1; tests that need other values use
        // String.replace on those exact substrings. extra is appended inside the entry, so it must
        // begin with a comma or be empty.
        return "{'lootable':{'autoGenerateFromRecipe':true,'recipeId':'" + recipeId + "','returnAmount':{'min':" + min
                + ",'max':" + max + "},'amountForMaxReturn':1},'requiredHits':2" + extra + "}";
    }

    public static ServerPlayer start(String... files) {
        // The previous test's server is stopped before its world folder is deleted underneath it.
        if (Game.server != null) Game.stopServer();
        delete(Path.of("world"));
        write(PACK.resolve("pack.mcmeta"), "{'pack':{'pack_format':15,'description':'test'}}");
        // files holds path and content pairs, so an odd count throws when files[i + 1] runs past
        // the end.
        for (int i = 0; i < files.length; i += 2) write(PACK.resolve(files[i]), files[i + 1]);
        Game.startServer(Path.of("world"));
        return Game.join("Steve");
    }

    public static ScrapperBlockEntity placeScrapper(ServerPlayer player, BlockPos pos, Direction playerFacing) {
        hold(player, ItemScrapper.SCRAPPER_BLOCK_ITEM.get(), 1);
        Game.place(player, pos, playerFacing);
        // A cast of null gives null when placing was refused, as in the creative test with an
        // occupied neighbour.
        return (ScrapperBlockEntity) Game.level().m_7702_(pos);
    }

    public static ItemStack hold(ServerPlayer player, ItemLike item, int count) {
        ItemStack stack = new ItemStack(item, count);
        // Replaces the main hand item; a count of 0 gives an empty hand, which the right-click
        // test relies on.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Hits the Scrapper with a fresh hammer at full attack strength. */
    public static void hitWithHammer(ServerPlayer player, BlockPos pos, int hits) {
        hold(player, ItemScrapper.SCRAPPING_HAMMER.get(), 1);
        for (int i = 0; i < hits; i++) Game.hit(player, pos);
    }

    public static void write(Path file, String json) {
        try {
            Files.createDirectories(file.getParent());
            // Every single quote becomes a double quote, including any inside string values.
            Files.writeString(file, json.replace('\'', '"'));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void delete(Path path) {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            // Reverse order visits children before their parent folders, because Files.delete
            // fails on a folder that is not empty.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

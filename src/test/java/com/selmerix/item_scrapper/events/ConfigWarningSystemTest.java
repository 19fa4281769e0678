/*
 * Checks the chat warning sent when no scrap configs are loaded. Every online player gets the
 * two-line red, bold message once. A reload that brings in a config sends nothing, and a reload
 * that removes it again sends the warning anew.
 */
package com.selmerix.item_scrapper.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selmerix.item_scrapper.TestWorld;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import standin.Game;

class ConfigWarningSystemTest {
    @Test
    void everyPlayerIsWarnedOnceWhenNoConfigsAreLoadedAndAReloadResetsIt() {
        ServerPlayer steve = TestWorld.start();
        // Alex joins beside the starting player, and both get the warning over the next two ticks.
        ServerPlayer alex = new ServerPlayer(Game.level(), "Alex");
        Game.server.m_6846_().m_11314_().add(alex);
        Game.tick();
        Game.tick();

        assertEquals(List.of("\u26a0 No Item Scrapper content config pack detected! \u26a0",
                "Please ensure you have installed a compatible datapack or mod with Item Scrapper configurations."),
                alex.receivedMessages.stream().map(Component::getString).toList());
        assertEquals(List.of(ChatFormatting.RED, ChatFormatting.BOLD), ((MutableComponent) steve.receivedMessages.get(0)).styles);

        String[] config = TestWorld.scrapConfig("stick", "minecraft:stick", "{'lootable':{'lootTable':'test:scrap'},'requiredHits':1}");
        TestWorld.write(TestWorld.PACK.resolve(config[0]), config[1]);
        Game.reload();
        Game.tick();
        // Still only the first two lines: with a config present, no warning follows.
        assertEquals(2, steve.receivedMessages.size());

        TestWorld.delete(TestWorld.PACK.resolve(config[0]));
        Game.reload();
        Game.tick();
        // Removing the config and reloading resets the warning, which adds two more lines.
        assertEquals(4, steve.receivedMessages.size());
    }
}

/*
 * Declares the place-item key mapping, bound to V by default under the mod's own category;
 * ClientSetup registers it.
 */
package com.selmerix.item_scrapper.client;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final String KEY_CATEGORY = "key.categories.item_scrapper";

    public static final KeyMapping PLACE_ITEM_KEY =
            new KeyMapping("key.item_scrapper.place_item", GLFW.GLFW_KEY_V, KEY_CATEGORY);
}

/*
 * Declares the hammer as a plain Item that adds no behaviour beyond the properties it is built
 * with.
 */
package com.selmerix.item_scrapper.items;

import net.minecraft.world.item.Item;

public class ScrapperHammerItem extends Item {
    public ScrapperHammerItem(Item.Properties properties) {
        super(properties);
    }
}

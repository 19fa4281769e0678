// Stand-in for Minecraft 1.20.1's LocalPlayer (not the game's code): the client's player, whose inventory
// shows the server player's, as the game keeps it in sync.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, Inventory inventory) {
        super(level, name, inventory);
    }

    @Override
    public boolean m_7500_() { return false; }
}

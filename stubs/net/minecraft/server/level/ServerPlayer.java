// Stand-in for Minecraft 1.20.1's ServerPlayer (not the game's code): game mode, the chat it received, and
// whether the stand-in client is connected through it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    public final List<Component> receivedMessages = new ArrayList<>();
    public boolean connectedToClient;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name, new net.minecraft.world.entity.player.Inventory());
    }

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    @Override
    public void m_213846_(Component message) { receivedMessages.add(message); }
}

// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (not the game's code): the player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() { return gameType; }

    public void setGameModeForPlayer(GameType gameType) { this.gameType = gameType; }
}

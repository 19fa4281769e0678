// Stand-in for Minecraft 1.20.1's ChatFormatting (not the game's code).
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GREEN, RED, YELLOW, GOLD, BOLD
}

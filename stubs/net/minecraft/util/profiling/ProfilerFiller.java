// Stand-in for Minecraft 1.20.1's ProfilerFiller (not the game's code): records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}

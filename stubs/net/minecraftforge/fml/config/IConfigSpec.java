// Stand-in for Forge 47's IConfigSpec (not Forge's code).
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
}

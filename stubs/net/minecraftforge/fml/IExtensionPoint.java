// Stand-in for Forge 47's IExtensionPoint (not Forge's code).
package net.minecraftforge.fml;

public interface IExtensionPoint<T extends Record> {
}

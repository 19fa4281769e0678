// Stand-in for Forge 47's ITag (not Forge's code): the values of one tag.
package net.minecraftforge.registries.tags;

public interface ITag<V> extends Iterable<V> {
}

// Stand-in for Forge 47's IndexedMessageCodec (not Forge's code): only the handler type registerMessage returns.
package net.minecraftforge.network.simple;

public class IndexedMessageCodec {
    public static class MessageHandler<MSG> {
    }
}

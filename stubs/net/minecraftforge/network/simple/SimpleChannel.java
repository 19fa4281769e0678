// Stand-in for Forge 47's SimpleChannel (not Forge's code): every message is encoded into a FriendlyByteBuf,
// decoded on the other side and handed to its handler there; a message sent the wrong way is refused.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> messages = new HashMap<>();
    public int delivered;

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                                                     Function<FriendlyByteBuf, M> decoder,
                                                                     BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                                                     Optional<NetworkDirection> direction) {
        messages.put(type, new Registration<>(index, encoder, decoder, handler, direction));
        return new IndexedMessageCodec.MessageHandler<>();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            // Each connected player's client handler runs in turn with a null sender, while Forge
            // queues a packet on each player's connection.
            if (player.connectedToClient) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public <M> void sendToServer(M message) {
        // The sender is the first connected server player, while Forge sends over the client's own
        // connection.
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                .filter(player -> player.connectedToClient).findFirst().orElseThrow();
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> registration = (Registration<M>) messages.get(message.getClass());
        if (registration == null) throw new IllegalArgumentException("Message " + message.getClass() + " is not registered on " + name);
        if (registration.direction().isPresent() && registration.direction().get() != direction) {
            throw new IllegalStateException("Message " + message.getClass() + " may not be sent " + direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // Written as an int, while Forge writes the index as a single byte, so indices above 255
        // behave differently there.
        buffer.writeInt(registration.index());
        registration.encoder().accept(message, buffer);
        if (buffer.readInt() != registration.index()) throw new IllegalStateException("Bad message index");
        M decoded = registration.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs before send or sendToServer returns, while in Forge it runs later, on
        // the receiving side, once the packet arrives.
        registration.handler().accept(decoded, () -> context);
        delivered++;
    }
}

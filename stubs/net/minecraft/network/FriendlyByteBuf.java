// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (not the game's code): a netty buffer with the game's
// string (at most 32767 characters) and block position encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public int readInt() { return source.readInt(); }

    public ByteBuf writeLong(long value) { return source.writeLong(value); }

    public long readLong() { return source.readLong(); }

    public FriendlyByteBuf m_130070_(String text) {
        if (text.length() > 32767) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max 32767)");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a four-byte int, where the game writes a VarInt; too long a
        // string throws IllegalArgumentException, not the game's EncoderException.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(pos.m_121878_());
        return this;
    }

    public BlockPos m_130135_() {
        long packed = source.readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}

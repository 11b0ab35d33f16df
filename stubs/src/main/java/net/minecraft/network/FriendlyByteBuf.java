// Stand-in for Minecraft 1.20.1 (net.minecraft.network.FriendlyByteBuf): the game's wire format over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.core.IdMap;

/**
 * Wraps rather than extends ByteBuf, unlike the game's class, so only these methods exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }

    public String m_130277_() {
        // No length limit is checked, unlike the game, which rejects strings over 32767
        // characters.
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void m_130064_(BlockPos pos) { source.writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }

    public <T> void m_236818_(IdMap<T> map, T value) { m_130130_(map.getId(value)); }
    public <T> T m_236816_(IdMap<T> map) { return map.byId(m_130242_()); }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeDouble(double value) { source.writeDouble(value); }
    public double readDouble() { return source.readDouble(); }
    public int readableBytes() { return source.readableBytes(); }
}

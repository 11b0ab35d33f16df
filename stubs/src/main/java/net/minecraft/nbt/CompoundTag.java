// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.CompoundTag): typed values by key, nested compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Stores a byte, short, int, long, float, double, String, int[] or CompoundTag under its tag type. */
    public void putValue(String key, Object value) { values.put(key, value); }

    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID m_128342_(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128441_(String key) { return values.containsKey(key); }

    public byte m_128435_(String key) {
        Object v = values.get(key);
        if (v instanceof Byte) return 1;
        if (v instanceof Short) return 2;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof Float) return 5;
        if (v instanceof Double) return 6;
        if (v instanceof String) return 8;
        if (v instanceof CompoundTag) return 10;
        if (v instanceof int[]) return 11;
        // Lists, byte arrays and long arrays give 0 here, while the game reports their tag types
        // 9, 7 and 12.
        return 0;
    }

    public boolean m_128425_(String key, int type) {
        int actual = m_128435_(key);
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public byte m_128445_(String key) { return number(key).byteValue(); }
    public short m_128448_(String key) { return number(key).shortValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /**
     * Prints the map's Java form, not the SNBT text that the game's toString gives.
     */
    @Override public String toString() { return values.toString(); }
}

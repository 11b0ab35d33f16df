// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.EntityType): the vanilla mobs Mob Market's jobs use, with size and health.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Only these seven vanilla types are registered here, out of the game's full list.
     */
    public static final EntityType<Animal> COW = register("cow", Animal::new, 0.9F, 1.4F, 10);
    public static final EntityType<Animal> PIG = register("pig", Animal::new, 0.9F, 0.9F, 10);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new, 0.9F, 1.3F, 8);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new, 0.4F, 0.7F, 4);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6F, 1.95F, 20);
    public static final EntityType<Mob> ENDERMAN = register("enderman", Mob::new, 0.6F, 2.9F, 40);
    public static final EntityType<Entity> PLAYER = register("player", null, 0.6F, 1.8F, 20);

    private final EntityFactory<T> factory;
    public final float width, height;
    /**
     * Base max health sits on the type here; in the game it comes from the entity's attribute
     * supplier.
     */
    public final double maxHealth;

    private EntityType(EntityFactory<T> factory, float width, float height, double maxHealth) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height, double maxHealth) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), new EntityType<>(factory, width, height, maxHealth));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}

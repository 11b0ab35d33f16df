/*
 * Registers a /mobmarket command tree when Forge fires its command registration event. The
 * manifest subcommand sends a market block entity's itemized breakdown to the caller. The inspect
 * subcommand needs permission level 2 and describes the living entity the caller is looking at. It
 * finds that entity with a distance-and-angle search, lists the mob's saved data keys coloured by
 * whether a configured price modifier targets them, then reports the base price, the modifiers and
 * the final price from CurrencyManager.
 */
package com.github.galtevo.mobmarket.util;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.config.CurrencyManager;
import com.github.galtevo.mobmarket.config.MobAttributeModifier;
import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MobMarketCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.m_82127_("mobmarket")

                .then(Commands.m_82127_("manifest")
                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
                                    BlockEntity be = player.m_9236_().m_7702_(pos);

                                    // When no market block entity is at the position, nothing is
                                    // sent, yet the command still returns 1 as a success.
                                    if (be instanceof MobMarketBlockEntity market) {
                                        market.sendItemizedBreakdownToPlayer(player);
                                    }
                                    return 1;
                                })
                        )
                )

                .then(Commands.m_82127_("inspect")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            CommandSourceStack source = context.getSource();
                            Entity player = source.m_81373_();

                            // Sources with no entity get an error and a result of 0.
                            if (player == null) {
                                source.m_81352_(Component.m_237115_("commands.mobmarket.inspect.not_player"));
                                return 0;
                            }

                            // Searches up to 5 blocks along the caller's view. No hit, or a hit
                            // that is not a LivingEntity, falls through to the no_target error.
                            Entity targetEntity = getTargetEntity(player, 5.0);

                            if (targetEntity instanceof LivingEntity living) {
                                source.m_243053_(Component.m_237110_("commands.mobmarket.inspect.header", living.m_6095_().m_20676_()));

                                // Configured modifiers are read from CurrencyManager's private map
                                List<MobAttributeModifier> modifiers = null;
                                // Any reflection failure is swallowed and leaves modifiers null.
                                // Every key then shows as unconfigured and the modifier section
                                // prints no_modifiers, but both prices are still reported.
                                try {
                                    Field attributesField = CurrencyManager.class.getDeclaredField("MOB_ATTRIBUTES");
                                    attributesField.setAccessible(true);
                                    Map<EntityType<?>, List<MobAttributeModifier>> mobAttributesMap = (Map<EntityType<?>, List<MobAttributeModifier>>) attributesField.get(null);
                                    // A mob type with no entry in the map also yields null, which
                                    // is handled the same way as a reflection failure.
                                    modifiers = mobAttributesMap.get(living.m_6095_());
                                } catch (Exception e) {

                                }

                                // The entity writes its data into a fresh, empty tag so the tag's
                                // keys can be listed.
                                CompoundTag nbt = new CompoundTag();
                                living.m_20223_(nbt);
                                source.m_243053_(Component.m_237115_("commands.mobmarket.inspect.keys_title"));
                                MutableComponent keysComponent = Component.m_237113_(" ");
                                // Copied into a list so each key has an index, which lets the loop
                                // tell when it has reached the last key.
                                ArrayList<String> allKeys = new ArrayList<>(nbt.m_128431_());
                                for (int i = 0; i < allKeys.size(); i++) {
                                    String key = allKeys.get(i);
                                    // A key counts as configured only when some modifier's key
                                    // equals it exactly.
                                    boolean isConfigured = false;
                                    if (modifiers != null) {
                                        for (MobAttributeModifier mod : modifiers) {
                                            if (mod.getKey().equals(key)) {
                                                isConfigured = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Configured keys are green and the rest grey. For example,
                                    // keys [Health, Age] with a Health modifier render as green
                                    // Health, a dark-grey comma, then grey Age.
                                    String colorCode = isConfigured ? "§a" : "§7";
                                    keysComponent.m_7220_(Component.m_237113_(colorCode + key));
                                    // No separator follows the last key, so three keys produce two
                                    // commas.
                                    if (i < allKeys.size() - 1) {
                                        keysComponent.m_7220_(Component.m_237113_("§8, "));
                                    }
                                }
                                source.m_243053_(keysComponent);

                                // The base price and the currency id are looked up from the entity
                                // type alone.
                                int basePrice = CurrencyManager.getBasePriceForMob(living.m_6095_());
                                String currencyId = CurrencyManager.getCurrencyIdForMob(living.m_6095_());
                                source.m_243053_(Component.m_237110_("commands.mobmarket.inspect.base_price", basePrice, CurrencyManager.getCurrencyName(currencyId, basePrice)));

                                source.m_243053_(Component.m_237115_("commands.mobmarket.inspect.modifiers_title"));
                                if (modifiers != null && !modifiers.isEmpty()) {
                                    for (MobAttributeModifier mod : modifiers) {
                                        source.m_243053_(Component.m_237110_("commands.mobmarket.inspect.modifier_item",
                                                mod.getKey(), mod.getType(), mod.getThreshold(),
                                                mod.getBaseline(), mod.getMultiplierPerUnit(), mod.getBonusAmount()));
                                    }
                                } else {
                                    source.m_243053_(Component.m_237115_("commands.mobmarket.inspect.no_modifiers"));
                                }

                                // The final price is computed from the living entity itself rather
                                // than its type. The currency name still uses the type's currency
                                // id, with the amount passed in.
                                int finalPrice = CurrencyManager.calculateFinalPrice(living);
                                source.m_243053_(Component.m_237110_("commands.mobmarket.inspect.price", finalPrice, CurrencyManager.getCurrencyName(currencyId, finalPrice)));

                                return 1;
                            } else {
                                source.m_81352_(Component.m_237115_("commands.mobmarket.inspect.no_target"));
                                return 0;
                            }
                        })
                )
        );
    }

    /**
     * Returns the nearest entity within maxDistance of the caller's eyes whose body centre lies
     * inside the view cone, or null when none qualifies.
     */
    private static Entity getTargetEntity(Entity player, double maxDistance) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20252_(1.0F);
        Entity targetedEntity = null;
        // Squared distances avoid square roots. The bound shrinks to each accepted hit, so any
        // later candidate must be nearer to replace it.
        double closestDistanceSq = maxDistance * maxDistance;

        // Candidates come from the caller's bounding box grown by maxDistance on every side, with
        // the caller itself passed as the entity to leave out.
        for (Entity entity : player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(maxDistance))) {
            if (!entity.m_5833_() && entity.m_6087_()) {
                // Aims at the body's vertical middle: the entity's position raised by half its
                // height.
                Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0);
                Vec3 toEntity = entityPos.m_82546_(eyePos);
                double distanceSq = toEntity.m_82556_();
                // Anything farther than the current bound is dropped before the normalization work
                // is done.
                if (distanceSq > closestDistanceSq) {
                    continue;
                }
                Vec3 normalizedToEntity = toEntity.m_82541_();
                // Both vectors are unit length, so the dot product is the cosine of the angle
                // between them. A threshold of 0.9 admits about 25.8 degrees off the look
                // direction.
                double dot = lookVec.m_82526_(normalizedToEntity);

                // Entity must lie roughly along the look direction
                if (dot > 0.9) {
                    // Because the bound tightens with each hit, the final pick is the nearest
                    // qualifying entity, not the one closest to the centre of view.
                    closestDistanceSq = distanceSq;
                    targetedEntity = entity;
                }
            }
        }
        return targetedEntity;
    }
}

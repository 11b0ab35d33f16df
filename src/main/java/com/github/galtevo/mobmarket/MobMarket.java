/*
 * Registers the mod's content. Each wood variant gets one block and one block item: vanilla woods
 * always, and Biomes O' Plenty or Biomes We've Gone woods only if those mods are loaded when the
 * class initializes. One block entity type is shared by all variant blocks, alongside a single
 * menu type and a creative tab that lists every variant item. The static block fills MARKET_BLOCKS
 * and MARKET_ITEMS before the suppliers of the later fields run, and those suppliers read the maps
 * lazily, so each covers every variant. The constructor attaches each DeferredRegister to the mod
 * event bus and hooks up the config, network messages and Forge-bus handlers, and the client
 * subscriber binds the screen and render layer.
 */
package com.github.galtevo.mobmarket;

import com.github.galtevo.mobmarket.block.MobMarketBlock;
import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.blockentity.MobMarketGUI;
import com.github.galtevo.mobmarket.client.MobMarketScreen;
import com.github.galtevo.mobmarket.config.Config;
import com.github.galtevo.mobmarket.config.ConfigLifecycleHandler;
import com.github.galtevo.mobmarket.network.ForgeEventSubscriber;
import com.github.galtevo.mobmarket.network.ModMessages;
import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(MobMarket.MODID)
public class MobMarket {
    public static final String MODID = "mobmarket";
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);

    // Map to store all Mob Market blocks and items by wood type
    public static final Map<String, RegistryObject<Block>> MARKET_BLOCKS = new LinkedHashMap<>();
    /**
     * LinkedHashMap keeps insertion order, so the creative tab lists items in registration order
     * and its icon is the first entry, oak.
     */
    public static final Map<String, RegistryObject<Item>> MARKET_ITEMS = new LinkedHashMap<>();

    // Map key is the wood type, prefixed with the mod ID for non-vanilla woods
    public static void registerWoodVariant(String modId, String woodType) {
        // For example, ("minecraft", "oak") gives key "oak", while ("biomesoplenty", "fir") gives
        // "biomesoplenty_fir". The prefix keeps the fir, redwood, mahogany, jacaranda, palm and
        // willow woods, which appear in both mod lists, from colliding.
        String key = modId.equals("minecraft") ? woodType : modId + "_" + woodType;

        // Skip if already registered
        if (MARKET_BLOCKS.containsKey(key)) {
            // A repeat call with the same mod and wood returns here, so each registry name is
            // handed to BLOCKS and ITEMS only once.
            return;
        }

        // For example, "biomesoplenty_fir" becomes "biomesoplenty_fir_mob_market", and that name
        // is used for both the block and its item.
        String registryName = key + "_mob_market";

        // Register Block
        RegistryObject<Block> blockObj = BLOCKS.register(registryName,
                () -> new MobMarketBlock(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283825_)
                        .m_60978_(3.0F)
                        .m_60918_(SoundType.f_56736_)
                        .m_60999_()
                        .m_60955_()));

        // Register Item
        RegistryObject<Item> itemObj = ITEMS.register(registryName,
                () -> new BlockItem(blockObj.get(), new Item.Properties()));

        // Store in maps
        MARKET_BLOCKS.put(key, blockObj);
        // The block entity type, the creative tab and client setup all iterate these maps, so a
        // variant missing here would get no block entity support, tab entry or render layer.
        MARKET_ITEMS.put(key, itemObj);
    }

    // Register blocks for each wood type
    static {
        // Vanilla woods
        String[] commonWoods = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped"};
        for (String wood : commonWoods) {
            // Vanilla woods are registered unconditionally and first, which keeps MARKET_ITEMS
            // non-empty for the tab icon's iterator().next() call.
            registerWoodVariant("minecraft", wood);
        }

        // Register blocks for Biomes O' Plenty woods (BOP)
        if (ModList.get() != null && ModList.get().isLoaded("biomesoplenty")) {
            // Registration only happens during class initialization, so these woods are added only
            // if the other mod is already loaded at that point.
            String[] bopWoods = {"fir", "redwood", "mahogany", "jacaranda", "palm", "willow", "magic", "umbran", "dead", "hellbark"};
            for (String wood : bopWoods) {
                registerWoodVariant("biomesoplenty", wood);
            }
        }

        // Register blocks for Biomes We've Gone woods (BWG)
        if (ModList.get() != null && ModList.get().isLoaded("biomeswevegone")) {
            String[] bwgWoods = {
                    "aspen", "baobab", "blue_enchanted", "cika", "cypress", "ebony", "fir", "florus",
                    "green_enchanted", "holly", "ironwood", "jacaranda", "mahogany", "maple", "palm",
                    "pine", "rainbow_eucalyptus", "redwood", "sakura", "skyris", "white_mangrove",
                    "willow", "witch_hazel", "zelkova"
            };
            for (String wood : bwgWoods) {
                // BWG keys get the "biomeswevegone_" prefix, so their names never clash with the
                // BOP keys above.
                registerWoodVariant("biomeswevegone", wood);
            }
        }
    }

    // Register the Block Entity Type for all market blocks
    public static final RegistryObject<BlockEntityType<MobMarketBlockEntity>> MOB_MARKET_BE = BLOCK_ENTITIES.register("mob_market",
            () -> BlockEntityType.Builder.m_155273_(MobMarketBlockEntity::new,
                    MARKET_BLOCKS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    // Register the Menu
    public static final RegistryObject<MenuType<MobMarketGUI>> MOB_MARKET_MENU = MENUS.register("mob_market",
            () -> IForgeMenuType.create(MobMarketGUI::new));

    // Create creative tab
    public static final RegistryObject<CreativeModeTab> MARKET_TAB = CREATIVE_MODE_TABS.register("market_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.mobmarket.tab"))
                    .m_257737_(() -> MARKET_ITEMS.values().iterator().next().get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Runs when the tab contents are built, by which time every RegistryObject
                        // in the map can be resolved with get.
                        for (RegistryObject<Item> itemObj : MARKET_ITEMS.values()) {
                            output.m_246326_(itemObj.get());
                        }
                    })
                    .m_257652_());

    public MobMarket() {
        // Register the config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "mobmarket-common.toml");

        // Register the deferred registers for blocks, items, block entities, menus and creative tabs
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each DeferredRegister must be attached to the mod bus, or none of its entries, including
        // the suppliers declared above, is ever created.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register network messages
        ModMessages.register();

        // Register this instance on the mod event bus
        modEventBus.register(this);

        // Register the config handler
        MinecraftForge.EVENT_BUS.register(ConfigLifecycleHandler.class);
        // Register the event subscriber (handles Forge events)
        MinecraftForge.EVENT_BUS.register(ForgeEventSubscriber.class);
    }

    // Client-specific setup (runs on the CLIENT only)
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * The subscriber is limited to the client dist, so the client-only MenuScreens and
         * render-type classes are never touched on a dedicated server.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs the lambda on the main thread instead of the parallel setup thread,
            // which is where screen and render-layer registration happens.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(MOB_MARKET_MENU.get(), MobMarketScreen::new); // Register the Screen

                // Every wood variant shares the same render type, so any variant added to
                // MARKET_BLOCKS is covered automatically.
                for (RegistryObject<Block> blockObj : MARKET_BLOCKS.values()) {
                    Block block = blockObj.get();
                    ItemBlockRenderTypes.setRenderLayer(block, RenderType.m_110463_());
                }
            });
        }
    }
}

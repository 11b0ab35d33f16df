/*
 * Exercises the nightly sale: mobs inside a market's scanning area are priced, removed and paid
 * for into its nine slots, and the owner is told in chat. The last night can then be read back
 * through the manifest command, the inspect command and the SaleBreakdown packet. Each test starts
 * from a cleared world with Alex and Steve logged in and a market that Steve owns at POS. Steve is
 * logged in last, so the client acts as him. Tests that change a Config field set it back
 * themselves.
 */
package com.github.galtevo.mobmarket.blockentity;

import static com.github.galtevo.mobmarket.TestHost.LEVEL;
import static com.github.galtevo.mobmarket.TestHost.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.galtevo.mobmarket.TestHost;
import com.github.galtevo.mobmarket.config.Config;
import com.github.galtevo.mobmarket.network.ModMessages;
import com.github.galtevo.mobmarket.network.SaleBreakdown;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MobMarketSaleTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Every manifest and breakdown is framed by these two lines.
     */
    private static final String HEADER = "===== Mob Market Invoice =====", FOOTER = "==============================";
    private ServerPlayer alex, steve;
    private MobMarketBlockEntity market;

    @BeforeEach
    void placeMarket() {
        TestHost.clear();
        alex = TestHost.actAs("Alex");
        steve = TestHost.actAs("Steve");
        market = TestHost.placeMarket(POS);
    }

    /**
     * Three adult cows, one named Bessie, a baby pig and a zombie, all inside the default area;
     * only the cows get sold.
     */
    private void summonPen() {
        TestHost.summon(EntityType.COW, 0.5, 64, -2.5);
        TestHost.summon(EntityType.COW, 1.5, 64, -2.5);
        TestHost.summon(EntityType.COW, -0.5, 64, -1.5).setCustomName(Component.m_237113_("Bessie"));
        TestHost.summon(EntityType.PIG, 0.5, 64, -3.5).setBaby(true);
        TestHost.summon(EntityType.ZOMBIE, -1.5, 64, -3.5);
    }

    private void passNight() {
        // Day time 17999 followed by a single server tick is what runs the nightly sale in these
        // tests.
        LEVEL.setDayTime(17999);
        // The chats are cleared so that only this night's messages are read.
        steve.chat.clear();
        alex.chat.clear();
        SERVER.tick();
        SERVER.flush();
    }

    private static List<String> read(ServerPlayer player) { return player.chat.stream().map(Component::getString).toList(); }

    private List<String> run(CommandSourceStack source, String command) {
        steve.chat.clear();
        SERVER.getCommands().performCommand(source, command);
        // A source with a null m_81373_ is read from its own output list; any other source is read
        // from Steve's chat.
        return source.m_81373_() == null ? source.output.stream().map(Component::getString).toList() : read(steve);
    }

    @Test
    void theNightlyCheckSellsConfiguredMobsAndPaysIntoTheSlots() {
        summonPen();
        LEVEL.setDayTime(17000);
        // At 17000 a tick runs but nothing is sold, so all five mobs are still counted.
        SERVER.tick();
        assertEquals(5, LEVEL.m_45976_(Mob.class, market.getScanningArea()).size());

        passNight();
        assertEquals(List.of(EntityType.PIG, EntityType.ZOMBIE), LEVEL.m_45976_(Mob.class, market.getScanningArea()).stream().map(Mob::m_6095_).toList());
        // 24 emeralds are 3 cows at 8 each. They are paid as 2 emerald blocks worth 9 each, making
        // 18, in slot 0 and 6 emeralds in slot 1.
        assertEquals("2 minecraft:emerald_block", market.getInventory().getStackInSlot(0).toString());
        assertEquals("6 minecraft:emerald", market.getInventory().getStackInSlot(1).toString());
        assertEquals(List.of("Your Mob Market sold 3 mobs for 24 Emeralds.", "[Click to see the sold mobs]"), read(steve));
        // Clicking the second line runs the manifest command with the market's coordinates.
        assertEquals("/mobmarket manifest 0 64 0", steve.chat.get(1).getStyle().clickEvent().getValue());
        // Alex does not own the market, so he hears nothing.
        assertTrue(alex.chat.isEmpty());
    }

    @Test
    void aPayoutThatFindsTheSlotsFullIsDroppedAtTheMarket() {
        // Stone fills all nine slots, leaving no room for the payout.
        for (int slot = 0; slot < 9; slot++) market.getInventory().insertItem(slot, new ItemStack(Items.STONE, 64), false);
        TestHost.summon(EntityType.COW, 0.5, 64, -2.5);
        passNight();
        // The cow's 8 emeralds cannot be stored and are dropped as one stack.
        assertEquals(List.of("8 minecraft:emerald"), LEVEL.drops.stream().map(drop -> drop.stack().toString()).toList());
    }

    @Test
    void manifestItemizesTheLastNight() {
        assertEquals(List.of(HEADER, "Nothing has been sold yet.", FOOTER), run(steve.createCommandSourceStack(), "mobmarket manifest 0 64 0"));
        summonPen();
        TestHost.summon(EntityType.SHEEP, 1.5, 64, -3.5);
        TestHost.summon(EntityType.SHEEP, 1.5, 64, -1.5);
        passNight();
        // Unnamed cows are grouped by type, and Bessie gets her own line with the type in
        // brackets. The two sheep at 8 each make 16, and the baby pig and the zombie are the two
        // unsold mobs.
        assertEquals(List.of(HEADER, "2x Cows: 16 Emeralds", "1x Bessie (Cow): 8 Emeralds", "2x Sheep: 16 Emeralds", "2 mobs could not be sold.", FOOTER),
                run(steve.createCommandSourceStack(), "mobmarket manifest 0 64 0"));

        // With saleChance 1 and seed 1 the lone chicken qualifies but stays. The value is restored
        // before the assertions, so a failing check cannot leave it changed.
        Config.saleChance = 1;
        LEVEL.f_46441_.setSeed(1);
        TestHost.summon(EntityType.CHICKEN, 0.5, 64, -2.5);
        passNight();
        Config.saleChance = 100;
        assertEquals(List.of("1 mob could have been sold but stayed."), read(steve));
        // The manifest covers only this night: the chicken that stayed and the pig and zombie that
        // still cannot be sold.
        assertEquals(List.of(HEADER, "1 mob could have been sold but stayed.", "2 mobs could not be sold.", FOOTER), run(steve.createCommandSourceStack(), "mobmarket manifest 0 64 0"));
    }

    @Test
    void inspectDescribesTheMobLookedAtForOperatorsOnly() {
        TestHost.summon(EntityType.SHEEP, 0.5, 64, -2.5);
        steve.setPos(0.5, 64, -0.5);
        // Steve stands just south of the sheep and looks at its body.
        steve.lookAt(new Vec3(0.5, 64.6, -2.5));
        // The sheep's price is the base 6 plus the flat Age bonus 2, giving 8.
        assertEquals(List.of("Inspecting Sheep", "NBT keys (configured ones in green):", " §7Health§8, §aAge", "Base price: 6 Emeralds", "Modifiers:",
                "- Age (flat): threshold 0.0, baseline 0.0, per unit 1.0, bonus 2", "Final price: 8 Emeralds"), run(steve.createCommandSourceStack(), "mobmarket inspect"));

        // Nothing stands at the point looked at, so no mob is found.
        steve.lookAt(new Vec3(0.5, 64.6, 5));
        assertEquals(List.of("You are not looking at a mob."), run(steve.createCommandSourceStack(), "mobmarket inspect"));
        // The server source has level 4 but no player, so inspect refuses in its own words.
        assertEquals(List.of("Only a player can inspect a mob."), run(new CommandSourceStack(null, 4, SERVER), "mobmarket inspect"));
        assertEquals(List.of("A player is required to run this command here"), run(new CommandSourceStack(null, 4, SERVER), "mobmarket manifest 0 64 0"));
        // At permission level 0 inspect is not available, so parsing fails.
        assertEquals(List.of("Unknown or incomplete command"), run(new CommandSourceStack(steve, 0, SERVER), "mobmarket inspect"));
    }

    @Test
    void saleBreakdownGoesToTheOwnerOrToAnyoneForAPublicMarket() {
        TestHost.summon(EntityType.COW, 0.5, 64, -2.5);
        passNight();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130064_(POS);
        SaleBreakdown request = new SaleBreakdown(buf);
        // Alex asks while the market is private, then Steve as owner, then Alex again after
        // setPublic(true) at the end of the earlier passes.
        for (ServerPlayer player : List.of(alex, steve, alex)) {
            // The asking player must be the client's player before the packet is sent.
            TestHost.actAs(player.m_7755_().getString());
            player.chat.clear();
            ModMessages.sendToServer(request);
            SERVER.flush();
            assertEquals(player == steve || market.isPublic() ? List.of(HEADER, "1x Cow: 8 Emeralds", FOOTER) : List.of(), read(player));
            market.setPublic(true);
        }
    }

    @Test
    void mobNamesArePluralizedUnlessInvariant() {
        List<? extends String> defaults = Config.invariantPlurals;
        // Cow gets an s, while Sheep and Enderman stay as they are under the default list.
        assertEquals(List.of("Cow", "Cows", "Sheep", "Enderman"), List.of(MobMarketBlockEntity.formatMobName(EntityType.COW, 1), MobMarketBlockEntity.formatMobName(EntityType.COW, 2),
                MobMarketBlockEntity.formatMobName(EntityType.SHEEP, 3), MobMarketBlockEntity.formatMobName(EntityType.ENDERMAN, 2)));
        // With only the upper-case entry MINECRAFT in the list, Chicken stays unchanged even for
        // 4.
        Config.invariantPlurals = List.of("MINECRAFT");
        assertEquals("Chicken", MobMarketBlockEntity.formatMobName(EntityType.CHICKEN, 4));
        // With an empty list Enderman takes the irregular form Endermen, while Sheep just gets an
        // s.
        Config.invariantPlurals = List.of();
        assertEquals(List.of("Endermen", "Sheeps"), List.of(MobMarketBlockEntity.formatMobName(EntityType.ENDERMAN, 2), MobMarketBlockEntity.formatMobName(EntityType.SHEEP, 2)));
        Config.invariantPlurals = defaults;
    }
}

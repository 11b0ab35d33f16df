/*
 * Checks that TeamProtectionHelper.canAccess and the market's access toggle let teams in only when
 * ftbteams is listed in ModList. A test turns FTB Teams on by setting ModList to include ftbteams,
 * and the AfterEach hook sets the list back without it, so the next test starts without FTB Teams.
 * Teams and allies are kept by the in-memory FTB Teams API.
 */
package com.github.galtevo.mobmarket.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.galtevo.mobmarket.TestHost;
import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TeamProtectionHelperTest {
    @AfterEach
    void withoutFtbTeams() { ModList.set(Set.of("minecraft", "forge", "mobmarket")); }

    private static List<Boolean> access(List<ServerPlayer> players, UUID owner) {
        return players.stream().map(player -> TeamProtectionHelper.canAccess(player, owner, true)).toList();
    }

    @Test
    void theOwnersTeamAndItsAlliesGetInOnlyWithFtbTeams() {
        TestHost.clear();
        List<ServerPlayer> players = List.of(TestHost.actAs("Steve"), TestHost.actAs("Bob"), TestHost.actAs("Carol"), TestHost.actAs("Alex"));
        UUID steve = players.get(0).m_20148_();
        FTBTeamsAPI.api().getManager().joinTeam(steve, "red");
        FTBTeamsAPI.api().getManager().joinTeam(players.get(1).m_20148_(), "red");
        FTBTeamsAPI.api().getManager().getTeamByName("red").orElseThrow().addAlly(players.get(2).m_20148_());

        // Without ftbteams only the owner gets in, even though Bob shares the red team and Carol
        // is an ally of it.
        assertEquals(List.of(true, false, false, false), access(players, steve));
        ModList.set(Set.of("minecraft", "forge", "mobmarket", "ftbteams"));
        // With ftbteams, Steve as owner, Bob as teammate and Carol as ally get in, while Alex, who
        // shares no team, does not.
        assertEquals(List.of(true, true, true, false), access(players, steve));
        // Alex still gets in when the third argument is false, or when there is no owner.
        assertEquals(List.of(true, true), List.of(TeamProtectionHelper.canAccess(players.get(3), steve, false), TeamProtectionHelper.canAccess(players.get(3), null, true)));
    }

    @Test
    void theAccessButtonCyclesThroughTeamOnlyWithFtbTeams() {
        TestHost.clear();
        TestHost.actAs("Steve");
        MobMarketBlockEntity market = TestHost.placeMarket(new BlockPos(0, 64, 0));
        List<Integer> modes = new ArrayList<>();
        for (Set<String> mods : List.of(Set.of("mobmarket"), Set.of("mobmarket", "ftbteams"))) {
            ModList.set(mods);
            for (int press = 0; press < 3; press++) {
                market.togglePublicState();
                modes.add(market.isPrivate() ? 0 : market.isTeam() ? 1 : 2);
            }
        }
        // Without ftbteams the presses alternate between public and private. With ftbteams,
        // starting from public, they go private, then team, then public.
        assertEquals(List.of(2, 0, 2, 0, 1, 2), modes);
    }
}

/*
 * Decides whether a player may use something owned by a given UUID, optionally limiting access to
 * the owner's FTB Teams team and its allies. The FTB Teams API is reached only through reflection,
 * so the class does not need that mod to compile or run. When the mod is absent, or any reflective
 * step fails, only the owner passes a restricted check.
 */
package com.github.galtevo.mobmarket.util;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

public class TeamProtectionHelper {

    public static boolean isFTBTeamsLoaded() {
        return ModList.get().isLoaded("ftbteams");
    }

    public static boolean canAccess(ServerPlayer player, UUID ownerUUID, boolean teamAccessOnly) {
        // Access is open when the team restriction is off or no owner is recorded.
        if (!teamAccessOnly || ownerUUID == null) {
            return true;
        }

        // The owner always passes, even without FTB Teams.
        if (player.m_20148_().equals(ownerUUID)) {
            return true;
        }

        if (isFTBTeamsLoaded()) {
            try {
                return checkFTBTeamAccessReflection(player, ownerUUID);
            } catch (Exception e) {

                // Any reflection failure, such as a missing class or method, denies access instead
                // of granting it.
                return false;
            }
        }

        return false;
    }

    // Grants access when the player shares the owner's FTB team or is an ally of it
    private static boolean checkFTBTeamAccessReflection(ServerPlayer player, UUID ownerUUID) throws Exception {

        Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
        Method apiMethod = apiClass.getMethod("api");
        Object apiInstance = apiMethod.invoke(null);

        Method isManagerLoadedMethod = apiInstance.getClass().getMethod("isManagerLoaded");
        // Until the team manager is loaded, no one but the owner gets through.
        if (!(Boolean) isManagerLoadedMethod.invoke(apiInstance)) {
            return false;
        }

        Method getManagerMethod = apiInstance.getClass().getMethod("getManager");
        Object managerInstance = getManagerMethod.invoke(apiInstance);

        Method getTeamForPlayerID = managerInstance.getClass().getMethod("getTeamForPlayerID", UUID.class);
        Optional<?> playerTeamOpt = (Optional<?>) getTeamForPlayerID.invoke(managerInstance, player.m_20148_());
        Optional<?> ownerTeamOpt = (Optional<?>) getTeamForPlayerID.invoke(managerInstance, ownerUUID);

        // If either the player or the owner has no team, neither the same-team check nor the ally
        // check is made, and access is denied.
        if (playerTeamOpt.isPresent() && ownerTeamOpt.isPresent()) {
            Object playerTeam = playerTeamOpt.get();
            Object ownerTeam = ownerTeamOpt.get();

            Method getIdMethod = playerTeam.getClass().getMethod("getId");
            UUID playerTeamId = (UUID) getIdMethod.invoke(playerTeam);
            UUID ownerTeamId = (UUID) getIdMethod.invoke(ownerTeam);

            if (playerTeamId.equals(ownerTeamId)) {
                return true;
            }

            try {
                // The ally check asks the owner's team about the player's UUID. If that method
                // does not exist, access is denied rather than the exception being thrown further.
                Method isAllyMethod = ownerTeam.getClass().getMethod("isAlly", UUID.class);
                return (Boolean) isAllyMethod.invoke(ownerTeam, player.m_20148_());
            } catch (NoSuchMethodException e) {

                return false;
            }
        }

        return false;
    }
}

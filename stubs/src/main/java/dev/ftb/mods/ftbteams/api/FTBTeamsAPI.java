// Stand-in for FTB Teams' API (dev.ftb.mods.ftbteams.api.FTBTeamsAPI): only what Mob Market reflects on, with teams and allies kept in memory.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    public static API api() { return INSTANCE; }

    public static class API {
        private final TeamManager manager = new TeamManager();

        public boolean isManagerLoaded() { return true; }
        public TeamManager getManager() { return manager; }
    }

    public static class TeamManager {
        private final Map<String, Team> teamsByName = new HashMap<>();
        private final Map<UUID, Team> teamByPlayer = new HashMap<>();

        /** A player is always in a team: their own one until they join another, as in FTB Teams. */
        public Optional<Team> getTeamForPlayerID(UUID playerId) { return Optional.of(teamByPlayer.computeIfAbsent(playerId, id -> new Team(UUID.randomUUID()))); }
        public Optional<Team> getTeamByName(String name) { return Optional.ofNullable(teamsByName.get(name)); }

        /** Puts the player in the named team, made on first use; a player is in one team at most. */
        public Team joinTeam(UUID playerId, String teamName) {
            Team team = teamsByName.computeIfAbsent(teamName, name -> new Team(UUID.randomUUID()));
            teamByPlayer.put(playerId, team);
            return team;
        }
    }

    public static class Team {
        private final UUID id;
        private final Set<UUID> allies = new HashSet<>();

        Team(UUID id) { this.id = id; }

        public UUID getId() { return id; }
        public boolean isAlly(UUID playerId) { return allies.contains(playerId); }
        public void addAlly(UUID playerId) { allies.add(playerId); }
    }
}

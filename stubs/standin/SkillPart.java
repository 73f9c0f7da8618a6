// Part of the game server stand-in (GameServer): the level panel's skill page (GameMessageHandler, its
// third page). It keeps each character's ki points and the level of its skill (the game data's skill kind 1,
// stubs/data/gamedata.py SKILL_LEVELS) and answers the page's request for the owner's skills (-62 [str name])
// and a skill's next level (14 [s kind], the page's first button): it takes the next level's ki cost and
// raises the skill, or refuses (-101) a skill at its top level, a level the character hasn't reached or a cost
// above its points. Both answers come under the request's type with Creature.readAbilities' body:
// [l ki points][s row code][s selected skill][s n]{[s skill's hero def][l cooling until]}.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class SkillPart implements GameServer.Part {
    static final byte SKILLS = -62, NEXT_LEVEL = 14;
    static final int KIND = 1;
    // the skill's levels, as the game data's hero defs: the def's index (its icon), level needed, ki cost
    static final int[] DEFS = {927, 928, 929, 930};
    static final int[] LEVEL_NEEDED = {0, 0, 0, 1};
    static final long[] COSTS = {0, 100, 200, 400};
    static final long STARTING_KI = 300;

    final Map<Integer, Long> ki = new HashMap<>();          // hero → ki points
    final Map<Integer, Integer> levels = new HashMap<>();   // hero → the skill's level

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != SKILLS && type != NEXT_LEVEL) {
            return false;
        }
        int hero = session.hero.id;
        long points = this.ki.computeIfAbsent(hero, id -> STARTING_KI);
        int level = this.levels.getOrDefault(hero, 0);
        if (type == NEXT_LEVEL) {
            if (request.readShort() != KIND || level + 1 >= DEFS.length) {
                return SocialPart.notice(session.out, "Kỹ năng đã đạt cấp tối đa");
            }
            WorldPart.Walker walker = server.part(WorldPart.class).walkers.get(session);
            if (LEVEL_NEEDED[level + 1] > (walker == null ? 0 : WorldPart.level(walker.exp))) {
                return SocialPart.notice(session.out, "Chưa đủ cấp");
            }
            if (COSTS[level + 1] > points) {
                return SocialPart.notice(session.out, "Không đủ ki");
            }
            points -= COSTS[++level];
            this.ki.put(hero, points);
            this.levels.put(hero, level);
        }
        long left = points;
        int def = DEFS[level];
        GameServer.send(session.out, type, writer -> writeAbilities(writer, left, def));
        return true;
    }

    static void writeAbilities(DataOutputStream writer, long points, int def) throws IOException {
        writer.writeLong(points);
        writer.writeShort(0);
        writer.writeShort(0);
        writer.writeShort(1);
        writer.writeShort(def);
        writer.writeLong(0);
    }
}

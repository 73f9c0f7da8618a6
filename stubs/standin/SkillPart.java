// Part of the game server stand-in (GameServer): the level panel's skill page (GameMessageHandler, its
// third page). Each character has ki points and a skill (the game data's skill kind 2, stubs/data/gamedata.py
// SKILL_LEVELS) at a level (Hero.ki, Hero.skillLevel, which the character's -127 also tells). It answers the
// page's request for the owner's skills (-62 [str name]) and a skill's next level (14 [s kind], the page's
// first button): it takes the next level's ki cost and raises the skill, or refuses (-101) a skill at its top
// level, a level the character hasn't reached or a cost above its points. Both answers come under the
// request's type with Creature.readAbilities' body:
// [l ki points][s row code][s selected skill][s n]{[s skill's hero def][l cooling until]}.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SkillPart implements GameServer.Part {
    static final byte SKILLS = -62, NEXT_LEVEL = 14;
    static final int KIND = 2;
    // the skill's levels, as the game data's hero defs: the def's index (its icon), level needed, ki cost
    static final int[] DEFS = {927, 928, 929, 930};
    static final int[] LEVEL_NEEDED = {0, 0, 0, 1};
    static final long[] COSTS = {0, 100, 200, 400};
    static final long STARTING_KI = 300;

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != SKILLS && type != NEXT_LEVEL) {
            return false;
        }
        GameServer.Hero hero = session.hero;
        if (type == NEXT_LEVEL) {
            int level = hero.skillLevel;
            if (request.readShort() != KIND || level + 1 >= DEFS.length) {
                return SocialPart.notice(session.out, "Kỹ năng đã đạt cấp tối đa");
            }
            if (LEVEL_NEEDED[level + 1] > WorldPart.level(hero.walker.exp)) {
                return SocialPart.notice(session.out, "Chưa đủ cấp");
            }
            if (COSTS[level + 1] > hero.ki) {
                return SocialPart.notice(session.out, "Không đủ ki");
            }
            hero.ki -= COSTS[level + 1];
            hero.skillLevel = level + 1;
        }
        GameServer.send(session.out, type, writer -> writeAbilities(writer, hero));
        return true;
    }

    static void writeAbilities(DataOutputStream writer, GameServer.Hero hero) throws IOException {
        writer.writeLong(hero.ki);
        writer.writeShort(0);
        writer.writeShort(0);
        writer.writeShort(1);
        writer.writeShort(DEFS[hero.skillLevel]);
        writer.writeLong(0);
    }
}

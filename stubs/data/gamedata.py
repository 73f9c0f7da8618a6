#!/usr/bin/env python3
# Writes new/arr_data_game, the game data that GameConfig2.loadGameData reads (big-endian, plain),
# in its plainest form: every section empty except the few entries that the character screen and
# the world read; new/checkpc.txt lists it with its size. Run from stubs/data: python3 gamedata.py
import struct

# hero defs: the create screen's previews (MenuScreen2.showSlot) and the default spell (Creature, 1)
# experience per level (Creature.getLevelFromExp, the status bar), in the tenths the client counts (it shows a tenth)
LEVELS = (500, 1000, 2000, 4000, 8000)
HEROES = (1, 699, 713, 743, 755, 770, 777, 811, 825, 844, 854, 867, 878, 911, 926)
# the level panel's skill page (GameMessageHandler: -62, 14): a skill of kind 2 (its def, ItemDef.definition: name,
# top level, client icon; kind 1 would count as worn, ItemDef.isWearable) and its levels, hero defs at their own icons
# past HEROES: icon, level, level needed, ki cost (the stand-in's SkillPart keeps the same)
SKILL_KIND, SKILL = 2, ('Fire strike', 3, 912)
SKILL_LEVELS = ((927, 0, 0, 0), (928, 1, 0, 100), (929, 2, 0, 200), (930, 3, 1, 400))
# item defs (GameConfig2.weaponDefs, an item's id is its index): name, description, type (the equipment
# slot for worn types), icon; any class and gender (rarity 2), no level needed. Entry 0 is left blank.
# The stand-in (stubs/standin/ItemPart.java) keeps the same ids, types and prices.
ITEMS = (('', '', 0, 0), ('Sword', 'A plain iron sword.', 2, 1), ('Leather armour', 'Light body armour.', 4, 2),
         ('Health potion', 'Restores 50 hit points.', 1, 3), ('Iron ore', 'A crafting material.', 3, 4),
         ('Jade card', 'A card to trade.', 14, 5))
# the windows' items, at the ids the client names (EventPart and CraftPart keep the same ids): the event
# prizes (GameScreen's wheel segments and gift tab, WheelScreen's first slot), MergeScreen's shard (type 12,
# a catalog type: it has a stage) and its stone (684), TeamSelectScreen's rune (type 25), ItemScreen's
# essence (563), SkillScreen's book (683), TableScreen's card (type 13, a catalog type), ItemScreen's blade (type 6,
# a catalog type, of level 50), BuildQueuePanel's stone (type and kind 35: its actions follow its count), the crystal
# (type 32) that BoardView takes a fire base off into, and a treasure card (type 21) that BattleView's pull (2002) benches
WINDOW_ITEMS = {n: ('Event prize %d' % n, 'An event reward.', 1, 3) for n in (23, 159, 163, 164, 176, 191, 428)}
WINDOW_ITEMS.update({6: ('Spirit shard', 'Two merge into one of a higher stage.', 12, 6), 684: ('Merge stone', 'Needed for a merge.', 3, 7),
                     7: ('Upgrade rune', 'Raises a weapon or armour a stage.', 25, 8), 563: ('Growth essence', 'What ItemScreen needs.', 3, 9),
                     683: ('Skill book', 'SkillScreen teaches its skill.', 3, 10), 8: ('Rune card', 'Its actions rise on the table.', 13, 11),
                     9: ('Spirit blade', 'Grows with essence.', 6, 12, 50), 10: ('Speed stone', 'Adds fire, and speed.', 35, 13, 0, 35),
                     11: ('Fire crystal', 'What a fire base becomes.', 32, 14), 12: ('Treasure card', 'BattleView pulls it onto its bench.', 21, 5)})
# the clan token (RowListScreen's founding button uses it; the stand-in's ClanPart keeps the id)
WINDOW_ITEMS[301] = ('Clan token', 'Founds a clan.', 3, 5)
# the stage screens' items, at the ids the client names (StagePart keeps the same ids and types): the wheel's
# gems (BattleScreen2, 160), the flip-cells ticket (CellGridScreen, 936) and three masks (type 14: cards)
STAGE_ITEMS = {160: ('Gem', 'Spins the wheel.', 3, 5), 936: ('Flip ticket', 'One turn of the flip-cells board.', 3, 6),
               937: ('Owl mask', 'A mask of the owl.', 14, 7), 938: ('Cat mask', 'A mask of the cat.', 14, 8),
               939: ('Fox mask', 'A mask of the fox.', 14, 9)}
# and the bag's first upgrade stone (BaseScreen7's cell menu, ItemActionHandler 174: ids 1037-1044; type 99, its
# notes after its count): its first entry names the kind of the worn items' entries that it raises (UpgradePart)
STAGE_ITEMS[1037] = ('Upgrade stone', 'Raises an entry of its kind on a worn weapon or armour.', 99, 7)
# the equipment commands' set piece (EquipPart keeps the same id and type): a weapon whose unlock
# ItemActionHandler offers once slot 2 is worn
# and an item of the sell window (InventoryScreen4: 171)
EQUIP_ITEMS = {923: ('Dragon blade', 'A set piece, locked until a weapon is worn.', 2, 1), 171: ('Old coin', 'The trader buys it.', 3, 4)}
# and the requirement entries after the forms: an unnamed one (an attribute the server tells on request,
# ItemActionHandler.buildRows: -68) and the attack that the stand-in tells for the set piece (EquipPart)
HIDDEN = (('', 0), ('Attack +#', 0))
# requirement entries (GameConfig2.animationDefs, an Action's first value): a mask's other forms (rarity 14,
# named as the mask: CharacterScreen, CardGameScreen)
FORMS = ('Owl mask', 'Cat mask', 'Fox mask')
# and, past blank entries, TableScreen's card's actions (53 and 54), named with their value, with the value each stage
# adds (ItemEntry.idList; the stand-in's CraftPart.TABLE_COSTS), a base (kind 8: BuildQueuePanel's items have one) and
# the fire that its stone adds (60, 61), ItemScreen's owner's mark (148) and growth (163), and Forester's actions (298,
# 349, 350), a kind 18 action (62: Engineer merges these and its count 370 as one group); the entries run to 370, the
# highest that the work windows name
ACTIONS = {53: ('Attack +#', 0, '5;5;5;5;5'), 54: ('Defence +#', 0, '3;3;3;3;3'), 60: ('Fire base', 8, ''), 61: ('Fire +#', 0, ''),
           62: ('Sharpness +#', 18, ''),
           148: ('Bound to its owner', 0, ''), 163: ('Grown #', 0, ''), 298: ('Power +#', 0, ''), 349: ('Speed +#', 0, ''),
           350: ('Luck +#', 0, ''), 370: ('', 0, '')}
# class names, by the class byte of a character (GameConfig2.getItemName: ClanScreen's member rows)
CLASSES = ('Kiem khach', 'Cung thu', 'Phap su', 'Dao si', 'Thich khach')
# the characters' bodies (Creature.buildSequence, drawn by drawSprites): an avatar part's script row picks a recipe by
# the class byte (Creature.facingX, as getName's class names): the body part 7 draws recipe c + 1 for class c, its one
# class def c + 1 of kind 1 (a body) with the placeholder client icon BODY_ICON + c on each of its SLOTS frames
# (Creature.animState: standing, walking, attacking ...) on the foot point; the other parts (2 where no weapon is worn)
# draw recipe 0, which is empty
SLOTS, BODY_PART, BODY_ICON = 160, 7, 703
# ScheduleScreen: the event guides (its third tab, title and text; initSubGrids fills rows up to 21, so 22)
# and the titles of the terrain entries its fourth tab names (itemCodes, up to 102)
GUIDES = tuple(('Event guide %d' % n, 'How event %d runs.\\nIts rewards are below.' % n) for n in range(1, 23))
TERRAIN = {n: 'Field %d' % n for n in (21, 22, 28, 32, 49, 59, 92, 98, 102)}
# and the boss's waves (Drawable2.getStats: 106 + wave - 1; five waves at the world's colCount 0)
TERRAIN.update({106 + n: 'Boss wave %d' % (n + 1) for n in range(5)})
# the map's NPC (the stand-in's MenuPart puts type 61 on the map), drawn with stat row 1: one frame, one part,
# the placeholder client icon NPC_ICON standing on the NPC's foot point (Drawable2.draw)
NPC, NPC_ICON = 61, 700
TERRAIN[NPC] = 'Trưởng làng'
# the guides' reward items (initSubGrids' codes; the ids named above keep their entries)
GUIDE_ITEMS = {n: ('Event reward %d' % n, 'An event reward.', 1, 3) for n in (
    566, 404, 818, 697, 813, 562, 838, 814, 817, 816, 853, 711, 891, 189, 931, 354, 910, 734, 745, 756, 767,
    829, 177, 353, 564, 406, 771, 1058, 1063, 1068, 1073, 909, 922)}
POWER = {3: 20, 4: 30}  # BattleView's bench power by item id (its tables are written below)
BASE_AMOUNTS = (10, 20, 30, 40)  # GameConfig2.extraInts (the stand-in's CraftPart.BASE_AMOUNTS)
# the clan's buffs (ClanScreen's third tab, A/-68; a buff's id is its index): name, description, clan level,
# icon, clan funds it costs, seconds it lasts (the stand-in's ClanPart keeps the same cost and time)
BUFFS = (('Clan vigour', 'More experience for the members.', 1, 3, 100, 3600),)
CATALOG = (2, 4, 14, 12, 13, 6)  # bundle values: the types read as catalog items (variant, stage, notes): worn types, cards, shards, rune cards, blades

def b(n): return struct.pack('>b', n)
def u8(n): return struct.pack('>B', n)
def s(n): return struct.pack('>h', n)
def i(n): return struct.pack('>i', n)
def q(n): return struct.pack('>q', n)
EMPTY = u8(0) + struct.pack('>H', 0)  # a packed string: 0, then writeUTF("")
def text(t): return u8(0) + struct.pack('>H', len(t.encode())) + t.encode()  # ASCII only, as writeUTF

ITEM_ICONS = 900  # an item's icon number n is client icon 900 + n: the client draws icons 1-14 as frame parts and controls

def item(name, description, kind, icon, level=0, rank=0):
    # name, description, tradable, type, class, gender (2 any), level, rank (Card.typeId), icon, avatar part, override
    return text(name) + text(description) + b(1) + b(kind) + b(0) + b(2) + s(level) + u8(rank) + struct.pack('>H', icon and ITEM_ICONS + icon) + s(0) + s(0)

out = b(len(CLASSES)) + b''.join(s(0) + text(name) for name in CLASSES)  # class names (GameConfig2.itemNames: a clan row; Creature.getName: the level panel's state page, a ranking row)
# maps: the world's map 0 (GameClient.ownerId), as the map window reads it: name, count, kind, flags, and
# its data (Packet.writeBytes form; the map file's format is not in the tree, so it is empty)
# (flags 1: the schedule's fields may send the player to the map's NPC, ScheduleScreen 1011)
MAPS = [('Làng', 0, 0, 1)]
# skill names (GameConfig2.skillNames): the skills that WheelScreen's five sectors win (EventPart)
WHEEL_SKILLS = ('Whirlwind', 'Iron skin', 'Swift step', 'Fire bolt', 'Healing light')
out += b(len(WHEEL_SKILLS)) + b''.join(text(n) for n in WHEEL_SKILLS) + b(0) + u8(0) + s(0) + u8(0)  # .. unit stats
out += s(len(MAPS)) + b''.join(text(n) + u8(c) + b(k) + b(f) + i(0) for n, c, k, f in MAPS)  # maps
ENTRIES = [(name, 14, '') for name in FORMS] + [(name, kind, '') for name, kind in HIDDEN]
ENTRIES += [ACTIONS.get(n, ('', 0, '')) for n in range(len(ENTRIES), max(ACTIONS) + 1)]
out += s(len(ENTRIES)) + b''.join(text(name) + b(rarity) + b(0) + text(costs) for name, rarity, costs in ENTRIES)  # requirement entries
out += s(0)  # bonus defs
DEFS = {**GUIDE_ITEMS, **dict(enumerate(ITEMS)), **WINDOW_ITEMS, **STAGE_ITEMS, **EQUIP_ITEMS}
out += s(max(DEFS) + 1) + b''.join(item(*DEFS.get(n, ITEMS[0])) for n in range(max(DEFS) + 1))  # item defs
# one monster type (Monster.currentType): roams 40 each side, speed 1, drawn with stat row MONSTER_ROW
MONSTER_ROW, MONSTER_ICON = 2, 708
out += s(1) + s(0) + EMPTY + EMPTY + s(40) + b(0) + b(1) + b(0) + s(MONSTER_ROW) + s(0) + EMPTY + EMPTY
# terrain defs: title, subtitle, level, seed, last tick, unused
out += s(max(TERRAIN) + 1) + b''.join(text(TERRAIN.get(n, '')) + EMPTY + s(1 if n == NPC else 0) + i(0) + i(0) + s(0) for n in range(max(TERRAIN) + 1))
out += s(SKILL_KIND + 1) + (EMPTY + EMPTY + s(0) + b(0) * 3 + s(0) + s(0)) * SKILL_KIND  # the skill kinds' defs (ItemDef.definition)
out += text(SKILL[0]) + EMPTY + s(0) + b(0) + b(SKILL[1]) + b(0) + s(SKILL[2]) + s(0)  # and the skill page's kind
LEVEL_DEFS = {icon: (level, tier, cost) for icon, level, tier, cost in SKILL_LEVELS}
out += s(max(LEVEL_DEFS) + 1)  # hero defs: as many entries as the array is long, each stored at its icon
for n in range(max(LEVEL_DEFS) + 1):
    if n in LEVEL_DEFS:  # [s level's energy][i cooldown ms] as the skill page lists them
        out += s(n) + s(SKILL_KIND) + b(LEVEL_DEFS[n][0]) + u8(LEVEL_DEFS[n][1]) + s(5) + i(1500) + s(0) + s(0) + b(0) + q(LEVEL_DEFS[n][2]) + EMPTY
    else:
        out += s(n if n in HEROES else 0) + s(0) + b(0) + u8(0) + s(0) + i(0) + s(0) + s(0) + b(0) + q(0) + EMPTY
out += u8(len(BUFFS)) + b''.join(text(n) + text(d) + u8(lv) + EMPTY + s(icon) + i(cost) + i(secs) for n, d, lv, icon, cost, secs in BUFFS)
out += b(len(CATALOG)) + b''.join(b(kind) for kind in CATALOG)  # buff defs, bundles
# regions (GameConfig2.skillTrees): the map window's "Khu vực" tab shows the region of the player's map, its "Thế giới"
# tab region 6 (MapScreen.miniMapRegion), whose n-th point opens region n; each has its image number (mapmini_n) and
# its maps at their place on that image. Map 0 is in region 0, the world's one point.
REGIONS = [(0, ((0, 200, 120),))] + [(n, ()) for n in range(1, 6)] + [(6, ((0, 200, 120),))]
out += s(0) * 4 + u8(len(REGIONS)) + b''.join(b(n) + u8(len(maps)) + b''.join(s(m) + s(x) + s(y) + b(0) for m, x, y in maps) for n, maps in REGIONS)
out += b(0)  # detail/pair tables, regions, blobs
def body(icon): return b(1) + (s(icon) + b(0) + s(0) * 3 + b(0)) * SLOTS
out += s(0) + s(0) + u8(SLOTS) + s(len(CLASSES) + 1) + b(0) + s(0) * SLOTS  # recipe data: next id, instances, slots, class defs
out += b''.join(body(BODY_ICON + c) for c in range(len(CLASSES)))
out += s(len(CLASSES) + 1) + b(0) + b(0) + b''.join(b(1) + s(c + 1) + b(0) for c in range(len(CLASSES)))  # recipe lists
BODY = ','.join(str(c + 1) for c in range(len(CLASSES)))
out += s(BODY_PART + 1) + b''.join(text(BODY if n == BODY_PART else '0') + EMPTY + EMPTY for n in range(BODY_PART + 1))  # scripts
out += s(1) + b(0) * 3 + b(1) + s(0) + b(0) * 2 + s(0) * 4 + b(0) + b(0)  # one monster def (speed 1): a Unit's type past the end falls back to it
# the NPC's quest markers (Drawable2's actions: effect defs 112 offered, 113 to hand in) spawn one sprite over
# it on layer 6 (skill defs 1 and 2: one frame, the placeholder client icons 701 and 702); skill 0 has no frame
MARKERS = {112: (1, 701), 113: (2, 702)}
out += s(3) + b(0) + u8(0) + b''.join(b(6) + u8(1) + s(icon) + s(0) * 3 + b(0) for _, icon in sorted(MARKERS.values()))  # skills
# and the map window's tap marker (MapScreen: effect def 146) draws skill def 1 once where the map is tapped
EFFECTS = {**{n: skill for n, (skill, _) in MARKERS.items()}, 146: 1}
out += s(max(EFFECTS) + 1) + b''.join(b(6) + u8(1) + s(EFFECTS[n]) + b(0) + s(0) * 2 if n in EFFECTS else b(0) + u8(0) for n in range(max(EFFECTS) + 1))  # effects
# the action paths (dataTable, UnitMover) of the default spell's kind 0 and the skill's kind (a skill key,
# GameClient.steer): two rows of the attack frames 30..35, with no effects or units
out += s(2) + b''.join(s(k) + s(0) + s(0) + b(0) + u8(2) + (u8(6) + b''.join(u8(n) + s(0) * 6 for n in range(30, 36))) * 2 for k in (0, SKILL_KIND))
out += s(0)  # grids
# stat table: row 0 (the terrain entries' level 0) with one empty section (ScheduleScreen's field preview);
# row 1, the NPC's: 20 wide, 32 high, frame table 0 = [0], section 0 = its icon at offset 0, 0, unturned;
# row 2, the monster's (Monster.draw): sized as row 0, no frame tables (its frame stays 0), section 0 = its icon
out += s(3) + s(1) + s(1) + s(1) + b(0) + b(0) + b(0) + b(1) + b(0)
out += s(20) + s(32) + s(0) + b(0) + b(0) + b(1) + s(1) + u8(0) + b(1) + b(1) + s(NPC_ICON) + b(0) + s(0) * 3
out += s(1) + s(1) + s(1) + b(0) + b(0) + b(0) + b(1) + b(1) + s(MONSTER_ICON) + b(0) + s(0) * 3
def ints(values): return i(len(values)) + b''.join(i(n) for n in values)
def longs(values): return i(len(values)) + b''.join(q(n) for n in values)
out += s(0) + b(0) + i(0)  # names, item defs again, a skipped table
# BattleView's upgrade tables, by the stage it reaches: the power needed (main, civilian, military buildings: none), the
# power each item put on its bench gives (by item id: potions 20, ore 30), the power a full chance takes (main, civilian,
# military: 50 a stage); the stand-in's CraftPart keeps the same
out += ints([0] * 16) * 3 + ints([POWER.get(n, 0) for n in range(max(DEFS) + 1)]) + longs([50 * n for n in range(16)]) * 3
# the last long table; the amount that a base taken off (BoardView) gives at each level, summed up to its level
out += i(0) + ints(BASE_AMOUNTS) + i(0) * 2  # .. string tables
out += i(len(LEVELS)) + b''.join(q(n) for n in LEVELS)  # playtimeParts: the experience of each level
out += b(0)  # int tables
out += b(len(GUIDES)) + b''.join(text(title) + text(body) for title, body in GUIDES)  # ScheduleScreen.textTable
out += b(0)  # trailing byte
open('new/arr_data_game', 'wb').write(out)
open('new/checkpc.txt', 'wb').write(b'arr_data_game:%d\r\n' % len(out))

// Part of the game server stand-in: the map's NPC, its dialogue and quest, and the server's windows.
// It places one NPC on the player's map with its first request in the world (23), answers a tap on it
// (53 [s npc]) with the dialogue of the player's quest step (24), and a dialogue choice (53 [s npc][b step]
// [b]) by moving the step on and answering the step's text (53), then offering the windows (OptionMenu,
// 25, type -3: it stays open). A window chosen there (53 [s -3][b row]) is opened (26-31); each window's answer (A/4 …, -125,
// 48/49, A/-95, A/-93, -93, -92, -33, C/0) comes back under its own type with the text shown, an empty
// text is refused (-101); OptionMenu's own kinds are opened there too (25: type -2, 30000, and -1 whose
// commands act on the player, and whose last opens the ranking window), each row or command (5, -25, 19, 32,
// A/-5, A/-105) answered with the row or player it names (Mời is the party invite, 80: SocialPart). Map: the zone list (-6, -7) of the player's map. Ids: README.
// The quest: offered at step 0, taken at step 1 (bring QUEST_COUNT of item QUEST_ITEM: a monster killed
// while it is taken drops one, WorldPart), handed in at the NPC (the items go) for step 2; its state goes
// to the client with the NPC and on each change (33 [s]: -1 offered, 0 taken, 9 done), which with the
// items' count sets the NPC's marker (Drawable2.updateAction); at the hand-in the NPC comes anew (23), with
// no marker.
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class MenuPart implements GameServer.Part {
    static final byte NPCS = 23, DIALOGUE = 24, OPTION_MENU = 25, CHOICE_PANEL = 26, TIMED_MENU = 27,
            PROMPT = 28, LABEL = 29, INFO = 30, OPTION_LIST = 31, QUEST_STATE = 33;
    static final int QUEST_ITEM = 162, QUEST_COUNT = 8;
    // the NPC's id is past the heroes' (GameServer.nextHeroId), which a tap on a hero sends the same way (53)
    static final short NPC_ID = 30000, NPC_TYPE = 61, NPC_X = 200, NPC_Y = 160, QUEST = 1, WINDOWS_MENU = -3;
    static final String NPC_NAME = "Trưởng làng";
    static final String[] STEPS = {"Chào cháu. Làng đang cần người giúp.", "Cảm ơn cháu đã nhận lời.", "Cháu đã làm xong việc."};
    static final String[] WINDOWS = {"Chọn nhanh", "Hẹn giờ", "Nhắc nhở", "Thông báo", "Kinh nghiệm", "Chi tiết", "Nhập số",
            "Chọn số", "Việc làng", "Người chơi"};
    // OptionMenu's kinds: type -2 sends its row as 5 [b]; type 30000 as -25 [s quest value][b] or, from the
    // submenu of a row with commas, [s][b row][b subrow]; type -1 runs each row's command on a player
    static final short PICK_MENU = -2, WORK_MENU = 30000, COMMAND_MENU = -1;
    static final String[] WORKS = {"Đốn củi", "Hái thuốc,Lá,Rễ"};
    // the commands that act on a player (OptionMenu: 58 sends 19, 52 32, 63 A/-5, 61 A/-105 with the
    // player's name), with their requests; then 50, the party invite (80, SocialPart), and 15, which opens
    // the ranking window (StageSelectScreen)
    static final String[] COMMAND_ROWS = {"Hỏi thăm", "Tìm", "Theo dõi", "Báo cáo", "Mời", "Xếp hạng"};
    static final short[] COMMANDS = {58, 52, 63, 61, 50, 15};
    static final int[] COMMAND_REQUESTS = {19, 32, -5, -105};
    static final String[] PANEL_OPTIONS = {"Một", "Hai", "Ba"};
    static final int ZONES = 9;

    // the connections the NPC was placed on (a hero that logs in again gets it again)
    final Set<GameServer.Session> placed = new HashSet<>();
    // hero id -> quest step (the stand-in's parts are made once per server)
    static final Map<Integer, Integer> questStep = new HashMap<>();
    final Map<Integer, Integer> zone = new HashMap<>();
    // heroes with WORK_MENU open: their -25 is its row (BaseScreen7's item options send -25 [s slot][b][b] too)
    final Set<Integer> working = new HashSet<>();

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        int hero = session.hero.id;
        if (this.placed.add(session)) {
            sendNpc(session);
            sendQuestState(session, questStep.getOrDefault(hero, 0));
        }
        if (type == 53) {
            choice(server, session, hero, request);
        } else if (type == -6) {
            // the zone list (MapScreen.onZoneList): [s count][s current][s][s n]{[s zone][s status]}; a zone's
            // status is its number of players here
            int current = this.zone.getOrDefault(hero, 0);
            GameServer.send(session.out, (byte) -6, out -> {
                out.writeShort(ZONES);
                out.writeShort(current);
                out.writeShort(0);
                out.writeShort(ZONES);
                for (int i = 0; i < ZONES; i++) {
                    out.writeShort(i);
                    out.writeShort(i == current ? 1 : 0);
                }
            });
        } else if (type == -7 && request.available() == 4) {
            // a zone change [i zone] (MapScreen; ListScreen's challenge -7 [b row] is not a zone): the new zone list
            int wanted = request.readInt();
            if (wanted < 0 || wanted >= ZONES) {
                notice(session, "Không có khu " + wanted);
                return true;
            }
            this.zone.put(hero, wanted);
            return answer(server, session, (byte) -6, (byte) 0, request);
        } else if (type == -123 && (sub == 4 || sub == 5 || sub == 10 || sub == 24 || sub == 26)) {
            int row = request.readByte();
            reply(session, type, sub, "Đã chọn: " + (row >= 0 && row < PANEL_OPTIONS.length ? PANEL_OPTIONS[row] : "?"));
        } else if (type == -123 && sub == -95) {
            int amount = request.readInt();
            if (amount <= 0) {
                notice(session, "Số lượng không hợp lệ");
            } else {
                reply(session, type, sub, "Đã gửi " + amount + " kinh nghiệm");
            }
        } else if ((type == -123 && (sub == -93 || sub == -92)) || type == -93 || type == -33) {
            text(session, type, sub, GameServer.readString(request));
        } else if (type == -92) {
            // [i value]; -92 is a fast op the client reads itself, so the answer is a notice window
            int value = request.readInt();
            GameServer.send(session.out, LABEL, out -> GameServer.writeString(out, "Đã nhập số " + value));
        } else if (type == -125) {
            request.readByte();
            text(session, type, sub, GameServer.readString(request));
        } else if (type == -122 && (sub == 0 || sub == -122)) {
            reply(session, type, sub, "Đã xác nhận");
        } else if ((type == 5 || (type == -25 && this.working.remove(hero))) && request.available() > 0) {
            optionChosen(session, type, request);
        } else if (commandRow(type, sub) >= 0 && request.available() > 0) {
            // a command on a player: [str name]; an unknown player is refused
            String name = GameServer.readString(request);
            GameServer.Hero player = null;
            for (GameServer.Session each : server.sessions) {
                player = each.hero != null && each.hero.name.equals(name) ? each.hero : player;
            }
            if (player == null) {
                notice(session, "Không có người chơi " + name);
            } else {
                reply(session, type, sub, COMMAND_ROWS[commandRow(type, sub)] + ": " + name);
            }
        } else if (type == 48 || type == 49) {
            reply(session, type, sub, type == 48 ? "Đã nhận lời nhắc" : "Đã bỏ nhắc nhở");
        } else {
            return false;
        }
        return true;
    }

    // 53: [s npc] talks to the NPC, [s player] asks for the commands on another player (a tap on its hero),
    // [s npc][b step][b] picks its dialogue choice, [s menu][b row] (OptionMenu)
    void choice(GameServer server, GameServer.Session session, int hero, DataInputStream request) throws IOException {
        short id = request.readShort();
        int step = questStep.getOrDefault(hero, 0);
        if (request.available() == 0) {
            if (id == NPC_ID) {
                dialogue(session, step);
            }
            for (GameServer.Session each : server.sessions) {
                if (each != session && each.hero != null && each.hero.id == id) {
                    sendCommands(session, each.hero);
                }
            }
            return;
        }
        int row = request.readByte();
        if (request.available() > 0 && id == NPC_ID) {
            // the choice of the step the dialogue showed; a stale one (another step) is not taken
            if (row != step) {
                notice(session, "Nhiệm vụ đã thay đổi");
                return;
            }
            if (step == 1 && !takeQuestItems(session.hero)) {
                notice(session, "Cần " + QUEST_COUNT + " vật phẩm nhiệm vụ (" + countQuestItems(session.hero) + "/" + QUEST_COUNT + ")");
                return;
            }
            int next = Math.min(step + 1, STEPS.length - 1);
            questStep.put(hero, next);
            sendQuestState(session, next);
            if (step == 1) {
                // the items handed in, and the NPC anew: its marker goes with the quest
                GameServer.send(session.out, ItemPart.ITEMS, out -> ItemPart.writeItems(out, session.hero));
                sendNpc(session);
            }
            GameServer.send(session.out, (byte) 53, out -> {
                GameServer.writeString(out, NPC_NAME);
                GameServer.writeString(out, STEPS[next]);
                out.writeShort(QUEST);
                out.writeShort(next);
            });
            sendMenu(session, WINDOWS_MENU, NPC_NAME, WINDOWS);
        } else if (id == WINDOWS_MENU) {
            openWindow(session, row);
        }
    }

    // the NPC of the player's map: [b n]{[i id][s type][s x][s y]}
    static void sendNpc(GameServer.Session session) throws IOException {
        GameServer.send(session.out, NPCS, out -> {
            out.writeByte(1);
            out.writeInt(NPC_ID);
            out.writeShort(NPC_TYPE);
            out.writeShort(NPC_X);
            out.writeShort(NPC_Y);
        });
    }

    // 33 [s state]: the quest offered (-1), taken (0) or done (9, past the client's 0-8)
    static void sendQuestState(GameServer.Session session, int step) throws IOException {
        GameServer.send(session.out, QUEST_STATE, out -> out.writeShort(step == 0 ? -1 : (step == 1 ? 0 : 9)));
    }

    static int countQuestItems(GameServer.Hero hero) {
        int count = 0;
        for (ItemPart.Stack each : hero.bag) {
            count += each != null && each.id == QUEST_ITEM ? each.count : 0;
        }
        return count;
    }

    // the quest's items are handed in: QUEST_COUNT of them go from the bag, or none when there are fewer
    static boolean takeQuestItems(GameServer.Hero hero) {
        if (countQuestItems(hero) < QUEST_COUNT) {
            return false;
        }
        int left = QUEST_COUNT;
        for (int i = 0; i < hero.bag.length && left > 0; i++) {
            if (hero.bag[i] != null && hero.bag[i].id == QUEST_ITEM) {
                int taken = Math.min(left, hero.bag[i].count);
                left -= taken;
                ItemPart.take(hero.bag, hero.bag[i], taken);
            }
        }
        return true;
    }

    // WorldPart: the player killed a monster; while the quest is taken it drops one quest item (into the
    // bag's stack of it, or a free slot), and the bag goes to the client (50)
    static void killed(GameServer.Session session) throws IOException {
        GameServer.Hero hero = session.hero;
        if (questStep.getOrDefault(hero.id, 0) != 1) {
            return;
        }
        ItemPart.Stack stack = null;
        int free = -1;
        for (int i = 0; i < hero.bag.length; i++) {
            if (hero.bag[i] != null && hero.bag[i].id == QUEST_ITEM) {
                stack = hero.bag[i];
            } else if (hero.bag[i] == null && free < 0) {
                free = i;
            }
        }
        if (stack != null) {
            stack.count++;
        } else if (free >= 0) {
            hero.bag[free] = new ItemPart.Stack(QUEST_ITEM, 1);
        } else {
            return;
        }
        GameServer.send(session.out, ItemPart.ITEMS, out -> ItemPart.writeItems(out, hero));
    }

    void dialogue(GameServer.Session session, int step) throws IOException {
        // [s quest][s step][s choice id][b choice][b extra][b mode][str title][b n]{[str page]}
        GameServer.send(session.out, DIALOGUE, out -> {
            out.writeShort(QUEST);
            out.writeShort(step);
            out.writeShort(NPC_ID);
            out.writeByte(step);
            out.writeByte(0);
            // mode -1: the last page, once typed, ends in back (sends the choice) and next (skips)
            out.writeByte(-1);
            GameServer.writeString(out, NPC_NAME);
            out.writeByte(1);
            GameServer.writeString(out, STEPS[step]);
        });
    }

    void openWindow(GameServer.Session session, int row) throws IOException {
        switch (row) {
            case 0: // [str title][b n]{[str option]}
                GameServer.send(session.out, CHOICE_PANEL, out -> {
                    GameServer.writeString(out, WINDOWS[row]);
                    out.writeByte(PANEL_OPTIONS.length);
                    for (String each : PANEL_OPTIONS) {
                        GameServer.writeString(out, each);
                    }
                });
                break;
            case 1: // [str text][i seconds][b has field][b n]{[s code][str label]}
                GameServer.send(session.out, TIMED_MENU, out -> {
                    GameServer.writeString(out, "Nhập lời nhắn");
                    out.writeInt(60);
                    out.writeBoolean(true);
                    out.writeByte(2);
                    out.writeShort(10004);
                    GameServer.writeString(out, "Gửi");
                    out.writeShort(10002);
                    GameServer.writeString(out, "Xác nhận");
                });
                break;
            case 2:
                GameServer.send(session.out, PROMPT, out -> { });
                break;
            case 3:
                GameServer.send(session.out, LABEL, out -> GameServer.writeString(out, "Thông báo của làng"));
                break;
            case 4: case 5: // [b kind]: 3 = InfoScreen3, 2 = InfoScreen2
                GameServer.send(session.out, INFO, out -> out.writeByte(row == 4 ? 3 : 2));
                break;
            case 6: // [b input type][s button][str text]
                GameServer.send(session.out, OPTION_LIST, out -> {
                    out.writeByte(0);
                    out.writeShort(101);
                    GameServer.writeString(out, "Nhập một số");
                });
                break;
            case 7:
                sendMenu(session, PICK_MENU, WINDOWS[row], PANEL_OPTIONS);
                break;
            case 8:
                this.working.add(session.hero.id);
                sendMenu(session, WORK_MENU, WINDOWS[row], WORKS);
                break;
            case 9: // the commands act on the player itself
                sendCommands(session, session.hero);
                break;
            default:
                notice(session, "Không có cửa sổ " + row);
        }
    }

    // the commands on a player, titled with its name: [b n]{[s command]}[i player]
    static void sendCommands(GameServer.Session session, GameServer.Hero player) throws IOException {
        GameServer.send(session.out, OPTION_MENU, out -> {
            writeMenu(out, COMMAND_MENU, player.name, COMMAND_ROWS);
            out.writeByte(COMMANDS.length);
            for (short each : COMMANDS) {
                out.writeShort(each);
            }
            out.writeInt(player.id);
        });
    }

    // the row of the player command sent as this request, or -1
    static int commandRow(byte type, byte sub) {
        for (int i = 0; i < COMMAND_REQUESTS.length; i++) {
            int request = COMMAND_REQUESTS[i];
            if (request >= 0 ? type == request : type == -123 && sub == request) {
                return i;
            }
        }
        return -1;
    }

    // 5 [b row] (PICK_MENU) or -25 [s quest value][b row] / [s][b row][b subrow] (WORK_MENU): the rows named
    void optionChosen(GameServer.Session session, byte type, DataInputStream request) throws IOException {
        if (type == -25) {
            request.readShort();
        }
        String[] rows = type == 5 ? PANEL_OPTIONS : WORKS;
        int row = request.readByte();
        if (row < 0 || row >= rows.length) {
            notice(session, "Không có dòng " + row);
            return;
        }
        String[] parts = rows[row].split(",");
        int sub = request.available() > 0 ? request.readByte() + 1 : 0;
        if (sub >= parts.length) {
            notice(session, "Không có dòng " + sub);
            return;
        }
        reply(session, type, (byte) 0, "Đã chọn: " + parts[0] + (sub > 0 ? " - " + parts[sub] : ""));
    }

    static void sendMenu(GameServer.Session session, short type, String title, String[] rows) throws IOException {
        GameServer.send(session.out, OPTION_MENU, out -> writeMenu(out, type, title, rows));
    }

    // [s menu type][str title][b n]{[str row]}
    static void writeMenu(DataOutputStream out, short type, String title, String[] rows) throws IOException {
        out.writeShort(type);
        GameServer.writeString(out, title);
        out.writeByte(rows.length);
        for (String each : rows) {
            GameServer.writeString(out, each);
        }
    }

    // a text from a window: an empty one is refused, else echoed
    void text(GameServer.Session session, byte type, byte sub, String text) throws IOException {
        if (text.trim().isEmpty()) {
            notice(session, "Chưa nhập nội dung");
        } else {
            reply(session, type, sub, "Đã nhận: " + text);
        }
    }

    // [str text] under the request's type (A/C: [b sub] first)
    static void reply(GameServer.Session session, byte type, byte sub, String text) throws IOException {
        GameServer.send(session.out, type, out -> {
            if (type == -123 || type == -122) {
                out.writeByte(sub);
            }
            GameServer.writeString(out, text);
        });
    }

    static void notice(GameServer.Session session, String text) throws IOException {
        GameServer.send(session.out, GameServer.NOTICE, out -> GameServer.writeString(out, text));
    }
}

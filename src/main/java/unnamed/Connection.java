/*
 * Keeps one message log per channel in static storage and shows one channel's lines as tappable
 * rows. addMessage routes each line to its kind's own log and, depending on channelStates, to the
 * general log 0, and marks the log changed. Each view copies its log into items through reload,
 * and tick repeats that while needsUpdate is set and the log has changed. A tap selects a row and
 * reports it through owner.onAction.
 */
package unnamed;

import java.util.Vector;

/**
 * A chat channel view of the chat screen (PlayerSetupScreen.slots); the statics hold the messages
 * of every channel and which channels are shown (channelStates, saved as "chanels").
 */
public class Connection extends ButtonGroup {
    /**
     * One entry per channel toggle: a value above -1 means the kind at the same index of
     * defaultChannelOrder is also copied to the general log. Before loadChannelSettings runs, only
     * the first three are on.
     */
    public static byte[] channelStates = new byte[] { 0, 1, 2, -1, -1, -1, -1, -1 };
    /**
     * Indexed by channel number: addMessage writes only to logs 0 to 5, and reload indexes by the
     * view's channel, so a view's channel must be below 10.
     */
    public static final Log[] logs = new Log[10];
    public static String pendingName = "";
    public static String selectedId = "";
    public static MenuItem2 activeEntry;

    // messages of one channel; changed is set when one arrives
    public static final class Log {
        public final Vector messages = new Vector();
        public boolean changed;
    }

    static {
        for (int i = 0; i < logs.length; i++) {
            logs[i] = new Log();
        }
        // the channel settings the player saved ("chanels")
        ChannelSettingsScreen.loadChannelSettings();
    }

    public final byte channel;
    public final int eventCode;
    public final int lineHeight;
    public final Vector items = new Vector();
    public boolean needsUpdate;
    public int selectedIndex = -1;

    /**
     * reload runs last, after channel and eventCode are set, so the rows are built from the log at
     * once.
     */
    public Connection(int x, int y, int width, int height, PlayerSetupScreen owner, byte channel, int eventCode, int lineHeight) {
        this.setPosition(x, y);
        this.setSize(width, height);
        this.owner = owner;
        this.channel = channel;
        this.eventCode = eventCode;
        this.lineHeight = lineHeight;
        reload();
    }

    // a line of this kind (the send targets of PlayerSetupScreen.syncSlots: 5 private, 3 clan, 4 party,
    // 2 loudspeaker; 9 the game's own, Creature) goes to its channel, and to the general one (0) while
    // the channel settings show its kind (toggle t shows kind ChannelSettingsScreen.defaultChannelOrder[t])
    public static void addMessage(int channel, String sender, String text) {
        // Maps the send target to a log index; for example 3 (clan) gives log 2. Any other target
        // gives 0, and its line then reaches only the general log, if any.
        int own = channel == 5 ? 1 : channel == 3 ? 2 : channel == 4 ? 3 : channel == 2 ? 4 : channel == 9 ? 5 : 0;
        boolean general = true;
        // The last toggle whose defaultChannelOrder entry matches decides; a kind that has no
        // toggle is always copied to the general log.
        for (int i = 0; i < channelStates.length; i++) {
            if (ChannelSettingsScreen.defaultChannelOrder[i] == channel) {
                general = channelStates[i] > -1;
            }
        }
        // A line whose own index is 0 is not written twice: it reaches log 0 only through the
        // general check, and it is dropped when that check fails.
        if (own > 0) {
            add(own, sender + ": " + text);
        }
        if (general) {
            add(0, sender + ": " + text);
        }
    }

    static void add(int channel, String line) {
        // Logs grow without a size limit; the changed flag is what makes views of this log rebuild
        // on their next tick.
        logs[channel].messages.addElement(line);
        logs[channel].changed = true;
    }

    // rebuilds the rows from the channel's messages
    public final void reload() {
        // Each message becomes a fresh MenuItem2 carrying this view's eventCode. selectedIndex is
        // kept as a number, so it marks the same position in the rebuilt list.
        this.items.removeAllElements();
        Vector messages = logs[this.channel].messages;
        for (int i = 0; i < messages.size(); i++) {
            this.items.addElement(new MenuItem2(this.eventCode, (String) messages.elementAt(i)));
        }
    }

    // the channel chosen again (PlayerSetupScreen.syncSlots): its rows go and are built again from its
    // lines on the next tick, so the lines that came while another was shown stay
    public final void clearItems() {
        logs[this.channel].changed = true;
        this.items.removeAllElements();
        this.selectedIndex = -1;
    }

    public final void selectId(String text) {
        // The first row whose text matches is selected and published as activeEntry; with no
        // match, both stay as they were.
        for (int i = 0; i < this.items.size(); i++) {
            if (((MenuItem2) this.items.elementAt(i)).text.equals(text)) {
                this.selectedIndex = i;
                activeEntry = (MenuItem2) this.items.elementAt(i);
                return;
            }
        }
    }

    public final short getHeight() {
        // The product is cast to short, so it wraps past 32767; for example, 2048 rows at a
        // lineHeight of 16 give 32768, which wraps to a negative value.
        return (short) (this.items.size() * this.lineHeight);
    }

    // a channel that is not on screen still takes in new messages
    public final void tick() {
        Log log = logs[this.channel];
        if (this.needsUpdate && log.changed) {
            reload();
        }
    }

    // one hit area per row, reporting eventCode with the row's entry
    @Override
    public Vector getFrames() {
        Vector frames = new Vector();
        // only the chosen channel on the message tab is on screen (PlayerSetupScreen.onUpdate clears
        // its needsUpdate); the others would lie over it and over the window's other tabs
        if (this.hidden || this.needsUpdate) {
            return frames;
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Each frame spans the full width from i*lineHeight to (i+1)*lineHeight and carries
            // the row index as its data, which applyAnimationFrame reads back.
            frames.addElement(new Message2(this.eventCode, 0, i * this.lineHeight, this.width, (i + 1) * this.lineHeight, null, this, Integer.valueOf(i)));
        }
        return frames;
    }

    // a tapped row becomes the selected entry and is reported to the owner
    @Override
    public void applyAnimationFrame(Message2 frame, int x, int y) {
        int row = ((Integer) frame.data).intValue();
        // The rows may have been rebuilt since the frames were made, so an index that no longer
        // fits is ignored.
        if (row < 0 || row >= this.items.size()) {
            return;
        }
        this.selectedIndex = row;
        activeEntry = (MenuItem2) this.items.elementAt(row);
        this.owner.onAction(this.eventCode, activeEntry, this);
    }

    @Override
    public void onUpdate() {
    }

    // the rows top down, the selected one in yellow, as rich text (a line's colour tag from the
    // colour picker, PlayerSetupScreen 5006, and the emoticon panel's tags)
    @Override
    public void drawContent(Canvas2 canvas) {
        if (this.hidden || this.needsUpdate) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            MenuItem2 item = (MenuItem2) this.items.elementAt(i);
            // Each row is drawn 2 pixels in from the left edge and 2 pixels below its row top.
            TextRenderer.drawAndMeasure(TextRenderer.smallFont, canvas, item.text, 2, i * this.lineHeight + 2, 0, i == this.selectedIndex ? -256 : -1, -16777216);
        }
    }
}

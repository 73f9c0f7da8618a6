/*
 * Queues outgoing binary messages for a writer and decodes incoming ones into game-state updates.
 * Each send method builds a short byte array (an opcode byte, then its arguments), appends it to
 * the shared outgoing Vector and notifies queueLock so that a thread waiting on that monitor can
 * drain the queue. Several of these sends are silently skipped while suppressDepth is positive.
 * readMessage reads an opcode from a BinaryReader and applies short fixed-layout messages directly
 * to GameClient; other messages carry a length-prefixed body, which may be inflated or split into
 * nested messages before processPacket routes it to a static handler or to packetHandler.
 * disconnect clears the flags and the queue, closes the streams and interrupts the worker threads;
 * callers share one instance obtained from getInstance.
 */
package unnamed;

import com.badlogic.gdx.net.Socket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class NetworkClient {
    /**
     * Created lazily by getInstance and reused afterwards; readMessage's disconnect opcode acts on
     * this shared instance.
     */
    public static NetworkClient instance;
    /**
     * Holds ready-to-send byte arrays in send order. Senders append at the end, sendText inserts
     * at index 0, and disconnect and the disconnect opcode clear it.
     */
    public final Vector outgoing = new Vector();
    /**
     * Used here only for notify, after each enqueue and once in disconnect, so a thread that waits
     * on this monitor wakes to drain the queue or to see the cleared flags.
     */
    public final Object queueLock = new Object();
    public final Object stateLock = new Object();
    /**
     * disconnect casts primary to a libGDX Socket and secondary to an InputStream; the socket read
     * path in readMessage polls secondary.available().
     */
    public ViewWrapper connection;
    public BinaryReader packetReader;
    // Roles: readerThread connects (BackgroundTask k6), timeoutThread reads messages (PostFocusTask k10),
    // writerThread times the connect out (RecorderHolder k15), keepAliveThread writes (ConnectRunner).
    public Thread readerThread;
    public Thread writerThread;
    public ConnectRunner keepAliveThread;
    public ByteWriter packetBuffer;
    /**
     * Grows by one for each -128 header, and by the body length for messages read from the socket
     * (direct false); bodies read from inflated batches are not counted.
     */
    public int bytesRead;
    public boolean connecting;
    public boolean connected;
    public boolean ready;
    public boolean closing;
    public boolean running;
    public MessageDispatcher packetHandler;
    public Thread timeoutThread;
    /**
     * While above zero, the position, timed-command and byte-command B, C and D sends return
     * without queueing anything. sendIntValue, sendIntPair, sendByteCommandA and the value updates
     * ignore it.
     */
    public static int suppressDepth;

    /**
     * True only once a connection exists and the connecting phase is over; disconnect uses the
     * same two flags to choose which screen callback to run.
     */
    public final boolean isReady() {
        return this.connected && !this.connecting;
    }

    /**
     * Produces six bytes: the opcode, the low 8 bits of parameter, then value as a 4-byte
     * big-endian int. For example, parameter 3 and value 1000 give AF 03 00 00 03 E8.
     */
    public final void sendIntValue(int parameter, int value) {
        try {
            byte[] array = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(-81);
            dos.writeByte(parameter);
            dos.writeInt(value);
            array = baos.toByteArray();
            // The array is added before notify, so a thread woken on queueLock already finds it in
            // the Vector.
            this.outgoing.add(array);
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }

            try {
                dos.close();
                baos.close();
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same six-byte layout as sendIntValue under opcode 20, which is also the opcode readMessage
     * decodes as a creature/skill/target message.
     */
    public final void sendIntPair(int parameter1, int parameter2) {
        try {
            byte[] array = null;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(20);
            d.writeByte(parameter1);
            d.writeInt(parameter2);
            array = b.toByteArray();
            this.outgoing.add(array);
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }

            try {
                d.close();
                b.close();
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Packs a coordinate pair into three bytes after the opcode: a cell index, then the x and y
     * offsets within the cell. Offsets fall in 0..254 for non-negative coordinates. The cell index
     * is written as a single byte, so indexes above 255 keep only their low 8 bits.
     */
    public final void sendPositionUpdateA(short x, short y) {
        try {
            if (suppressDepth <= 0) {
                // Number of 255-wide columns the map is split into
                int base = GameClient.current().loadingBarWidth / 255;
                // This is the ceiling of loadingBarWidth / 255. For example, a width of 600 gives
                // base 2 with remainder 90, so div is 3.
                int div = base + (GameClient.current().loadingBarWidth % 255 != 0 ? 1 : 0);
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(-84);
                // With div 3, x = 300 and y = 520 give cell 520/255*3 + 300/255 = 2*3 + 1 = 7,
                // then offsets 45 and 10.
                d.writeByte(y / 255 * div + x / 255);
                d.writeByte(x % 255);
                d.writeByte(y % 255);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two bytes: opcode 125 and the low 8 bits of command.
     */
    public final void sendTimedCommand(int command) {
        try {
            if (suppressDepth <= 0) {
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(125);
                d.writeByte(command);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * parameter2 below 127 (negative values included) takes the three-byte form: opcode -64, then
     * parameter1 and parameter2 as single bytes. Larger values take opcode -87 with parameter2
     * written by writeVarInt. For example, 100 is sent compact, while 500 uses the variable-length
     * form.
     */
    public final void sendValueUpdateA(int parameter1, int parameter2) {
        try {
            ByteWriter data = new ByteWriter();
            if (parameter2 < 127) {
                data.writeByte(-64);
                data.writeByte(parameter1);
                data.writeByte(parameter2);
            } else {
                data.writeByte(-87);
                data.writeByte(parameter1);
                data.writeVarInt(parameter2);
            }

            this.outgoing.add(data.toByteArray());
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }

            data.close();
            // The message is already queued before this check, so an exception from the cast or
            // the call is swallowed after the send.
            if (((Monster) GameClient.current().currentTarget).canBoost()) {
                GameClient.current().showMessage(-16711681, LocalStrings.highlightKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors sendValueUpdateA with opcodes -65 for the compact form and -60 for the
     * variable-length form.
     */
    public final void sendValueUpdateB(int parameter1, int parameter2) {
        try {
            ByteWriter data = new ByteWriter();
            if (parameter2 < 127) {
                data.writeByte(-65);
                data.writeByte(parameter1);
                data.writeByte(parameter2);
            } else {
                data.writeByte(-60);
                data.writeByte(parameter1);
                data.writeVarInt(parameter2);
            }

            this.outgoing.add(data.toByteArray());
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }

            data.close();
            if (((Monster) GameClient.current().currentTarget).canBoost()) {
                GameClient.current().showMessage(-16711681, LocalStrings.highlightKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same cell-and-offset encoding as sendPositionUpdateA, but under opcode 123. readMessage
     * decodes incoming 123 and -84 messages with the same three unsigned bytes after an int.
     */
    public final void sendPositionUpdateB(short x, short y) {
        try {
            if (suppressDepth <= 0) {
                // Number of 255-wide columns the map is split into
                int base = GameClient.current().loadingBarWidth / 255;
                int div = base + (GameClient.current().loadingBarWidth % 255 != 0 ? 1 : 0);
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(123);
                d.writeByte(y / 255 * div + x / 255);
                d.writeByte(x % 255);
                d.writeByte(y % 255);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The opcode expression folds to the constant 61. This send is not gated by suppressDepth.
     */
    public final void sendByteCommandA(int opCode) {
        try {
            byte[] array = null;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeByte(-83 + 144);
            d.writeByte(opCode);
            array = b.toByteArray();
            this.outgoing.add(array);
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }

            try {
                d.close();
                b.close();
            } catch (Exception e) {
                Random random = AppUtils.random;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two bytes, opcode -82 and the low byte of opCode; dropped while suppressDepth is positive.
     */
    public final void sendByteCommandB(int opCode) {
        try {
            if (suppressDepth <= 0) {
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(-82);
                d.writeByte(opCode);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The opcode expression folds to 124; dropped while suppressDepth is positive.
     */
    public final void sendByteCommandD(int opCode) {
        try {
            if (suppressDepth <= 0) {
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(-45 + 169);
                d.writeByte(opCode);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opcode -83 followed by the low byte of opCode; dropped while suppressDepth is positive.
     */
    public final void sendByteCommandC(int opCode) {
        try {
            if (suppressDepth <= 0) {
                byte[] array = null;
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                d.writeByte(-83);
                d.writeByte(opCode);
                array = b.toByteArray();
                this.outgoing.add(array);
                synchronized (this.queueLock) {
                    this.queueLock.notify();
                }

                try {
                    d.close();
                    b.close();
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a type -127 Packet holding encodedLabel followed by the raw UTF-8 bytes of text, then
     * compresses it. Unlike queuePacket, it checks no connection flag and does not notify
     * queueLock, so the message waits for the writer's next pass.
     */
    public static void sendText(NetworkClient client, String text) throws IOException {
        Packet data = new Packet((byte) -127);
        data.writeString(GameMain.encodedLabel);
        data.writeBytes(text.getBytes("UTF-8"));
        // Text goes ahead of everything already queued
        client.outgoing.insertElementAt(data.toCompressedBytes(), 0);
    }

    /**
     * While not connected, the packet is dropped without being queued or compressed.
     */
    public final void queuePacket(Packet packet) {
        if (this.connected) {
            this.outgoing.addElement(packet.toCompressedBytes());

            synchronized (this.queueLock) {
                this.queueLock.notify();
            }
        }
    }

    /**
     * The screen callback runs first because it depends on the connecting and connected flags,
     * which are reset right after. Streams are closed and the socket disposed before the final
     * notify. Any exception in this first block returns early, which leaves the worker threads
     * running and their fields set.
     */
    public final void disconnect() {
        try {
            if (this.connecting) {
                this.packetHandler.showScreen();
            } else if (this.connected) {
                this.packetHandler.handleScreenBack();
            }

            this.connected = false;
            this.connecting = false;
            // Clearing the queue before the notify means a woken writer finds nothing left to
            // send.
            this.outgoing.clear();
            if (this.packetBuffer != null) {
                this.packetBuffer.close();
                this.packetBuffer = null;
            }

            if (this.packetReader != null) {
                this.packetReader.close2();
                this.packetReader = null;
            }

            if (this.connection != null) {
                try {
                    if (this.connection.secondary != null) {
                        ((InputStream) this.connection.secondary).close();
                    }

                    if (this.connection.primary != null) {
                        ((Socket) this.connection.primary).dispose();
                    }
                } catch (Exception e) {
                }

                this.connection = null;
            }

            // Wakes a thread waiting on queueLock so that it observes connected as false.
            synchronized (this.queueLock) {
                this.queueLock.notify();
            }
        } catch (Exception e) {
            Random random = AppUtils.random;
            return;
        }

        // Each thread is interrupted and its field nulled in its own try block, so one failure
        // does not stop the rest.
        try {
            if (this.readerThread != null) {
                this.readerThread.interrupt();
                this.readerThread = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.writerThread != null) {
                this.writerThread.interrupt();
                this.writerThread = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.timeoutThread != null) {
                this.timeoutThread.interrupt();
                this.timeoutThread = null;
            }
        } catch (Exception e) {
        }

        try {
            if (this.keepAliveThread != null) {
                this.keepAliveThread.interrupt();
                this.keepAliveThread = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first byte selects the layout. Fixed-size messages are applied at once and return.
     * Framed ones (-128, -80, -79 and every unlisted opcode) read a length and then a body. direct
     * is true when reader is an in-memory inflated batch; it is false for the socket, where
     * available() on connection.secondary is polled.
     */
    public final void readMessage(BinaryReader reader, boolean direct) throws IOException {
        int messageLength;
        byte compressionOpCode = 0;
        short subMessageCount = 0;
        byte opCode = reader.readByte2();
        switch (opCode) {
            case -128:
                opCode = reader.readByte2();
                // Here opCode is replaced by the next byte, and the length is a full 4-byte int.
                messageLength = reader.readInt2();
                ++this.bytesRead;
                break;
            case -84:
                GameClient.current().applyPosition(reader.readInt2(), reader.readUint8(), reader.readUint8(), reader.readUint8(), true);
                return;
            case -41: {
                GameClient.current();
                // Sets stat 285 to value and shifts stat 407 by the same delta. For example, 285
                // at 10, 407 at 15 and value 12 give 407 at 17 and 285 at 12. The loop stops at
                // the first 407, so a 285 entry is seen only if it comes earlier.
                int value = reader.readInt2();
                try {
                    Item group = Creature.getActiveCreature().slots[0];
                    if (group != null) {
                        Action[] stats = group.getRequirements();
                        Action linkedStat = null;
                        Action baseStat = null;
                        for (int index = 0; index < stats.length; index++) {
                            Action stat = stats[index];
                            int statId = stat.values[0];
                            if (statId == 285) {
                                baseStat = stat;
                            } else if (statId == 407) {
                                linkedStat = stat;
                                break;
                            }
                        }

                        // Stat 407 moves by the same amount as stat 285
                        int linkedValue = linkedStat.values[1];
                        linkedStat.setValue(value - baseStat.values[1] + linkedValue);
                        baseStat.setValue(value);
                        // The requirement list is rebuilt from the edited array so the item
                        // reflects both new values.
                        group.requirementList = Item.joinActions(stats);
                        return;
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 20: {
                GameClient state = GameClient.current();
                int creatureId = reader.readInt2();
                short skillId = reader.readShort2();
                int targetId = reader.readInt2();
                try {
                    Creature creature = state.findCreature(creatureId);
                    ItemDef skill = GameConfig2.getInstance().heroDefs[skillId].clone();
                    Creature target = state.findCreature(targetId);
                    // Skill uses reported for the active creature are not replayed.
                    if (creature.id != Creature.getActiveCreature().id) {
                        creature.useSkill(skill, target, false);
                    }
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                return;
            }
            case 61:
                GameClient.current().applyValue(reader.readInt2(), reader.readShort2(), reader.readShort2());
                return;
            case 123:
                GameClient.current().applyPosition(reader.readInt2(), reader.readUint8(), reader.readUint8(), reader.readUint8(), false);
                return;
            // Like -91, except that the target is an entity looked up by a short id. Both record
            // the stamp on the creature and on its linked creature, and do nothing more when there
            // is no link.
            case -92: {
                GameClient state = GameClient.current();
                int creatureId = reader.readInt2();
                short skillId = reader.readShort2();
                short entityId = reader.readShort2();
                int stamp = reader.readUint16();
                try {
                    Creature creature = state.findCreature(creatureId);
                    creature.linkStamp = stamp;
                    Creature linked = creature.linkedCreature;
                    if (linked == null) {
                        return;
                    }

                    linked.stamp = stamp;
                    ItemDef skill = GameConfig2.getInstance().heroDefs[skillId].clone();
                    if (skill == null) {
                        return;
                    }

                    Monster target = state.findEntity(entityId);
                    if (linked.id != Creature.getActiveCreature().id) {
                        Vector pendingMoves = linked.pendingMoves;
                        // Before the skill plays, the linked creature snaps to its last queued
                        // move, or stays in place, and its pending moves are dropped.
                        if (pendingMoves.size() > 0) {
                            linked.destination = linked.position = (Position) pendingMoves.lastElement();
                            pendingMoves.clear();
                        } else {
                            linked.destination = linked.position;
                        }

                        linked.useSkill(skill, target, false);
                        EntryList entryList = state.entryList;
                        if (entryList != null) {
                            Vector entries = entryList.entries;
                            if (entries.size() > 0) {
                                ((ListEntry) entries.firstElement()).text.equals(linked.playerName);
                            }
                        }
                    }

                    // Runs whether or not the linked creature is the active one.
                    if (skill.isUsable()) {
                        linked.finishAction();
                    }
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            }
            case -91: {
                GameClient state = GameClient.current();
                int creatureId = reader.readInt2();
                short skillId = reader.readShort2();
                int targetId = reader.readInt2();
                int stamp = reader.readUint16();
                try {
                    Creature creature = state.findCreature(creatureId);
                    creature.linkStamp = stamp;
                    Creature linked = creature.linkedCreature;
                    if (linked != null) {
                        linked.stamp = stamp;
                        ItemDef skill = GameConfig2.getInstance().heroDefs[skillId].clone();
                        Creature target = state.findCreature(targetId);
                        if (linked.id != Creature.getActiveCreature().id) {
                            linked.useSkill(skill, target, false);
                        }
                    }
                } catch (Exception e) {
                    Random random = AppUtils.random;
                }
                return;
            }
            case -87:
                // The signed byte is widened to a short and -1 fills the third argument, matching
                // the -81 case.
                GameClient.current().applyValue(reader.readInt2(), (short) reader.readByte2(), (short) -1);
                return;
            case -86:
                // The queue is cleared before disconnect, and the time of the drop is stored in
                // GameConfig2.
                this.outgoing.clear();
                getInstance().disconnect();
                GameConfig2.getInstance().disconnectTime = Clock.now();
                return;
            case -81:
                GameClient.current().applyValue(reader.readInt2(), reader.readShort2(), (short) -1);
                return;
            case -80:
                // A compressed body: the byte read here becomes the packet type after inflation.
                compressionOpCode = reader.readByte2();
                messageLength = reader.readShort2();
                break;
            case -79:
                // A batch: the body inflates to subMessageCount nested messages.
                subMessageCount = reader.readShort2();
                messageLength = reader.readShort2();
                break;
            case -65:
                GameClient.current().applyValue(reader.readInt2(), reader.readUint8(), reader.readUint8());
                return;
            case -64:
                GameClient.current().applyValue(reader.readInt2(), reader.readUint8(), reader.readShort2());
                return;
            case -63:
                GameClient.current().applyValue(reader.readInt2(), reader.readShort2(), reader.readUint8());
                return;
            default:
                // Plain body: its length is an unsigned 16-bit value and the outer opcode stays as
                // the packet type.
                messageLength = reader.readUint16();
                break;
        }

        // Only the int and signed short length reads can produce a negative value here.
        if (messageLength < 0) {
            throw new IOException("Invalid message length: " + messageLength);
        }

        byte[] messageBytes;
        if (direct) {
            // The initial capacity is capped at 2048, so a large declared length does not
            // preallocate its full size.
            ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(messageLength, 2048));
            byte[] chunk = new byte[2048];
            int remaining = messageLength;
            while (remaining > 0) {
                int count = ((DataInputStream) reader.source).read(chunk, 0, Math.min(remaining, chunk.length));
                // Unlike the socket path, end of stream here ends the loop quietly and passes on a
                // shorter body.
                if (count < 0) {
                    break;
                }

                received.write(chunk, 0, count);
                remaining -= count;
            }

            messageBytes = received.toByteArray();
        } else {
            // Read in chunks of at most 2048 bytes, waiting until data is available
            ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(messageLength, 2048));
            byte[] chunk = new byte[2048];
            while (messageLength > 0) {
                int chunkSize;
                if (messageLength - 2048 <= 0) {
                    chunkSize = messageLength;
                } else {
                    chunkSize = 2048;
                }

                // When nothing is buffered, the loop sleeps 1 ms and then reads at most one byte,
                // so each read blocks on at most a single byte. For example, a 5000-byte body with
                // 3000 bytes available is read in chunks of up to 2048, 2048 and 904.
                int available = ((InputStream) this.connection.secondary).available();
                if (available == 0) {
                    AppUtils.sleepQuietly(1L);
                    available = 1;
                }

                if (chunkSize > available) {
                    chunkSize = available;
                }

                int count = ((DataInputStream) reader.source).read(chunk, 0, chunkSize);
                if (count < 0) {
                    throw new EOFException();
                }

                received.write(chunk, 0, count);
                this.bytesRead += count;
                messageLength -= count;
            }

            messageBytes = received.toByteArray();
        }

        // Each nested message is read with direct set to true from the inflated buffer, and may
        // itself be any opcode, including another batch.
        if (opCode == -79) {
            BinaryReader innerReader = new BinaryReader(AppUtils.inflateBytes(messageBytes));

            for (int index = 0; index < subMessageCount; ++index) {
                this.readMessage(innerReader, true);
            }

            innerReader.close2();
        } else {
            Packet packet;
            // For a -128 header, opCode already holds the byte that followed. Such a body is
            // inflated only when that byte is -80 or -128, and then with type 0; otherwise it is
            // wrapped raw under that byte.
            if (opCode != -80 && opCode != -128) {
                packet = new Packet(messageBytes, opCode);
            } else {
                packet = new Packet(AppUtils.inflateBytes(messageBytes), compressionOpCode);
            }

            this.processPacket(packet);
        }
    }

    /**
     * Subtype 3 checks cached tree files and 7 downloads and stores a small map image. Subtype 4
     * loads the level, 5 rebuilds font data and any other subtype reads nothing. Every subtype
     * then advances the tip panel's progress, if one is shown.
     */
    public static void handleResourcePacket(Packet packet) {
        byte subType = packet.type;
        BinaryReader input = packet.input;
        if (subType != 3) {
            if (subType == 7) {
                short mapId = input.readShort2();
                byte[] imageData = Prefs.download(input.readPackedString(), null, new int[1], new int[1], 20, true);
                if (imageData != null) {
                    Prefs.saveBytes("mapsmall_" + (int) mapId, imageData);
                }
            } else if (subType != 4) {
                if (subType == 5) {
                    TextRenderer.rebuildFontData();
                }
            } else {
                GameClient.current().loadLevel();
            }
        } else {
            // Every entry's id and size are read, whether or not its file is deleted, so the
            // reader stays aligned.
            short treeFileCount = input.readShort2();

            for (int index = 0; index < treeFileCount; ++index) {
                short treeFileID = input.readShort2();
                int treeFileSize = input.readInt2();
                String fileName = StringUtil.prefixedInt("tree_", treeFileID);
                byte[] fileData = Prefs.loadBytes(fileName);
                // Drop cached tree files whose size does not match the server's
                if (fileData == null || fileData.length != treeFileSize && !GameConfig2.debugFlag) {
                    try {
                        AppUtils.externalFile(fileName).delete();
                    } catch (Exception e) {
                        Random random = AppUtils.random;
                    }
                }
            }
        }

        RotatingTipPanel refresher;
        if ((refresher = GameClient.current().tipPanel) != null) {
            refresher.incrementProgress();
        }

    }

    /**
     * Types 0, 1, 2 and 4 only consume their fields; type 4 reads a uint16 and then a string. Type
     * 3 records an icon id once. Any other type reads nothing.
     */
    public static void handleBasicPacket(Packet packet) {
        byte type = packet.type;
        BinaryReader data = packet.input;
        if (type != 0) {
            if (type == 1) {
                data.readUint16();
            } else if (type == 2) {
                data.readUint16();
            } else if (type != 3) {
                if (type == 4) {
                    data.readUint16();
                    packet.readString();
                }
            } else {
                short iconId = (short) data.readUint16();
                Vector ids = IconRenderer.knownIds;
                // iconId is autoboxed to Short, so the duplicate check matches only entries stored
                // as Short.
                if (!ids.contains(iconId)) {
                    ids.add(iconId);
                }
            }
        } else {
            data.readUint16();
        }

    }

    /**
     * Opcodes -112 and -111 are wrappers whose next byte replaces packet.type as the subtype
     * before dispatch. Any exception is swallowed, and the packet is always closed in finally, so
     * handlers must not keep it after returning.
     */
    public final void processPacket(Packet packet) {
        try {
            byte opCode = packet.type;
            BinaryReader data = packet.input;
            if (opCode == -112) {
                packet.type = data.readByte2();
                handleBasicPacket(packet);
            } else if (opCode == -111) {
                packet.type = data.readByte2();
                handleResourcePacket(packet);
            } else {
                this.packetHandler.processIncomingMessage(packet);
            }
        } catch (Exception ignore) {
        } finally {
            packet.close();
        }
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }

        return instance;
    }
}

// Part of the game server stand-in (GameServer): the chat's voice clips. It keeps the clips that
// come on the client's side channel (AppUtils.sendToServer / fetchFromServer, on the game server's
// own port: see serveClip) by name and serves them back; A/-29 [bool] (a clip was sent,
// SdkResponseTask 8) tells the other players in the world the sender's newest clip: 92 [str sender]
// [str clip name] (MessageDispatcher).
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class VoicePart implements GameServer.Part {
    static final byte VOICE_CLIP = 92;
    // clip name → 16-bit little-endian PCM, as uploaded; the client names a clip "<character id>_<time>"
    static final Map<String, byte[]> CLIPS = new ConcurrentHashMap<>();

    @Override
    public boolean answer(GameServer server, GameServer.Session session, byte type, byte sub, DataInputStream request) throws IOException {
        if (type != -123 || sub != -29) {
            return false;
        }
        String prefix = session.hero.id + "_";
        String newest = null;
        for (String name : CLIPS.keySet()) {
            if (name.startsWith(prefix) && (newest == null || time(name) > time(newest))) {
                newest = name;
            }
        }
        if (newest != null) {
            String clip = newest;
            server.broadcast(session, VOICE_CLIP, writer -> {
                GameServer.writeString(writer, session.hero.name);
                GameServer.writeString(writer, clip);
            });
        }
        return true;
    }

    static long time(String name) {
        return Long.parseLong(name.substring(name.indexOf('_') + 1));
    }

    // A side channel connection: [u8 n][n bytes name], then on an upload [i len][pcm] → byte 1; a
    // fetch (a stored name, nothing more comes) gets [i len][clip], [i -1] for an unknown name. A game
    // connection opens with a negative frame type byte, this one with its name's length (below 128).
    static void serveClip(Socket socket, int nameLength, DataInputStream in) throws IOException {
        String name = new String(in.readNBytes(nameLength), StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        byte[] clip = CLIPS.get(name);
        if (clip == null) {
            try {
                socket.setSoTimeout(1000);
                clip = in.readNBytes(in.readInt());
                CLIPS.put(name, clip);
                out.writeByte(1);
                out.flush();
                return;
            } catch (SocketTimeoutException e) {
                // a fetch of a clip that is not here
            }
        }
        out.writeInt(clip == null ? -1 : clip.length);
        if (clip != null) {
            out.write(clip);
        }
        out.flush();
    }
}

/*
 * Runs on a thread of its own and copies NetworkClient.outgoing onto the connection's stream while
 * client.connected holds. Under queueLock it waits up to 100 ms when nothing is queued,
 * packetBuffer is unset or the connector is busy. It then writes every queued array in order and
 * flushes once per pass. A write failure disconnects the client, and an interrupt ends the thread.
 */
package unnamed;

/**
 * Writer thread of a connection: waits on queueLock and writes the queued messages to the socket
 * stream in order (NetworkClient.keepAliveThread).
 */
public class ConnectRunner extends Thread {
    public final NetworkClient client;

    public ConnectRunner(NetworkClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        NetworkClient client = this.client;
        try {
            while (client.connected) {
                synchronized (client.queueLock) {
                    // nothing goes out before the connector has set the stream and queued the hello at the head
                    if (client.outgoing.isEmpty() || client.packetBuffer == null || client.connecting) {
                        client.queueLock.wait(100L);
                    }
                }
                ByteWriter buffer = client.packetBuffer;
                if (buffer == null || client.connecting) {
                    continue;
                }
                while (!client.outgoing.isEmpty()) {
                    // remove(0) takes the oldest entry first, so arrays leave in the order they
                    // were queued; a null entry is skipped.
                    byte[] data = (byte[]) client.outgoing.remove(0);
                    if (data != null) {
                        buffer.stream.write(data);
                    }
                }
                buffer.stream.flush();
            }
        } catch (InterruptedException e) {
        } catch (Exception e) {
            client.disconnect();
        }
    }
}

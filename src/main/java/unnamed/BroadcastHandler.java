/*
 * Delivers queued broadcasts on the given looper's thread. On message 1 it takes the hub's pending
 * records under the hub's lock, then passes each record's intent to every receiver not marked
 * disabled, using the hub's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public final class BroadcastHandler extends Handler {
	public final BroadcastHub owner;
	
	public BroadcastHandler(BroadcastHub hub, Looper looper) {
		super(looper);
		this.owner = hub;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			BroadcastHub broadcastHub = this.owner;
			while (true) {
				ByteWriter[] records;
				int count;
				// Copying and clearing under the lock, then delivering outside it, lets other
				// threads queue records while receivers run; records added meanwhile are picked up
				// by the next loop pass.
				synchronized (broadcastHub.lock) {
					count = broadcastHub.pending.size();
					if (count <= 0) {
						return;
					}
					records = new ByteWriter[count];
					broadcastHub.pending.toArray(records);
					broadcastHub.pending.clear();
				}
				for (int index = 0; index < count; index++) {
					ByteWriter record = records[index];
					int jCount = ((ArrayList) record.receivers).size();
					for (int j = 0; j < jCount; j++) {
						ReceiverEntry receiverEntry = (ReceiverEntry) ((ArrayList) record.receivers).get(j);
						if (!receiverEntry.disabled) {
							receiverEntry.receiver.onReceive(broadcastHub.context, (Intent) record.intent);
						}
					}
				}
			}
		}
		// Reached only for other message codes, since message 1 leaves through the return once
		// nothing is pending.
		super.handleMessage(msg);
	}
}

/*
 * Runs one of several background jobs chosen by the action code given at construction; run
 * dispatches on it once, and action 3 and the default never return, so those instances hold their
 * thread for good. The sprite pump and the path worker both sleep on shared lock objects and are
 * woken by notify calls made elsewhere. The path worker takes its request from static fields of
 * Clock (end points and the requested flag) and writes its answer into Clock.path and Clock.state.
 * The other actions are one-shot: install tracking, showing the login dialog, clearing a logout
 * flag, sending an account packet, and resetting text caches and the canvas.
 */
package unnamed;

import android.app.Activity;

import com.melsano.sdk.PrivateSDK;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Runnable whose work is picked by action: 0 install tracking, 1 login dialog, 2 clear pending
 * logout, 3 sprite queue pump, 4 account packet, 5 cache and frame reset, any other value the path
 * worker loop.
 */
public final class PreloadTask implements Runnable {
	public final int action;

	/**
	 * The action is fixed for the life of the runnable, so running the same instance again repeats
	 * the same job.
	 */
	public PreloadTask(int action) {
		this.action = action;
	}

	/**
	 * Never returns; wakes at most once an hour or on notify of Renderer.iconLock, drains
	 * Renderer.menuList, then notifies Renderer.loadLock so a waiter can go on.
	 */
	private static void pumpQueue() {
		while (true) {
			try {
				// A notify on iconLock that arrives while the pump is busy loading is not
				// remembered, but the re-read size check or the hourly timeout still drains
				// anything queued then.
				synchronized (Renderer.iconLock) {
					try {
						Renderer.iconLock.wait(3600000L);
					} catch (final Exception ignored) {
						final Random random = AppUtils.random;
					}
				}
				Vector queue;
				// Pops from the head so entries load in queue order; the size is read again each
				// pass, so entries added during loading are handled in the same wake-up.
				while ((queue = Renderer.menuList).size() > 0)
					Renderer.loadSprite((CacheEntry) queue.remove(0));
				// Notifies only one waiter on loadLock, and only once the whole queue is empty.
				synchronized (Renderer.loadLock) {
					Renderer.loadLock.notify();
				}
			} catch (final Exception ignored) {
				final Random random = AppUtils.random;
			}
		}
	}

	@Override
	public final void run() {
		final int code = action;
		Packet packet = null;
		switch (code) {
		case 0:
			try {
				// The install call is made only until the server answers status 1; after that the
				// stored "true" preference skips it on every later run.
				if (!FacebookAuthHelper.getPreference(PrivateSDK.mActivity, "ps_tracking_install").equals("true")) {
					final Activity self = PrivateSDK.mActivity;

					// LinkedHashMap keeps insertion order, so the map iterates over the parameters
					// in the order they are put.
					final LinkedHashMap param = new LinkedHashMap();
					param.put("app_id", FacebookAuthHelper.appId);
					param.put("device_os", "0");

					// Signing must come after every parameter is put, so the signature covers the
					// full map.
					FacebookAuthHelper.addSignature(param);

					// getInt throws when the answer has no status field; that lands in the catch
					// below and leaves the preference unset, so the next run tries again.
					if (FacebookAuthHelper.postRequest("https://sdk-gateway.example/api/install", param)
							.getInt("status") == 1) {
						FacebookAuthHelper.savePreference(PrivateSDK.mActivity, "ps_tracking_install", "true");
						PrivateSDK.trackingEvent("sdk_install_tracking");
					}
				}
			} catch (Exception ignored) {
			}
			break;
		case 1:
			try {
				// A dialog still showing is dismissed first, so at most one of ours stays on
				// screen before the new one is built.
				if (LoginDialog.loginDialog != null && LoginDialog.loginDialog.isShowing())
					LoginDialog.loginDialog.dismiss();
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			// The new dialog is built even when dismissing the old one failed, and outside the
			// try, so an exception here leaves run.
			new LoginDialog(PrivateSDK.mActivity, PrivateSDK.onLoginListener);
			break;
		case 5:
			final int savedFlag = Canvas2.canvasState;
			try {
				// Text caches are cleared before the canvas is flushed and released; a failure in
				// any step silently skips the steps after it.
				TextRenderer.clearAllCaches();
				Canvas2.flush();
				Canvas2.release();
			} catch (final Exception ignored) {
			}
			break;
		case 2:
			PrivateSDK.isPendingLogout = false;
			break;
		case 3:
			// This case never returns, so the thread that runs action 3 stays the sprite loader
			// for good.
			pumpQueue();
			break;
		case 4:
			try {
				// The packet is closed in finally even when a write or the send throws.
				packet = Packet.createTypeA((byte) -76);
				// The account id is written first, then the values 34 and 44 through writeInt2, in
				// that order.
				packet.writeString(GameMain.getInstance().accountId);
				GameConfig2.getInstance();
				packet.writeInt2(34);
				GameConfig2.getInstance();
				packet.writeInt2(44);
				packet.requestSend();
			} catch (final Exception ignored) {
				final Random random = AppUtils.random;
			} finally {
				if (packet != null)
					packet.close();
			}
			break;
		default:
			// Path worker: never exits; a thrown exception only restarts the wait.
			while (true) {
				try {
					while (true) {
						synchronized (Clock.lock) {
							try {
								// State 1 means waiting, 2 means resolving end points, 0 means
								// searching.
								Clock.state = 1;
								// The wait is bounded, so the loop rechecks Clock.requested even
								// if no notify comes.
								Clock.lock.wait(1000000000L);
							} catch (final Exception ignored) {
								final Random random = AppUtils.random;
							}
						}
						// A wake-up without a pending request goes straight back to waiting with
						// state 1.
						if (!Clock.requested)
							continue;
						try {
							Clock.state = 2;
							Creature.findTarget(Clock.startX, Clock.startY, 1);
							// Only the end point is moved onto the found target; when none is
							// found the requested end stays as it was.
							final Position endPos = Creature.findTarget(Clock.endX, Clock.endY, 1);
							if (endPos != null) {
								Clock.endX = endPos.x;
								Clock.endY = endPos.y;
							}
							// Each end point is matched to a path of the collision grid; equal end
							// points of those paths mean both points lie on one segment.
							final Position[] startPath = GameClient.current().collisionGrid
									.findMatchingPath(Clock.startX, Clock.startY);
							final Position[] endPath = GameClient.current().collisionGrid.findMatchingPath(Clock.endX,
									Clock.endY);
							// When both points share the same matching path the route is just
							// start and end, handled in the else branch.
							if (!AppUtils.sameEndpoints(startPath, endPath)) {
								// Searches two rows above and below the start; when a hit is found
								// the start's y snaps to the first position returned, so a start
								// at row 12 over a hit at row 11 becomes row 11, and edges join it
								// to both positions returned.
								final Position[] startRange = GameClient.current().collisionGrid.findMatchingPathInRange(
										Clock.startX, Clock.startY - 2, Clock.startX, Clock.startY + 2);
								// Edges are added to a clone, so the temporary links to start and
								// end never change the shared node table.
								final Hashtable nodes = (Hashtable) GameClient.current().nodeTable.clone();
								if (startRange != null) {
									final Position startFirst = startRange[0].clone();
									final Position startSecond = startRange[1].clone();
									Clock.startY = startFirst.y;
									GameClient.current().addPathEdge(Position.of(Clock.startX, Clock.startY), startFirst,
											false, nodes);
									GameClient.current().addPathEdge(Position.of(Clock.startX, Clock.startY), startSecond,
											false, nodes);
								}
								final Position[] endRange = GameClient.current().collisionGrid.findMatchingPathInRange(
										Clock.endX, Clock.endY - 2, Clock.endX, Clock.endY + 2);
								// The end is joined the same way, but with edges pointing from the
								// found positions into the end point.
								if (endRange != null) {
									final Position endFirst = endRange[0].clone();
									final Position endSecond = endRange[1].clone();
									Clock.endY = endFirst.y;
									GameClient.current().addPathEdge(endFirst, Position.of(Clock.endX, Clock.endY), false,
											nodes);
									GameClient.current().addPathEdge(endSecond, Position.of(Clock.endX, Clock.endY), false,
											nodes);
								}
								// Nodes are keyed as "x_y", so a start at (10, 11) is looked up as
								// "10_11".
								final String startKey = Clock.startX + "_" + Clock.startY;
								final String endKey = Clock.endX + "_" + Clock.endY;
								Clock.state = 0;
								final PathResult pathResult = new PathResult(
										(GameClient.current().loadingBarWidth + GameClient.current().bottomMargin) * 3, "",
										new Vector());
								// At least 52 rounds of mode 6 run; from round 51 on, the first
								// round that has a path ends the loop, and 100 rounds is the cap.
								for (int i = 0; i < 100; ++i) {
									Clock.expandPath(pathResult, startKey, endKey, 6, nodes);
									if (i > 50) {
										if (pathResult.paths.size() > 0) {
											break;
										}
									}
								}
								// After the mode 6 rounds, modes 0 to 5 each run once more on the
								// same result, in that order.
								Clock.expandPath(pathResult, startKey, endKey, 0, nodes);
								Clock.expandPath(pathResult, startKey, endKey, 1, nodes);
								Clock.expandPath(pathResult, startKey, endKey, 2, nodes);
								Clock.expandPath(pathResult, startKey, endKey, 3, nodes);
								Clock.expandPath(pathResult, startKey, endKey, 4, nodes);
								Clock.expandPath(pathResult, startKey, endKey, 5, nodes);
								if (pathResult.paths.size() > 0) {
									final Vector vector = new Vector();
									// The route begins with the possibly snapped start, and each
									// found path entry is parsed back into a position after it.
									vector.add(Position.of(Clock.startX, Clock.startY));
									for (int j = 0; j < pathResult.paths.size(); ++j) {
										vector.add(Position.parse((String) pathResult.paths.get(j)));
									}
									// Removes the detour between two points that share a path
									// segment: once a later point on the same segment is found,
									// every point before it down to k+1 is dropped and the scan
									// starts over.
									for (int k = 1; k < vector.size() - 1; ++k) {
										final Position previous = (Position) vector.get(k - 1);
										final Position current = (Position) vector.get(k);
										final Position[] previousRange = GameClient.current().collisionGrid
												.findMatchingPathInRange(previous.x, previous.y - 2, previous.x,
														previous.y + 2);
										if (AppUtils.sameEndpoints(previousRange,
												GameClient.current().collisionGrid.findMatchingPathInRange(current.x,
														current.y - 2, current.x, current.y + 2))) {
											int found = 0;
											for (int l = vector.size() - 1; l > k; --l) {
												final Position other = (Position) vector.get(l);
												final Position[] otherRange = GameClient.current().collisionGrid
														.findMatchingPathInRange(other.x, other.y - 2, other.x,
																other.y + 2);
												if (found != 0) {
													vector.remove(other);
													k = 0;
												} else if (AppUtils.sameEndpoints(previousRange, otherRange)) {
													found = 1;
												}
											}
										}
									}
									// Second pass over the whole list, keeping for each point only
									// the last later point on the same segment.
									for (int i = 0; i < vector.size() - 1; ++i) {
										final Position position = (Position) vector.get(i);
										final Position[] positionRange = GameClient.current().collisionGrid
												.findMatchingPathInRange(position.x, position.y - 2, position.x,
														position.y + 2);
										int found = 0;
										for (int j = vector.size() - 1; j > i; --j) {
											final Position other = (Position) vector.get(j);
											final Position[] otherRange = GameClient.current().collisionGrid
													.findMatchingPathInRange(other.x, other.y - 2, other.x,
															other.y + 2);
											if (found != 0) {
												vector.remove(other);
												i = 0;
											} else if (AppUtils.sameEndpoints(positionRange, otherRange)) {
												found = 1;
											}
										}
									}
									// The route is appended to Clock.path, which this worker never
									// clears.
									Clock.path.addAll(vector);
								}
							} else {
								// When start and end share a segment no search runs, and the route
								// is just the two points.
								final Vector path = Clock.path;
								path.add(Position.of(Clock.startX, Clock.startY));
								path.add(Position.of(Clock.endX, Clock.endY));
								Clock.requested = false;
							}
						} catch (Exception ignored) {
						} finally {
							// Cleared in finally so a failed search does not leave the request
							// pending and spin the loop.
							Clock.requested = false;
						}
					}
				} catch (Exception ignored) {
				}
			}
		}
	}
}

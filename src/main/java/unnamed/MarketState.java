/*
 * Plain holder of the last reported market state. Until the first state message arrives, the -1
 * defaults mean no event, no cell and no unit row.
 */
package unnamed;

/**
 * The market draw as the server last reported it (GameClient.marketState, read by MarketScreen):
 * index is the current event (-1: none; 6 and up: a stage is waiting), active while a draw is
 * running, slot the outer-ring cell it stands on, value the event's unit row.
 */
public final class MarketState {
    // filled by the market's state message (MessageDispatcher.readMarket, 72 and 74)
    public int index = -1;
    public boolean active;
    public int slot = -1;
    public int value = -1;
}

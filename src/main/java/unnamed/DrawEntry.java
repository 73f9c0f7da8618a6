/*
 * Pairs a drawable entity with a kind tag; the position comes from Position, and the entity may be
 * set after construction.
 */
package unnamed;

/**
 * One item of GameClient.renderQueue: an entity to draw at this position, of the given kind
 * (0 = a creature's follower).
 */
public final class DrawEntry extends Position {
    public final int kind;
    public Object entity;

    public DrawEntry(int kind) {
        this.kind = kind;
    }
}

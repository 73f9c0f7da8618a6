package unnamed;

// Known only from instanceof tests (PopupMenu): the owner screen of the tutorial item hints.
public abstract class Miner extends ComponentContainer2 {
}

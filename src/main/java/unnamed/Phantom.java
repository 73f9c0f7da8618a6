package unnamed;

// Known only from instanceof tests (BaseWidget.onReset, ItemActionHandler): a screen that stops the music on reset.
public abstract class Phantom extends BaseWidget {
}

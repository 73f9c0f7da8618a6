package unnamed;

/** The last pointer press position (ActivityTimerScreen.anchor). */
public class AnchorPoint extends Position {
}

package unnamed;

// A portal of GameClient.actionList2; Creature.tryMoveTo reads only its position.
public class Portal extends Position {
}

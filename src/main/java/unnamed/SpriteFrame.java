package unnamed;

public class SpriteFrame {
}

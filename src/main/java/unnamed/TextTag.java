package unnamed;

public class TextTag {
}

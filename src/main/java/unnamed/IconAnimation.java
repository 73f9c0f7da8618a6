package unnamed;

public class IconAnimation {
}

package unnamed;

public class ScreenTab {
}

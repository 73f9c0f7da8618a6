package unnamed;

public class Popup {
}

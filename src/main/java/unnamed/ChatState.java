package unnamed;

public class ChatState {
}

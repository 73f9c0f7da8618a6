package unnamed;

public class ChatContainer {
}

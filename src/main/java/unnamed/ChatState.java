/*
 * Holds in one static string the name the chat reply goes to; it starts empty.
 */
package unnamed;

// Name of the player the chat box answers to ("/name: ").
public class ChatState {
    public static String replyTarget = "";
}

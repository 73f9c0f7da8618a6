/*
 * Constant strings and arrays with no logic; the arrays are read by position, so inserting or
 * removing an entry shifts every later index.
 */
package unnamed;

/**
 * Game text: main menu, loading scene and voice messages.
 */
public final class LabelStrings {
    public static final String messageText = "Đã gửi tin nhắn thoại";
    public static final String completeLabel = "Tải xong";
    public static final String startLabel = "Vào game";
    // Main menu buttons: 1 help, 2 options, 5 logout, 8 delete account
    public static final String[] buttonLabels = {"", "Hỗ trợ", "Tùy chọn", "", "", "Đăng xuất", "", "", "Xóa tài khoản"};
    // Indexed by the system menu action (ItemMenuScreen): 1-5 before the world, 5-14 in it
    public static final String[] slotNames = {"Cài đặt", "Bật âm thanh", "Tùy chọn", "Hỗ trợ", "Thông tin", "Đăng xuất",
            "Thoát", "Chợ", "Bạn bè", "Tổ đội", "Bang hội", "Hành trang", "Cài đặt", "", "Đổi tên"};
    // The world's footer menu (GameClient.footerButtons): the system menu and the map
    public static final String[] footerNames = {"Hệ thống", "Bản đồ", "Trang bị"};
    public static final String logoutPrompt = "Bạn có muốn đăng xuất?";
    /**
     * Contains a newline, so the prompt is two lines of text.
     */
    public static final String resetPrompt = "Bạn có muốn tải lại dữ liệu\nở lần khởi động sau?";
    public static final String restartPrompt = "Khởi động lại game để áp dụng thay đổi?";
    public static final String promptTitle = "Mất kết nối. Bạn có muốn kết nối lại?";
    public static final String promptButtonLabel = "Hủy";
    public static final String versionPrefix = "Phiên bản ";
    public static final String footerText = "Chúc bạn chơi game vui vẻ";
}

package unnamed;

/**
 * Receives the results of a permission request.
 */
public interface PermissionRequester {
    /**
     * requestCode identifies which earlier request these results answer.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results);
}

/*
 * Callback interface that receives a single untyped result through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object result);
}

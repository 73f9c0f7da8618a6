/*
 * Deprecated callback pair that signals a start and a stop.
 */
package unnamed;

@Deprecated
public interface LegacyCallback {
   void onStart();

   void onStop();
}

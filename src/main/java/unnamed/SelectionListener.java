/*
 * Receives a position value or an event.
 */
package unnamed;

public interface SelectionListener {

    void onPosition(int position);

    void onEvent(Event2 event);
}

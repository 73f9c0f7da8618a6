package unnamed;

// Known only from an instanceof test (ItemActionHandler.buildRows): an owner that gets no attribute rows.
public abstract class TimedScreen extends ComponentContainer2 {
}

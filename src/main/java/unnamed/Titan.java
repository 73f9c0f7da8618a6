package unnamed;

// Known only from an instanceof test (ItemActionHandler): a container whose items show their full duration.
public abstract class Titan extends ComponentContainer2 {
}

package unnamed;

public class Effect2 {
}

package unnamed;

public class AudioSink2 {
}

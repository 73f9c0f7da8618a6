package unnamed;

// A group of stats (Creature.statGroups) with their packed form: id, value, id, value…
public class StatGroup {
    public Stat[] stats = new Stat[0];
    public int[] packed;

    public final Stat[] getStats() {
        return this.stats;
    }

    public static int[] pack(Stat[] stats) {
        int[] packed = new int[stats.length * 2];
        for (int i = 0; i < stats.length; i++) {
            packed[i * 2] = stats[i].values[0];
            packed[i * 2 + 1] = stats[i].values[1];
        }
        return packed;
    }
}

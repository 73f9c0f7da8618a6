/*
 * Keeps the given activity as its host and flushes that host's fragmentHelper on request.
 */
package unnamed;

public final class FragmentHolder {
  public final FragmentHost host;

  public FragmentHolder(androidx.fragment.app.lwAzCBE fragmentHostActivity) {
    this.host = fragmentHostActivity;
  }

  public final void flushHost() {
    this.host.fragmentHelper.flush();
  }
}

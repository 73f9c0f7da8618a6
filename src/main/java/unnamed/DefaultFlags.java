/*
 * Interface extending Keyed whose only addition is the constant NONE_FLAG, equal to zero.
 */
package unnamed;

public interface DefaultFlags extends Keyed {
    int NONE_FLAG = 0;
}

package unnamed;

import java.util.Comparator;

/**
 * Orders entries by the index of their names in the owning list.
 */
public final class ByOwnerComparator
    implements Comparator
{
    /**
     * List that gives the index of each name.
     */
    public final SearchList owner;

    /**
     * Constructor.
     *
     * @param owner List that gives the index of each name.
     */
    public ByOwnerComparator( SearchList owner )
    {
        this.owner = owner;
    }

    /**
     * Returns a value indicating desired ordering of the two entries during sorting.
     *
     * @param object1 First object to compare.
     * @param object2 Second object to compare.
     *
     * @return The index of object1's name minus the index of object2's name.
     */
    @Override
    public final int compare( Object object1, Object object2 )
    {
        NamedFlag scoredMatch1 = ( NamedFlag )object1;
        NamedFlag scoredMatch2 = ( NamedFlag )object2;
        // Sorts ascending by each name's position in owner; e.g. indexes 2 and 5 give -3, so
        // object1 comes first. Both arguments must be NamedFlag or the cast throws.
        return SearchList.findIndex( owner, scoredMatch1.name ) -
               SearchList.findIndex( owner, scoredMatch2.name );
    }
}

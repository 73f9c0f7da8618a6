/*
 * Wraps one Throwable as a serializable value whose equality, hash code and text all come from
 * that throwable.
 */
package unnamed;

import java.io.Serializable;

/**
 * Represents a failure value wrapping an exception (or any throwable).
 *
 * @property exception the wrapped failure cause
 */
public final class Failure implements Serializable
{
    public final Throwable exception;

    public Failure(final Throwable exception) {
        Checks.checkParameter(exception, "exception");
        
        this.exception = exception;
    }

    @Override
    public final boolean equals(final Object o)
    {
        // Two failures are equal when Checks.areEqual accepts their exceptions. A null or
        // non-Failure argument gives false.
        if (o instanceof Failure)
        {
            final Throwable other = ((Failure)o).exception;
            if (Checks.areEqual(this.exception, other))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return this.exception.hashCode();
    }

    @Override
    public final String toString()
    {
        return "Failure(" + this.exception + ")";
    }
}

package torrolio;

/**
 * Marker for classes that may print debug output.
 */
public interface Debug
{
}

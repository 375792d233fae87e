package torrolio;

/**
 * Constants shared by the data classes.
 */
public interface DataConst
{
	/**
	 * Default weight of each score column of an Owz file
	 * (Homology, DeltaTm, Position, Complexity).
	 */
	public static final double[] DEFWEIGHTS={1.0, 1.0, 1.0, 1.0};
}

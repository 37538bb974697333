package fb;

/**
 * Counts back presses on the play screen; Play shows its exit dialog while this is 0.
 */
public class BackPressCounter {
    public static int count;
}

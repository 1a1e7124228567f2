// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package a2;

/** A load error. */
public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}

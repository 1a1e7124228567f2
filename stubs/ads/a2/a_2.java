// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package a2;

/** An ad error. */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

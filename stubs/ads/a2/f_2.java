// Stand-in for the ad SDK, which no registry serves: only the members that MainActivity calls, under
// the names it calls them by. It never fills: every load ends in its failure callback.
package a2;

/** An ad request, made by its builder a_2. */
public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}

// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package a2;

/** An ad request, made by its builder a_2. */
public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}

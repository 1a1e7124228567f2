// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package a2;

/** A load error. */
public class l_2 extends a_2 {
}

// Stand-in for the ad SDK (not served): members MainActivity calls; no load ever fills.
package a2;

/** An ad error. */
public class a_2 {
}

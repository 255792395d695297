/* Stand-in for the ad SDK's start-up status; it carries nothing, as no ad network starts. */
package g3;

public class b_2 {
}

package g3;

/** Stand-in for the ad SDK's start-up status; it carries nothing, as no ad network starts. */
public class b_2 {
}

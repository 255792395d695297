/* Stand-in for the ad SDK's start-up callback. */
package g3;

public interface c_2 {
    void a(b_2 status);
}

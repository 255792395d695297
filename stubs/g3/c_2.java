package g3;

/** Stand-in for the ad SDK's start-up callback. */
public interface c_2 {
    void a(b_2 status);
}

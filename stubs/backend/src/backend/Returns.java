package backend;

/** Backend replacement: the Returns endpoints of the screens added for it. */
final class Returns {

    private Returns() {
    }

    static void register() {
    }
}

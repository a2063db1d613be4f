package backend;

/** Backend replacement: the Store endpoints of the screens added for it. */
final class Store {

    private Store() {
    }

    static void register() {
    }
}

package backend;

/** Backend replacement: the Browse endpoints of the screens added for it. */
final class Browse {

    private Browse() {
    }

    static void register() {
    }
}

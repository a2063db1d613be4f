package backend;

/** Backend replacement: the Checkout endpoints of the screens added for it. */
final class Checkout {

    private Checkout() {
    }

    static void register() {
    }
}

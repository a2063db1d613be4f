package backend;

/** Backend replacement: the OrderActions endpoints of the screens added for it. */
final class OrderActions {

    private OrderActions() {
    }

    static void register() {
    }
}

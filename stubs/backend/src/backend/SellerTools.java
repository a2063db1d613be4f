package backend;

/** Backend replacement: the SellerTools endpoints of the screens added for it. */
final class SellerTools {

    private SellerTools() {
    }

    static void register() {
    }
}

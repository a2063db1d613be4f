package backend;

/** Backend replacement: the Profile endpoints of the screens added for it. */
final class Profile {

    private Profile() {
    }

    static void register() {
    }
}

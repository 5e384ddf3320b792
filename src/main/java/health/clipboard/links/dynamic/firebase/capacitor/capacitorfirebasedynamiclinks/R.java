package health.clipboard.links.dynamic.firebase.capacitor.capacitorfirebasedynamiclinks;

public final class R {

    private R() {
    }

    public static final class id {
        public static int webview = 2131363191;

        private id() {
        }
    }

    public static final class layout {
        public static int bridge_layout_main = 2131558436;

        private layout() {
        }
    }

    public static final class string {
        public static int my_string = 2131952470;

        private string() {
        }
    }
}

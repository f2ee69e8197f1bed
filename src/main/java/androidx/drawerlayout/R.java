package androidx.drawerlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int drawerLayoutStyle = 2130969006;
        public static int elevation = 2130969015;
        private attr() {
        }
    }

    public static final class dimen {
        public static int def_drawer_elevation = 2131165287;
        private dimen() {
        }
    }

    public static final class styleable {
        public static int[] DrawerLayout = {2130969015};
        public static int DrawerLayout_elevation = 0;

        private styleable() {
        }
    }
}

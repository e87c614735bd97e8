package com.callalin.mapleliven.gp;

public final class Manifest {
    public static final class permission {
        /**
         * Follows the "<package>.permission.C2D_MESSAGE" pattern, so the prefix must match the
         * app's package.
         */
        public static final String C2D_MESSAGE="com.callalin.mapleliven.gp.permission.C2D_MESSAGE";
    }
}

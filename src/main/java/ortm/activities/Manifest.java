package ortm.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ortm.activities.permission.C2D_MESSAGE";
    }
}

/*
 * Holds the custom push-message permission string in a nested permission class, named the same way
 * as the platform Manifest.
 */
package cn.calbetor.lingqianba;

/**
 * Permission definitions.
 */
public final class Manifest {
    public static final class permission {
        /**
         * 自定义的权限 JPUSH_MESSAGE
         */
        public static final String JPUSH_MESSAGE="cn.calbetor.lingqianba.permission.JPUSH_MESSAGE";
    }
}

/*
 * Reports the loader target as the fixed string "neoforge"; it reads no other state.
 */
package architectury_inject_ItemDisabled_common_0d4e624d22474e14b40da279bfe87289_5fa7dd193f83b010e232dcf792bd31381da565c0ab40cb5b69115d9ebacd09f3ItemDisabledCommon1212121betadevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}

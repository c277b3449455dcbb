/*
 * Reports which mod loader this build runs on: getCurrentTarget returns the fixed string "fabric".
 */
package architectury_inject_ItemDisabled_common_0d4e624d22474e14b40da279bfe87289_a4d4493682e358cadfeb6120bd7953d7b95025f4e7c87edecb58258441049b58ItemDisabledCommon262122betadevjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }

}

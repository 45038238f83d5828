/*
 * Holds one int constant as a public static field and declares nothing else.
 */
package app.dialog;

public abstract class CommonStatusResources
{
    public static final int common_google_play_services_unknown_issue = 2131951836;
}

package app.listeners;

/**
 * Entry point through which LegalDocumentsActivity is injected (see app.subscription.ActivityInjector); the activity
 * component implements it.
 */
public interface LegalDocumentsInjector {
}

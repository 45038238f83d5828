package callbacks;

/**
 * Marks the screen that hosts the project details (RetrieveCustomerData); its click listeners
 * cast it back to that activity.
 */
public interface CustomerDataHost {
}

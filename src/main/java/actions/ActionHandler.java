package actions;

/**
 * The type of AppConstants.cacheB, which nothing sets or reads.
 */
public interface ActionHandler {
}

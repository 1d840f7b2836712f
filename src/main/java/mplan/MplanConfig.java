package mplan;

/**
 * The type of the AppConstants plan lookup slots, which nothing sets or reads.
 */
public interface MplanConfig {
}

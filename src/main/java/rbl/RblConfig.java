package rbl;

/**
 * The type of the AppConstants RBL slots, which nothing sets or reads.
 */
public interface RblConfig {
}

/*
 * MainActivityViewModel publishes LOADING before its bank request and DISMISS after any outcome.
 */
package state

/**
 * Whether a request of the SDK is running (LOADING) or has ended (DISMISS).
 */
enum class LoadingState {
    LOADING,
    DISMISS
}

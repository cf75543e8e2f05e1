package trusted;

/**
 * Told when loading the trusted-domain list has finished. A caller that gives only the success
 * step (as a lambda) carries on the same way after a failure.
 */
public interface TrustedDomainCallback {

    Void onSuccess();

    default void onFailure() {
        onSuccess();
    }
}

package loading;

/**
 * Told when a screen's data has finished loading, so that it can hide its spinner.
 */
public interface LoadingListener {
    void onLoaded();
}

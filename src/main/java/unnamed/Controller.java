/*
 * Lifecycle shared by the cast and discovery controllers: start, stop and release.
 */
package unnamed;

public interface Controller {
    void start();
    void release();
    void stop();
}

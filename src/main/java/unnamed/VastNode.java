package unnamed;

/**
 * The content of one VAST Ad: an InLine or a Wrapper.
 */
public interface VastNode {
}

package listener;

/**
 * Receives what the keys of a virtual key layout send (see HmBaseVirtualTextureView.KeyEventCallback).
 */
public interface VirtualKeyListener {
}

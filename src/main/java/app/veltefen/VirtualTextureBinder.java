package app.veltefen;

import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.virtualkey.views.HmVirtualTextureView;

/**
 * Holds the given video view and adds no behaviour of its own.
 */
public final class VirtualTextureBinder implements HmVirtualTextureView.a_2 {

    public final HmcpVideoView view;

    public VirtualTextureBinder(HmcpVideoView hmcpVideoView) {
        this.view = hmcpVideoView;
    }
}

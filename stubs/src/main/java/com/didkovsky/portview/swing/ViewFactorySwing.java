// Stand-in for JMSL's portview (not the real library): written from what the plug-ins call.
package com.didkovsky.portview.swing;

import com.didkovsky.portview.PVFrame;

import javax.swing.JFrame;

public class ViewFactorySwing {
	/** @return a PVFrame whose component is a Swing frame */
	public PVFrame createFrame() {
		JFrame frame = new JFrame();
		return () -> frame;
	}
}

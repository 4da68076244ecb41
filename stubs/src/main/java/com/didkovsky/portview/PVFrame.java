// Stand-in for JMSL's portview (not the real library): written from what the plug-ins call.
package com.didkovsky.portview;

import java.awt.Component;

/** A frame made by a view factory. */
public interface PVFrame {
	Component getComponent();
}

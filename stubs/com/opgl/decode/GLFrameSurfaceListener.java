/** Stand-in for the vendor's OpenGL video display library (com.opgl.decode): listener of a video surface. */
package com.opgl.decode;

public interface GLFrameSurfaceListener {
	void onPlayStart();

	void onPlayState(int state);
}

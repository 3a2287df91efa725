/*
 * Wraps a library frame so listeners see this package's type. Instances are built only through of,
 * and toString is the only view of the frame.
 */
package com.java.tvcontroller.client;

/*
 * webSocket的一帧
 * */

public class WebSocketFrame
{
	private final com.neovisionaries.ws.client.WebSocketFrame mFrame;


	private WebSocketFrame(com.neovisionaries.ws.client.WebSocketFrame frame)
	{
		mFrame = frame;
	}


	/**
	 * No frame (null) stays null.
	 */
	static WebSocketFrame of(com.neovisionaries.ws.client.WebSocketFrame frame)
	{
		return frame == null ? null : new WebSocketFrame(frame);
	}


	@Override
	public String toString()
	{
		return mFrame.toString();
	}
}
